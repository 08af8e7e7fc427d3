package com.tencent.movieticket.show.net.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 电影评论--列表
 */
public class ShowComments implements UnProguardable {

    //列表
    public List<ShowCommentsInfo> comments;

    //总数
    public int totalCount;
    /**
     *
     *  每次加载 追加复制 list
     */
    public void appendComments(List<ShowCommentsInfo> single) {
        // A null input leaves the list unchanged. Ids already in the list are skipped, so a page
        // that overlaps an earlier one adds none of the overlap again.
        if (single != null) {
            //如果commsnt 里面有了 就去掉
            Set<String> set = new HashSet<>();
            if (this.comments != null) {
                for (ShowCommentsInfo com : this.comments) {
                    if (!set.contains(com.id)) {
                        set.add(com.id);
                    }
                }
            }
            if (comments != null) {
                for (ShowCommentsInfo singlec : single) {
                    if (!set.contains(singlec.id)) {
                        comments.add(singlec);
                    }
                }
            } else {
                // With no list yet, the given list itself becomes the backing list, so later
                // appends also change the caller's list.
                comments = single;
            }
        }

    }

    /**
     * 添加或更新评论列表
     */
    public void appendOrUpdateCommentLists(ShowCommentsInfo commentsInfos){
        //判断评论列表
        if (this.comments!=null&&updateSameComment(commentsInfos)==null&&commentsInfos!=null){
            // A comment that matches an existing one only replaces it and leaves totalCount
            // unchanged. Otherwise it goes to the top and the total rises by one. Nothing happens
            // while the list is null.
            this.comments.add(0, commentsInfos);
            this.totalCount++;
        }
    }
    /**
     * 更新相同的评论
     */
    public ShowCommentsInfo updateSameComment(ShowCommentsInfo comments){

        // Replaces the first matching element and returns the old one, or returns null when
        // nothing matches. An element matches when it is the same object or has the same id.
        if (this.comments!=null&&!this.comments.isEmpty()){
            int size = this.comments.size();
            for (int i = 0; i < size; i++) {
                ShowCommentsInfo comm = this.comments.get(i);
                if (comm!=null&&comments!=null&&(comm==comments||(comm.id!=null&&comm.id.equals(comments.id)))){
                    this.comments.set(i,comments);
                    return comm;
                }
            }
        }
        return null;
    }








}
