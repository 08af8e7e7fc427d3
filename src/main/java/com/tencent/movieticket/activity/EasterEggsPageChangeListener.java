/*
 * Drives the easter eggs' indicator image from the pager: each selected page sets the image's
 * level, and the scroll callbacks are unused.
 */
package com.tencent.movieticket.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the page indicator's level on the page shown.
 */
class EasterEggsPageChangeListener implements ViewPager.OnPageChangeListener {
    final EasterEggsViewPagerActivity activity;

    EasterEggsPageChangeListener(EasterEggsViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The level equals the zero-based position with no offset, so selecting page 2 gives level
        // 2.
        activity.indicator.setImageLevel(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
