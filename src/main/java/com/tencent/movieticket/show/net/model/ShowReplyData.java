/*
 * Groups one comment with its reply list, a favor flag and a total count.
 */
package com.tencent.movieticket.show.net.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class ShowReplyData implements UnProguardable {
    public ShowCommentsInfo comment;
    public List<ShowCommentsInfo> replies;
    //是否点赞数
    public int favor;
    public int totalCount;
}
