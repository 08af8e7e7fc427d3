/*
 * List adapter for wanted movies. addWants appends each page to one growing list and, unless
 * sortMode is 1, re-sorts the whole list by sort date. getView binds each row through
 * createWantView. That method reuses a ViewHolder kept in the row's tag, sizes the poster from the
 * screen width, and shows either the film score (for movies on show) or the want count.
 */
package com.tencent.movieticket.business.mywant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.bean.WantListResponse;
import com.tencent.movieticket.utils.misc.StringUtils;
import com.tencent.movieticket.utils.system.DimensionUtils;
import com.tencent.movieticket.utils.system.ScreenUtils;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyMovieWantAdapter extends BaseAdapter {

    /**
     * A value of 1 keeps server order; any other value sorts on every addWants call.
     */
    private int sortMode = 0;

    private Context context;

    /**
     * 电影海报等的配置信息
     */
    private DisplayImageOptions posterOptions = ImageLoaderConfiger
            .getInstance().getRoundedOptions(R.drawable.global_default_h,6);

    private ArrayList<WantListResponse.Want> wants = new ArrayList<WantListResponse.Want>();

    /**
     * Initializes ScreenUtils metrics so adjustPosterSize can read the screen width.
     */
    public MyMovieWantAdapter(Context context,int sortMode) {
        this.context = context;
        this.sortMode = sortMode;
        ScreenUtils.initScreenMetrics(context);
    }

    private View createWantView(View convertView, WantListResponse.Want want) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.my_movie_item, null);
            holder = new ViewHolder();
            holder.topIcon = (ImageView)convertView.findViewById(R.id.top_icon);
            holder.poster = (ImageView) convertView.findViewById(R.id.movie_poster);
            holder.titleView = (TextView) convertView.findViewById(R.id.movie_name);
            holder.scoreView = (TextView) convertView.findViewById(R.id.score);
            holder.hotIcon = (ImageView) convertView.findViewById(R.id.hot_icon);
            holder.wantLabel = (TextView) convertView.findViewById(R.id.score_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind, including recycled rows, so each poster always gets the computed
        // size.
        adjustPosterSize(holder.poster);
        // fill data
        ImageLoader.getInstance().displayImage(want.poster_url, holder.poster,
                posterOptions);
        holder.titleView.setText(want.name);



        if (want.isOnShow()) {
            holder.scoreView.setText(want.getFilmScoreStr());
            holder.wantLabel.setText(context.getResources().getString(R.string.display_episode_score));
            holder.hotIcon.setVisibility(View.GONE);
            holder.scoreView.setVisibility(View.VISIBLE);
            holder.wantLabel.setVisibility(View.VISIBLE);
        } else {
            holder.wantLabel.setText(context.getResources().getString(R.string.want_text));
            int countValue = Integer.valueOf(want.wantCount);
            // A positive count is shown formatted, and above 10000 the hot icon also appears
            // (12000 shows it, 10000 does not). Zero or less hides the score and label but keeps
            // their space through INVISIBLE.
            if (countValue > 0){
                holder.scoreView.setText(StringUtils.formatNumber(countValue));
                if (countValue > 10000){
                    holder.hotIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.hotIcon.setVisibility(View.GONE);
                }
                holder.scoreView.setVisibility(View.VISIBLE);
                holder.wantLabel.setVisibility(View.VISIBLE);
            } else {
                holder.hotIcon.setVisibility(View.GONE);
                holder.scoreView.setVisibility(View.INVISIBLE);
                holder.wantLabel.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Three posters share the screen width minus 70dp, at a 13:18 ratio. Example: on a 1080 px
     * screen where 70dp is 210 px, width = (1080 − 210) / 3 = 290, and height = 290 × 18 / 13 =
     * 401 by integer division.
     */
    private void adjustPosterSize(ImageView poster) {
        int width = Math.abs((ScreenUtils.getScreenWidthPixels(context) - DimensionUtils.dipToPx(context, 70.0F)) / 3);
        int height = Math.abs(width * 18 / 13);
        ViewGroup.LayoutParams params = poster.getLayoutParams();
        params.width = width;
        params.height = height;
        poster.setLayoutParams(params);
    }

    public List<WantListResponse.Want> getWants() {
        return wants;
    }

    /**
     * The sort covers the items already held as well as the new page, so rows from earlier pages
     * can move.
     */
    public void addWants(List<WantListResponse.Want> wants,String order) {
        if (1 == sortMode){
            this.wants.addAll(wants);
        }else{
            this.wants.addAll(wants);
            // Sorts descending by getSortDate, larger dates first; ties keep their relative order
            // because Collections.sort is stable.
            Collections.sort(this.wants, new Comparator<WantListResponse.Want>() {
                @Override
                public int compare(WantListResponse.Want w1, WantListResponse.Want w2) {
                    return compareBySortDate(w1, w2);
                }

                public int compareBySortDate(WantListResponse.Want w1, WantListResponse.Want w2) {
                    if (w1.getSortDate() > w2.getSortDate()) {
                        return -1;
                    } else if (w1.getSortDate() < w2.getSortDate()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            // Reversing the descending result gives ascending order; any other order string keeps
            // it descending. The order argument is not read when sortMode is 1.
            if (order.equals("asc")) {
                Collections.reverse(this.wants);
            }
        }
    }

    private class ViewHolder {
        ImageView topIcon;
        ImageView poster;
        TextView titleView;
        TextView scoreView = null;
        TextView wantLabel = null;
        ImageView hotIcon;
    }

    @Override
    public int getCount() {
        return wants == null ? 0 : wants.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        WantListResponse.Want want = wants.get(position);
        return createWantView(convertView, want);
    }



    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
