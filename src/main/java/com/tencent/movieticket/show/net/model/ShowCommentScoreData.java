/*
 * Pairs per-category comment counts with one comment object, and both can be Java-serialized.
 */
package com.tencent.movieticket.show.net.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class ShowCommentScoreData implements UnProguardable,Serializable {

    public ShowSortByCountData commentSortByCount;

    public ShowCommentsInfo comment;//我的评论
}
