/*
 * Wraps the library's pull-to-refresh frame so that screens work with a plain two-method listener.
 * setRefreshListener installs a PullRefreshHandler that forwards the frame's refresh and load-more
 * calls to that listener. stopRefresh hands the end of loading back to the frame.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

/**
 * A pull-to-refresh frame with a two-call listener; the screen calls stopRefresh when done.
 */
public class PullRefreshView extends PullRefreshMoreFrameLayout {

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public PullRefreshView(Context context) {
        super(context);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null listener is accepted: the handler is still installed, and both of its calls then do
     * nothing.
     */
    public void setRefreshListener(final RefreshListener listener) {
        setPullRefreshHandler(new PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout view) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout view) {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * Only forwards to the frame's refreshComplete.
     */
    public void stopRefresh() {
        refreshComplete();
    }
}
