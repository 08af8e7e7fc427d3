package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab row of TabPageIndicator under the name the cinema lists use; updateTabs builds it again
 * from the pager's titles.
 */
public class PagerSlidingTabStrip extends TabPageIndicator {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateTabs() {
        notifyDataSetChanged();
    }
}
