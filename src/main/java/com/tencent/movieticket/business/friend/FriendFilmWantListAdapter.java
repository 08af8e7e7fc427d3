/*
 * Supplies ListView rows for wanted films, reusing the item_trace_film layout. getView takes the
 * entry at the position and hands it, with any recycled view, to bindView. bindView inflates a row
 * and caches a ViewHolder only when no view is recycled, then fills the row. The backing list
 * starts empty and grows through addWants, while getWants exposes that same list so callers can
 * clear it.
 */
package com.tencent.movieticket.business.friend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.bean.WantListResponse;
import com.tencent.movieticket.utils.system.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendFilmWantListAdapter extends BaseAdapter {

    private Context context;
    private List<WantListResponse.Want> wants = new ArrayList<WantListResponse.Want>();

    public FriendFilmWantListAdapter(Context context) {
        this.context = context;
    }

    private View bindView(final View view, final WantListResponse.Want want) {
        ViewHolder viewHolder;
        View convertView = view;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_trace_film, null);
            viewHolder = new ViewHolder();
            viewHolder.prevueIcon = (ImageView) convertView.findViewById(R.id.prevue_icon);
            viewHolder.poster = (ImageView) convertView.findViewById(R.id.filmPoster);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.filmName);
            viewHolder.wantCountText = (TextView) convertView.findViewById(R.id.film_score);
            viewHolder.wantCountTextAlt = (TextView) convertView.findViewById(R.id.markUpdate);
            viewHolder.actorText = (TextView) convertView.findViewById(R.id.actorText);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.date);

            // Visibility is fixed once per inflated row: the want-count view shows, its alternate
            // and the date view stay hidden, and binding never changes them.
            viewHolder.wantCountText.setVisibility(View.VISIBLE);
            viewHolder.wantCountTextAlt.setVisibility(View.GONE);
            viewHolder.dateText.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(want.poster_url,
                viewHolder.poster);
        viewHolder.titleText.setText(want.name);
        viewHolder.actorText.setText(want.actor);

        // A date_status of 0 converts want.date from the compact to the dotted date pattern and
        // appends " 上映" (released); any other value uses getShowDateStr.
        String dateText = want.date_status == 0 ? DateUtil.convertDatePattern(want.date, DateUtil.compactDatePattern, DateUtil.dottedDatePattern) + " 上映" : want.getShowDateStr(context);
        viewHolder.dateText.setText(dateText);

        // Films on show get the score appended: if wanted_num renders as A and film_score as B,
        // the text is "A | B"; otherwise it is just A.
        String wantCount = context.getString(R.string.wanted_num, want.wantCount);
        if (want.isOnShow()) {
            wantCount += " | " + context.getString(R.string.film_score, want.getFilmScoreStr());
        }
        viewHolder.wantCountText.setText(wantCount);
        viewHolder.wantCountTextAlt.setText(wantCount);

        // The prevue icon shows only when a prevue exists with a title or a link.
        viewHolder.prevueIcon.setVisibility(want.prevue != null && (want.prevue.title != null || want.prevue.link != null) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Returns the live list, not a copy; the want activity clears it before adding page 1.
     */
    public List<WantListResponse.Want> getWants() {
        return wants;
    }

    public void addWants(List<WantListResponse.Want> wants) {
        this.wants.addAll(wants);
        // Appends after any existing rows and redraws at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (wants == null) return 0;
        return wants.size();
    }

    @Override
    public Object getItem(int position) {
        return wants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int pos, final View view,
                        ViewGroup group) {
        WantListResponse.Want want = wants.get(pos);
        return bindView(view, want);
    }

    private class ViewHolder {
        ImageView prevueIcon;
        ImageView poster;
        TextView titleText;
        TextView wantCountText;
        TextView wantCountTextAlt;
        TextView actorText;
        TextView dateText;
    }

}
