/*
 * Renders a show's tour stops as a horizontal row of tappable items, highlights the stop matching
 * the current online id and scrolls it into view. bindTour stores the selected id, resets
 * selectedIndex and fills TourAdapter. renderTours then builds each row through the adapter's
 * getView, which records the selected row's index, and finally posts a delayed scroll to that
 * index. A tap on any stop other than the selected one passes its online id to the
 * ItemClickListener. The root view stays hidden until a tour with items is bound.
 */
package com.tencent.movieticket.show.controller.detail;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.show.model.ShowItemDetailInfo.ShowTour;
import com.tencent.movieticket.show.model.ShowItemDetailInfo.ShowTourItem;
import com.pribero.super8.R;

import java.util.List;

public class ShowTourController implements View.OnClickListener {

    private TourAdapter adapter;

    private View rootView;
    private TextView titleView;
    private HorizontalScrollView scrollView;
    private LinearLayout tourContainer;

    private ItemClickListener itemClickListener;
    /**
     * Rows whose status equals this string resource, show_tour_searching_tickets, take the grey
     * "statused" style.
     */
    private String statusFilter;
    /**
     * Index of the row matching selectedOnlineId, written by TourAdapter.getView during
     * renderTours; -1 means no row matched.
     */
    private int selectedIndex;
    /**
     * Compared with equals in getView and onClick, so it must be non-null whenever a tour with
     * items is bound.
     */
    private String selectedOnlineId;

    private Context context;

    public ShowTourController(Context context, View rootView) {
        this.context = context;
        this.statusFilter = context.getString(R.string.show_tour_searching_tickets);
        this.bindViews(rootView);
    }

    public interface ItemClickListener {
        public void onTourClick(String onlineId);
    }

    /**
     * Rebuilds every row from scratch on each call; passing null as convertView makes getView
     * inflate a fresh view each time, so no row is reused.
     */
    private void renderTours() {
        tourContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tourItemView = adapter.getView(i, null, tourContainer);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            int m = (int) context.getResources().getDimension(R.dimen.show_tour_item_margin);
            params.rightMargin = m;
            tourContainer.addView(tourItemView, params);
            // Replaces the ViewHolder tag that getView set with the tour item, which onClick
            // reads; the holder is not needed again because rows are never passed back as
            // convertView.
            tourItemView.setTag(this.adapter.getTourItem(i));
            tourItemView.setOnClickListener(this);
        }
        // Reads the index that getView set during the loop above, so this check must come after
        // the loop.
        if (selectedIndex != -1) {
            // Delayed by 200 ms so the scroll runs after the new rows are laid out. The offset is
            // item width plus margin, times index; for example, 100 px + 10 px and index 3 gives 330.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    int selectedItemWidth = (int) context.getResources().getDimension(R.dimen.show_tour_item_width)
                            + (int) context.getResources().getDimension(R.dimen.show_tour_item_margin);
                    scrollView.smoothScrollTo(selectedItemWidth * selectedIndex, 0);
                }
            }, 200);
        }
    }

    private void bindViews(View container) {
        rootView = container;
        // Hidden until bindTour receives a non-empty tour.
        rootView.setVisibility(View.GONE);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.tour_scrollview);
        tourContainer = (LinearLayout) rootView.findViewById(R.id.tour_container);
        titleView = (TextView) rootView.findViewById(R.id.panel_title);
        adapter = new TourAdapter();
    }

    public void setItemClickListener(ItemClickListener l) {
        this.itemClickListener = l;
    }

    public void bindTour(ShowTour tour, String selectedOnlineId) {
        this.selectedOnlineId = selectedOnlineId;
        // A null tour, a null item list or an empty list hides the whole panel and leaves the old
        // rows in place.
        if (tour == null || tour.tourItems == null || tour.tourItems.size() == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            titleView.setText(tour.shortName);
            // Reset before renderTours so a previous tour's index is not reused when no row in
            // this tour matches.
            selectedIndex = -1;

            this.adapter.setItems(tour.tourItems);
            renderTours();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        ShowTourItem item = (ShowTourItem) v.getTag();
        // Tapping the stop that is already selected does nothing, and any other stop reports its
        // online id; the listener must be set before rows can be tapped.
        if (!selectedOnlineId.equals(item.onlineId)) {
            itemClickListener.onTourClick(item.onlineId);
        }
    }

    private static final class ViewHolder {
        TextView cityView;
        TextView nameView;
        TextView timeView;
    }

    private class TourAdapter extends BaseAdapter {

        private List<ShowTourItem> items;

        /**
         * Returns null for a null list or for a position at or past the end, e.g. pos 3 of a
         * 3-item list.
         */
        public ShowTourItem getTourItem(int pos) {
            return items != null && items.size() > pos ? items.get(pos) : null;
        }

        public void setItems(List<ShowTourItem> list) {
            this.items = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getTourItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cv = convertView;
            ViewHolder holder = null;
            if (cv == null) {
                cv = View.inflate(context, R.layout.show_item_tour, null);
                holder = new ViewHolder();
                holder.cityView = (TextView) cv.findViewById(R.id.city_name);
                holder.nameView = (TextView) cv.findViewById(R.id.theater_name);
                holder.timeView = (TextView) cv.findViewById(R.id.show_time);
                cv.setTag(holder);
            } else {
                holder = (ViewHolder) cv.getTag();
            }

            ShowTourItem item = getTourItem(position);
            // Style precedence: the selected stop wins over a status match, and a status match
            // wins over the default unselected look.
            if (item != null) {
                // 当前城市选中
                if (selectedOnlineId.equals(item.onlineId)) {
                    cv.setBackgroundResource(R.drawable.blink_item);

                    int themeColor = context.getResources().getColor(R.color.theme_color);
                    holder.cityView.setTextColor(themeColor);
                    holder.nameView.setTextColor(themeColor);
                    holder.timeView.setTextColor(themeColor);
                    holder.cityView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_show_city_selected, 0, 0, 0);

                    // renderTours reads this after its loop to scroll the row into view; if
                    // several items share the id, the last one rendered wins.
                    selectedIndex = position;
                    // 巡演状态
                } else if (statusFilter.equals(item.itemStatus)) {
                    cv.setBackgroundResource(R.drawable.show_tour_item_statused);
                    int dark = context.getResources().getColor(R.color.color_666);
                    holder.cityView.setTextColor(dark);
                    holder.nameView.setTextColor(dark);
                    holder.timeView.setTextColor(dark);
                    holder.cityView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_show_city_statused, 0, 0, 0);
                } else {
                    cv.setBackgroundResource(R.drawable.show_tour_item_unselected);
                    int unselected = context.getResources().getColor(R.color.color_333);
                    holder.cityView.setTextColor(unselected);
                    holder.nameView.setTextColor(unselected);
                    holder.timeView.setTextColor(unselected);
                    holder.cityView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_show_city_unselected, 0, 0, 0);
                }

                // 显示城市名或剧院名
                if (TextUtils.isEmpty(item.shortName)) {
                    // A stop with no short name shows its city; otherwise the short name shows and
                    // the city line is hidden.
                    holder.cityView.setText(item.cityName);
                    holder.cityView.setVisibility(View.VISIBLE);
                    holder.nameView.setVisibility(View.GONE);
                } else {
                    holder.nameView.setText(item.shortName);
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.cityView.setVisibility(View.GONE);
                }

                holder.timeView.setText(item.showTime);
            }
            return cv;
        }
    }

}
