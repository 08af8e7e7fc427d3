/*
 * Declares a list container that loads more items. A LoadMoreHandler is asked to load, the result
 * comes back through loadMoreFinish or loadMoreError, and a LoadMoreUIHandler reflects that state
 * in the view.
 */
package com.pribero.sdklite.share.view.pullrefreshmore;

import android.view.View;
import android.widget.AbsListView;

public interface LoadMoreContainer {

    void setLoadMoreView(View loadMoreView);

    void setShowLoadingForFirstPage(boolean show);

    void setAutoLoadMore(boolean enable);

    void loadMoreFinish(boolean isEmpty, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void setOnScrollListener(AbsListView.OnScrollListener l);

}
