/*
 * Joins a pull-to-refresh frame with the first LoadMoreContainer found in its content, so that a
 * single PullRefreshHandler receives both refresh and load-more calls. setPullRefreshHandler
 * installs the frame's refresh handler and, if a container is found at that moment, the
 * container's load handler. Both forward to the same PullRefreshHandler and pass this frame as the
 * argument. The loadMoreFinish family looks the container up again on each call and passes the
 * result on.
 */
package com.pribero.sdk.view.pullrefreshmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh frame whose content holds a {@link LoadMoreContainer}: one handler hears both the
 * pull (onRefresh) and the end of the list (onLoadMore).
 */
public class PullRefreshMoreFrameLayout extends PtrClassicFrameLayout {

    /**
     * Told when the user pulls down to refresh and when the list asks for the next page.
     */
    public static abstract class PullRefreshHandler {

        /**
         * Forwards to onPullRefresh, so a subclass may override either method. An override of
         * onRefresh that skips super leaves onPullRefresh uncalled.
         */
        public void onRefresh(PullRefreshMoreFrameLayout view) {
            onPullRefresh(view);
        }

        public void onPullRefresh(PullRefreshMoreFrameLayout view) {
        }

        public void onLoadMore(PullRefreshMoreFrameLayout view) {
        }
    }

    public PullRefreshMoreFrameLayout(Context context) {
        super(context);
    }

    public PullRefreshMoreFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshMoreFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The first LoadMoreContainer inside the content, or null when there is none.
     */
    public LoadMoreContainer getLoadMoreContainer() {
        return findContainer(getContentView());
    }

    /**
     * Searches depth-first in child order. The view itself is tested before its children, and the
     * first match ends the search.
     */
    private static LoadMoreContainer findContainer(View view) {
        if (view instanceof LoadMoreContainer) {
            return (LoadMoreContainer) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                LoadMoreContainer found = findContainer(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setPullRefreshHandler(final PullRefreshHandler handler) {
        // A pull may start whenever the library's default check says the content can be pulled
        // down. A null handler still lets the pull happen, but no one is told of it.
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (handler != null) {
                    handler.onRefresh(PullRefreshMoreFrameLayout.this);
                }
            }
        });
        // The container is looked up only once here, so the content must already hold it. A
        // container added later gets no load handler from this call.
        LoadMoreContainer container = getLoadMoreContainer();
        if (container != null) {
            container.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    if (handler != null) {
                        handler.onLoadMore(PullRefreshMoreFrameLayout.this);
                    }
                }
            });
        }
    }

    /**
     * Ends a page load; see {@link LoadMoreContainer#loadMoreFinish}.
     */
    public void loadMoreFinish(boolean isEmpty, boolean hasMore) {
        LoadMoreContainer container = getLoadMoreContainer();
        // When the content holds no container, the call does nothing.
        if (container != null) {
            container.loadMoreFinish(isEmpty, hasMore);
        }
    }

    /**
     * Same as loadMoreFinish, and so is setLoadState.
     */
    public void loadMoreComplete(boolean isEmpty, boolean hasMore) {
        loadMoreFinish(isEmpty, hasMore);
    }

    public void setLoadState(boolean isEmpty, boolean hasMore) {
        loadMoreFinish(isEmpty, hasMore);
    }
}
