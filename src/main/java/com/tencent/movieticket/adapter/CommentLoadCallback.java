package com.tencent.movieticket.adapter;

import com.tencent.elife.asyn_v2.BaseAsynManager;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.data.cgi.ResponseGetComment;

import java.util.ArrayList;

/**
 * A page of comments arrives: it is appended to the list, and the footer offers more only when a
 * full page of 20 came back.
 */
class CommentLoadCallback extends TaskResponse {
    private final MovieDetailPagerAdapter adapter;

    CommentLoadCallback(MovieDetailPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Object result) {
        ArrayList comments = result instanceof ResponseGetComment ? ((ResponseGetComment) result).getComments() : null;
        int count = comments != null ? comments.size() : 0;
        adapter.commentAdapter.addComments(comments);
        adapter.commentOffset += count;
        adapter.hasMoreComments = count >= 20;
        if (adapter.hasMoreComments) {
            adapter.showLoadMoreFooter();
        } else {
            adapter.showNoMoreFooter();
        }
    }

    @Override
    public void onError(int errorCode, String msg, TaskWorker worker, BaseAsynManager manager) {
        adapter.showErrorFooter();
    }
}
