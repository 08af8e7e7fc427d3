// Stand-in for the video SDK's bullet data source: holds the comments that the bullet view shows.
package com.tencent.qqlive.mediaplayer.bullet.data;

import com.tencent.qqlive.mediaplayer.bullet.model.BulletComment;
import com.tencent.qqlive.mediaplayer.bullet.model.BulletCommentList;

import java.util.ArrayList;
import java.util.List;

public class BulletDataSource {

    private final List<BulletComment> comments = new ArrayList<BulletComment>();

    /** Replaces the comments held by those of the list. */
    public synchronized void setComments(BulletCommentList list) {
        comments.clear();
        comments.addAll(list.getList());
    }

    public synchronized void clear() {
        comments.clear();
    }
}
