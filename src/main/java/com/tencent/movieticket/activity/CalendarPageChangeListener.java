/*
 * Keeps the movie calendar's page indicator dot on the poster the pager shows. Only page selection
 * matters, so the scroll callbacks do nothing.
 */
package com.tencent.movieticket.activity;

import android.support.v4.view.ViewPager;

/**
 * Moves the movie calendar's page indicator with the poster pager.
 */
class CalendarPageChangeListener implements ViewPager.OnPageChangeListener {

    private final MovieCalendarActivity activity;

    CalendarPageChangeListener(MovieCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A null indicator is skipped rather than failing.
        if (activity.pageIndicator != null) {
            activity.pageIndicator.setSelection(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
