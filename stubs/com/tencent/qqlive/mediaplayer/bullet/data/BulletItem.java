// Stand-in for the video SDK's BulletItem: a bullet on screen, its place, its comment's id and the data it carries.
package com.tencent.qqlive.mediaplayer.bullet.data;

public class BulletItem {

    public float x;
    public float y;
    public long commentId;
    public Object data;
}
