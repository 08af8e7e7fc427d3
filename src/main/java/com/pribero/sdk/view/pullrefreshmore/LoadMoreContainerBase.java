/*
 * Drives paged loading for a list that a subclass supplies through getAbsListView, addFooterView
 * and removeFooterView. onFinishInflate fetches the list, then attaches a footer and a scroll
 * listener to it. Reaching the end or clicking the footer calls tryToPerformLoadMore, which sets
 * isLoading and tells the UI handler and then the load handler. The caller ends each load with
 * loadMoreFinish, which clears isLoading, stores hasMore and updates the footer, and this state
 * decides whether the next request is let through.
 */
package com.pribero.sdk.view.pullrefreshmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.sdk.R;

/**
 * Holds one list as its first child. When the list is scrolled to its last item (or the footer is
 * clicked while auto loading is off) the handler is asked for more, once at a time, until
 * loadMoreFinish says there is no more. Without a footer of its own the default footer is shown.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    /**
     * The caller's listener. The list holds only one scroll listener, so the container's own
     * listener forwards every event to this one before doing its own checks.
     */
    private AbsListView.OnScrollListener onScrollListener;
    private LoadMoreUIHandler uiHandler;
    private LoadMoreHandler loadMoreHandler;
    /**
     * Null until onFinishInflate. setLoadMoreView relies on this to tell whether it can attach the
     * footer yet.
     */
    private AbsListView absListView;
    private View footerView;

    private boolean isLoading;
    /**
     * hasMore starts false and listEmpty starts true, so the very first load is let through by
     * listEmpty rather than by hasMore.
     */
    private boolean hasMore = false;
    private boolean autoLoadMore = true;
    private boolean listEmpty = true;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list has to exist before init, because init attaches the footer and the scroll
        // listener to it. The subclass must therefore return it once inflation is done.
        absListView = getAbsListView();
        init();
    }

    private void init() {
        // A footer passed to setLoadMoreView before inflation was only stored, and it is attached
        // now. Only the default footer is also made the UI handler; a custom footer keeps whatever
        // UI handler was set.
        if (footerView == null) {
            DefaultFooterView footer = new DefaultFooterView(getContext());
            setLoadMoreView(footer);
            setLoadMoreUIHandler(footer);
        } else {
            setLoadMoreView(footerView);
        }
        absListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private boolean atEnd;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
                // A load is asked for only when scrolling comes to rest at the end, not on each
                // onScroll event during the motion.
                if (scrollState == SCROLL_STATE_IDLE && atEnd) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Example: 20 items, first visible 12 and 7 visible gives 19 >= 19, so the end
                // counts as reached once the second-to-last position is on screen. An empty list
                // never counts as being at the end.
                atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
    }

    private void onReachBottom() {
        // With auto loading off, reaching the end only asks the footer to offer a click, and only
        // while another page exists.
        if (autoLoadMore) {
            tryToPerformLoadMore();
        } else if (hasMore && uiHandler != null) {
            uiHandler.onWaitToLoad(this);
        }
    }

    private void tryToPerformLoadMore() {
        // Until the first loadMoreFinish the list counts as empty, so a load may start.
        if (isLoading || (!hasMore && !listEmpty)) {
            // Examples: after loadMoreFinish(false, false) both hasMore and listEmpty are false,
            // so this returns. After loadMoreFinish(true, true) hasMore is true and a load may
            // start. isLoading blocks a second request until loadMoreFinish.
            return;
        }
        // Set before the handlers run, so a scroll or click that arrives while they work is turned
        // away.
        isLoading = true;
        if (uiHandler != null) {
            uiHandler.onLoading(this);
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(this);
        }
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        onScrollListener = l;
    }

    @Override
    public void setLoadMoreView(View view) {
        if (absListView == null) {
            footerView = view;
            return;
        }
        // Swapping footers removes the old one first. Passing the same view again skips the
        // removal.
        if (footerView != null && footerView != view) {
            removeFooterView(footerView);
        }
        footerView = view;
        // A click on the footer tries a load whatever autoLoadMore is set to, and goes through the
        // same guards as the scroll path.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToPerformLoadMore();
            }
        });
        addFooterView(view);
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        uiHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // listEmpty is true only for an empty result with more pages to come. Every other outcome
        // sets it false, which leaves hasMore alone to decide later loads.
        listEmpty = emptyResult && hasMore;
        isLoading = false;
        this.hasMore = hasMore;
        if (uiHandler != null) {
            uiHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    protected abstract void addFooterView(View view);

    protected abstract void removeFooterView(View view);

    protected abstract AbsListView getAbsListView();

    /**
     * Footer of layout load_more_footer_default: a progress while loading, a text at the end.
     */
    private static class DefaultFooterView extends LinearLayout implements LoadMoreUIHandler {

        private final TextView info;
        private final View progress;

        DefaultFooterView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.load_more_footer_default, this, true);
            info = (TextView) findViewById(R.id.load_more_info_tv);
            progress = findViewById(R.id.load_more_pg);
            // Hidden until the first load, so a list that has not loaded yet shows no footer.
            setVisibility(GONE);
        }

        @Override
        public void onLoading(LoadMoreContainer container) {
            setVisibility(VISIBLE);
            progress.setVisibility(VISIBLE);
            info.setText(R.string.default_load_more_loading);
        }

        @Override
        public void onLoadFinish(LoadMoreContainer container, boolean isEmpty, boolean hasMore) {
            progress.setVisibility(GONE);
            if (hasMore) {
                // INVISIBLE rather than GONE keeps the footer's space while the next page is
                // awaited.
                setVisibility(INVISIBLE);
            } else {
                setVisibility(VISIBLE);
                info.setText(isEmpty ? R.string.default_load_more_loaded_empty
                        : R.string.default_load_more_loaded_no_more);
            }
        }

        @Override
        public void onWaitToLoad(LoadMoreContainer container) {
            setVisibility(VISIBLE);
            progress.setVisibility(GONE);
            info.setText(R.string.default_load_more_click_to_load_more);
        }
    }
}
