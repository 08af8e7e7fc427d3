// Stand-in for the video SDK's BulletCommentList: the bullet comments of a video, in the order added.
package com.tencent.qqlive.mediaplayer.bullet.model;

import java.util.ArrayList;
import java.util.List;

public class BulletCommentList {

    private final List<BulletComment> list = new ArrayList<BulletComment>();

    public void add(BulletComment comment) {
        list.add(comment);
    }

    public List<BulletComment> getList() {
        return list;
    }
}
