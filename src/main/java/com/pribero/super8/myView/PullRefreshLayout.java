/*
 * Wraps PtrFrameLayout so that a screen registers one handler for both pulling down and reaching
 * the end of the list. setPullRefreshHandler installs a PtrHandler that forwards refresh begins.
 * It then searches the content view for a LoadMoreContainer and forwards its load-more calls, so
 * the content view must already be set when it is called.
 */
package com.pribero.super8.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pribero.sdklite.share.view.pullrefreshmore.LoadMoreContainer;
import com.pribero.sdklite.share.view.pullrefreshmore.LoadMoreHandler;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh frame of the game's lists: one handler hears the pull (onRefresh) and, when the
 * content holds a LoadMoreContainer, the end of the list (onLoadMore). The header is set by the
 * subclass or the screen.
 */
public class PullRefreshLayout extends PtrFrameLayout {

    public interface PullRefreshHandler {
        void onRefresh(PullRefreshLayout container);

        void onLoadMore(PullRefreshLayout container);
    }

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Searches depth-first, parent before children, and returns the first LoadMoreContainer found.
     * A null view matches no instanceof test and gives null.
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
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull starts only when the content can't scroll further up, so a list
                // scrolled into its items scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With a null handler the frame still pulls; only the callbacks are skipped.
                if (handler != null) {
                    handler.onRefresh(PullRefreshLayout.this);
                }
            }
        });
        // Before the content view is set this is null and no load-more handler is installed.
        // Calling setPullRefreshHandler again installs a new PtrHandler in place of the old one.
        LoadMoreContainer container = findContainer(getContentView());
        if (container != null) {
            container.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    if (handler != null) {
                        handler.onLoadMore(PullRefreshLayout.this);
                    }
                }
            });
        }
    }
}
