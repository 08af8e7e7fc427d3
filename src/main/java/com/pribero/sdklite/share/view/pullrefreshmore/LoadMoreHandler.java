/*
 * Callback that receives the requesting container when more items should load.
 */
package com.pribero.sdklite.share.view.pullrefreshmore;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
