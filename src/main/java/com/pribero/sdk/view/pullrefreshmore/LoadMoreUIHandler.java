package com.pribero.sdk.view.pullrefreshmore;

/**
 * 加载更多UI的handler
 *
 */
public interface LoadMoreUIHandler {
    /**
     * 正在加载更多
     */
    void onLoading(LoadMoreContainer container);

    /**
     * 加载完成
     */
    void onLoadFinish(LoadMoreContainer container, boolean isEmpty, boolean hasMore);

    /**
     * 等待加载更多，准备加载
     */
    void onWaitToLoad(LoadMoreContainer container);
}
