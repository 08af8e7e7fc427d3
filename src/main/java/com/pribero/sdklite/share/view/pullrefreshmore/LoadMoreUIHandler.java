/*
 * Callbacks for a load-more view, one for each state: waiting, loading, finished with the empty
 * and hasMore flags, or failed with an error code and message.
 */
package com.pribero.sdklite.share.view.pullrefreshmore;

public interface LoadMoreUIHandler {

    /**
     * 在加载更多的时候
     */
    void onLoading(LoadMoreContainer container);

    /**
     * 当加载完成的时候
     */
    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    /**
     * 等待加载更多的时候
     */
    void onWaitToLoadMore(LoadMoreContainer container);

    /**
     * 加载更多出错的时候
     */
    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
