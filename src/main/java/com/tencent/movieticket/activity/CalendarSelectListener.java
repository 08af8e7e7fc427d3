package com.tencent.movieticket.activity;

import android.view.View;
import android.widget.ImageView;

import com.tencent.movieticket.view.calendar.GridFrame;

import java.util.Calendar;

/**
 * A day picked on the movie calendar: the pager shows that day's films, one indicator dot each, or
 * the empty text when there are none.
 */
class CalendarSelectListener implements GridFrame.GridPickListener {

    private final MovieCalendarActivity activity;

    CalendarSelectListener(MovieCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDatePicked(Calendar cal) {
        activity.dayMovies = activity.filterMoviesByDate(cal);
        activity.calendarAdapter.setPosters(activity.dayMovies);
        activity.pageIndicator.removeAllViews();
        if (activity.dayMovies.isEmpty()) {
            // the pager keeps its place (and size) for the next day picked
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.dateViewPager.setVisibility(View.INVISIBLE);
            activity.pageIndicator.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < activity.dayMovies.size(); i++) {
            activity.pageIndicator.addView(new ImageView(activity));
        }
        activity.emptyView.setVisibility(View.GONE);
        activity.dateViewPager.setVisibility(View.VISIBLE);
        activity.pageIndicator.setVisibility(View.VISIBLE);
        activity.dateViewPager.setCurrentItem(0);
        activity.pageIndicator.setSelection(0);
    }
}
