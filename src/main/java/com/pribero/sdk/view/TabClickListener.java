package com.pribero.sdk.view;

import android.view.View;

/**
 * Tab click of a {@link SlideTabBar}: slides the indicator from the current tab to the clicked one
 * (whose index is the view's tag) and tells the listener.
 */
class TabClickListener implements View.OnClickListener {

    private final SlideTabBar bar;

    TabClickListener(SlideTabBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (index == bar.mCurIndex) {
            return;
        }
        // The indicator frame is scrolled by negative offsets, see SlideTabBar.onMeasure.
        int startX = -(bar.mCurIndex * bar.mItemWidth + bar.mSlideLeft);
        int dx = -(index - bar.mCurIndex) * bar.mItemWidth;
        bar.mScroller.startScroll(startX, 0, dx, 0, bar.mDutition);
        bar.mCurIndex = index;
        bar.invalidate();
        if (bar.mOnTabSwitchListener != null) {
            bar.mOnTabSwitchListener.onTabSwitched(index);
        }
    }
}
