/*
 * Holds the parameters for one page of replies to a comment. The page starts at 1, and the page
 * size is fixed at 10.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class CommentRepliesRequest extends BaseCacheRequest implements UnProguardable {

    public String commentId;

    public int page = 1;

    /**
     * Fixed page size. There is no setter, so every request asks for 10 replies and getPerPageNum
     * always returns 10.
     */
    private int num = 10;

    public CommentRepliesRequest(String commentId){
        this.commentId = commentId;
    }

    public int getPage() {
        return page;
    }

    public int getPerPageNum(){
        return num;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
