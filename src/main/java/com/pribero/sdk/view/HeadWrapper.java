package com.pribero.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the pull header of a {@link PullRefreshAbsListView}, its first child; the list lays it out
 * above the content as it is pulled.
 */
public class HeadWrapper extends FrameLayout {

    public HeadWrapper(Context context) {
        super(context);
    }

    public HeadWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
