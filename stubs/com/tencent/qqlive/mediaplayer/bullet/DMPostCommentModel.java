// Stand-in for the video SDK's model that posts and praises bullet comments: no comment server here, so it only logs them.
package com.tencent.qqlive.mediaplayer.bullet;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

public class DMPostCommentModel {

    private final String targetId;

    public DMPostCommentModel(String targetId) {
        this.targetId = targetId;
    }

    /** timePoint is the second of the video (or of the live clock) the comment belongs to. */
    public void post(String content, long timePoint) {
        LogUtil.printTag("DMPostCommentModel", 0, 50, "MediaPlayermgr", "post (not sent, no server): " + targetId + " @" + timePoint + ": " + content);
    }

    public void praise(long commentId) {
        LogUtil.printTag("DMPostCommentModel", 0, 50, "MediaPlayermgr", "praise (not sent, no server): " + targetId + " #" + commentId);
    }
}
