package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

/**
 * The app's pull-to-refresh list frame: pull down to refresh, reach the end to load the next
 * page, both reported to one PullRefreshHandler.
 */
public class WYPullRefreshMoreView extends PullRefreshMoreFrameLayout {

    public WYPullRefreshMoreView(Context context) {
        super(context);
    }

    public WYPullRefreshMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WYPullRefreshMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
