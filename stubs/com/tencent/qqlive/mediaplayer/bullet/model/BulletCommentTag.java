// Stand-in for the video SDK's BulletCommentTag: the tag of a bullet comment, by its type.
package com.tencent.qqlive.mediaplayer.bullet.model;

public class BulletCommentTag {

    public int type;
}
