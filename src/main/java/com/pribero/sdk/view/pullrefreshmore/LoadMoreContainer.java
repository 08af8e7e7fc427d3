package com.pribero.sdk.view.pullrefreshmore;

import android.view.View;
import android.widget.AbsListView;

/**
 * A list that asks its {@link LoadMoreHandler} for more items when scrolled to the end and shows
 * the state in its footer.
 */
public interface LoadMoreContainer {

    void setLoadMoreView(View loadMoreView);

    void setAutoLoadMore(boolean enable);

    /**
     * Ends a load; empty tells that nothing at all was loaded, hasMore that another page exists.
     */
    void loadMoreFinish(boolean isEmpty, boolean hasMore);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void setOnScrollListener(AbsListView.OnScrollListener l);
}
