/*
 * Builds a looping pager of show-calendar cards. setItems turns each ShowListItem into a prebuilt
 * View with a relative date label and a title, and instantiateItem returns those same views for a
 * position taken modulo their count. With two or more items getCount reports Integer.MAX_VALUE so
 * the pager can scroll without end; one item gives a single page and none gives zero. The listener
 * is read when a card is clicked, so it may be set before or after setItems.
 */
package com.tencent.movieticket.show.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.model.ShowListItem;
import com.tencent.movieticket.utils.system.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShowHomeCalendarAdapter extends PagerAdapter {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; the day arithmetic below treats every day as this long.
     */
    private final long oneDayMillis = 24 * 60 * 60 * 1000;

    private Context context;

    private LayoutInflater inflater;

    private List<View> itemViews;

    private OnShowHomeCalendarListener listener;

    public ShowHomeCalendarAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private View createItemView(final ShowListItem item) {
        View view = inflater.inflate(R.layout.view_home_show_calendar_item, null);
        TextView dateText = (TextView) view.findViewById(R.id.text_date);
        TextView titleText = (TextView) view.findViewById(R.id.text_title);

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        // Midnight today; hour, minute and second are zeroed, while milliseconds keep the current
        // value.
        long higherBoundOfTwoReminder = today.getTimeInMillis();
        // Start times up to three days after today's midnight get a relative-day label.
        long higherBoundOfRecentDays = higherBoundOfTwoReminder + 3 * oneDayMillis;

        // DAY_OF_WEEK 0 is resolved leniently to the day before this week's Sunday
        Calendar sundayBeforeToday = Calendar.getInstance();
        sundayBeforeToday.set(Calendar.HOUR_OF_DAY, 0);
        sundayBeforeToday.set(Calendar.MINUTE, 0);
        sundayBeforeToday.set(Calendar.SECOND, 0);
        sundayBeforeToday.set(Calendar.DAY_OF_WEEK, 0);

        // The this-week bound is two days after the point the comment above describes, and the
        // next-week bound is seven days after that.
        long higherBoundOfThisWeek = sundayBeforeToday.getTimeInMillis() + 2 * oneDayMillis;
        long higherBoundOfNextWeek = higherBoundOfThisWeek + 7 * oneDayMillis;

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(item.startTime);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so week runs from 0 to 6 and indexes
        // text_week_long.
        int week = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        String[] weekCn = context.getResources().getStringArray(R.array.text_week_long);
        String[] recentDays = context.getResources().getStringArray(R.array.text_days_latest);
        // The checks run in order, so each later branch only sees start times past the previous
        // bound.
        if (item.startTime <= higherBoundOfRecentDays) {
            // Counts days from today's midnight, rounded up. For example, a start 30 hours after
            // midnight gives ceil(108,000,000 / 86,400,000) = ceil(1.25) = 2 and uses
            // recentDays[2]. A start at or before midnight gives 0 or less, which clears the
            // label.
            int days = (int) Math.ceil((item.startTime - higherBoundOfTwoReminder) * 1.0f / (oneDayMillis));
            // Only indexes 1 to 3 are read, so recentDays needs at least four entries.
            if (days > 0 && days < 4) {
                dateText.setText(context.getString(R.string.text_show_time_relative, recentDays[days]));
            } else {
                dateText.setText("");
            }
        } else if (item.startTime <= higherBoundOfThisWeek) {
            dateText.setText(context.getResources().getString(R.string.text_date_tomorrow, weekCn[week]));
        } else if (item.startTime <= higherBoundOfNextWeek) {
            dateText.setText(context.getResources().getString(R.string.text_date_this_week, weekCn[week]));
        } else {
            dateText.setText(context.getString(R.string.text_show_time_relative, DateUtil.formatChineseDate(mCalendar.getTime())));
        }

        Calendar cd = Calendar.getInstance();
        cd.setTimeInMillis(item.startTime);
        titleText.setText(item.itemTitleCN);

        return view;
    }

    public void setCalendarListener(OnShowHomeCalendarListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ShowListItem> items) {
        // All views are built once here rather than per page, so new items need another setItems
        // call.
        if (items != null && items.size() > 0) {
            List<View> views = new ArrayList<>();
            for (final ShowListItem item : items) {
                View view = createItemView(item);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (listener != null) {
                            listener.onItemClick(item);
                        }
                    }
                });
                views.add(view);
            }

            this.itemViews = views;
        } else {
            this.itemViews = null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {
        // For example, with three items the pager sees Integer.MAX_VALUE pages, and page 7 shows
        // view 7 % 3 = 1.
        return itemViews == null ? 0 : itemViews.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = itemViews.get(position % itemViews.size());
        // The same View can come back for different positions, such as positions 1 and 3 with two
        // items. It is detached from this container first because addView throws for a child that
        // already has a parent.
        if (view.getParent() != null) {
            container.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, because instantiateItem returns the view it
        // added.
        return view == object;
    }

    public interface OnShowHomeCalendarListener {

        void onItemClick(ShowListItem item);
    }
}
