/*
 * Carries only the integer id of a comment in a public field.
 */
package com.tencent.movieticket.show.net.model;

import com.pribero.sdklite.share.build.UnProguardable;

public class ChangeComment implements UnProguardable {

    //评论id
    public int commentId;


}
