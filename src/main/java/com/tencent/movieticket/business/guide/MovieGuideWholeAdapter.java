/*
 * Backs the whole-guides grid with a growing list of guide records, drawing each as a rounded
 * cover image with a title and passing taps to one listener. The activity calls clear before a
 * fresh first page and addGuides for each non-empty page, so the list only grows between
 * refreshes. Each recycled cell keeps one ClickListenerHolder whose guide is swapped on every
 * bind, so a tap reports the record last bound to that cell.
 */
package com.tencent.movieticket.business.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.film.network.guide.MovieGuideWholeResponse.GuiData;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.List;

/**
 * 影指-全集适配器
 */
public class MovieGuideWholeAdapter extends BaseAdapter {

    /** 显示 options */
    private DisplayImageOptions displayOptions = ImageLoaderConfiger.getInstance().getRoundedOptions(R.drawable.wy_default_recommend_big, 6);

    /** guideList */
    private List<GuiData> guideList;

    private Context context;

    private LayoutInflater inflater;

    private IMovieGuideWholeListener listener;

    public MovieGuideWholeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is created only here and is afterwards only cleared or appended to, so getCount
        // is 0 before any page arrives.
        this.guideList = new ArrayList<GuiData>();
    }

    public GuiData getGuide(int posiion) {
        // Returns null only for an empty list; on a non-empty list a position past the end still
        // throws from get, e.g. position 7 of 5 items.
        return (guideList != null && guideList.size() > 0) ? guideList.get(posiion) : null;
    }

    /**
     * 清除数据
     */
    public void clear() {
        // Does not notify the view itself; the activity follows it with addGuides, which does.
        if (guideList != null) {
            guideList.clear();
        }
    }

    public void setListener(IMovieGuideWholeListener listener) {
        this.listener = listener;
    }

    /**
     * 追加 guideList
     *
     * @param guideList
     */
    public void addGuides(List<GuiData> guideList) {
        // Null or empty input is ignored with no redraw; the parameter shadows the field, so
        // this.guideList is the list appended to.
        if (guideList != null && guideList.size() > 0) {
            this.guideList.addAll(guideList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (guideList != null && guideList.size() > 0) ? guideList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getGuide(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a guide across a refresh that
        // clears the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A cell is inflated only when no recycled view is given; the holder kept as its tag
        // caches the child lookups and the click listener.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.vertical_gripview_grip_item_guide_whole, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.vertical_gripview_grip_item_guide_whole);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover_large);
            holder.title = (TextView) convertView.findViewById(R.id.tv_guide_title);
            holder.clickListener = new ClickListenerHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GuiData guide = getGuide(position);
        if (guide != null) {
            ImageLoader.getInstance().displayImage(guide.cover_img_large, holder.cover, displayOptions);
            // An empty title clears the previous text.
            if (!TextUtils.isEmpty(guide.title)) {
                holder.title.setText(guide.title);
            } else {
                holder.title.setText("");
            }

            // Pointing the reused listener at this position's guide makes a tap on a recycled cell
            // report the current guide, not the one it first showed.
            holder.clickListener.setGuide(guide);
            holder.layout.setOnClickListener(holder.clickListener);
        }

        return convertView;
    }

    class ViewHolder {
        LinearLayout layout;

        ImageView cover;

        TextView title;

        ClickListenerHolder clickListener;
    }

    private class ClickListenerHolder implements View.OnClickListener {
        private GuiData guide;

        public void setGuide(GuiData guide) {
            this.guide = guide;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // A tap is forwarded only when a listener is set and the view is the cell's root
            // layout; any other id is ignored.
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.vertical_gripview_grip_item_guide_whole:
                        listener.onGuideClicked(guide);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    interface IMovieGuideWholeListener {

        /**
         * 影指点击事件
         */
        void onGuideClicked(GuiData guide);
    }

}
