/*
 * Callback receiving a load-more container when more data should load.
 */
package com.pribero.sdk.view.pullrefreshmore;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
