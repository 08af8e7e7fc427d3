package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * Switches a list area between its states (loading, content, empty), one child each.
 */
public class YpViewAnimator extends ViewAnimator {

    public YpViewAnimator(Context context) {
        super(context);
    }

    public YpViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
