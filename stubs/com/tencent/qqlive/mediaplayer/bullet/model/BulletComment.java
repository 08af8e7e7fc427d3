// Stand-in for the video SDK's BulletComment: one bullet comment as shown; comments order by their praise (up) count.
package com.tencent.qqlive.mediaplayer.bullet.model;

/**
 * Compared only by up count through Integer.compare, so the MinHeap yields the least-praised
 * comment first, and comments with equal counts compare as equal whatever their other fields.
 */
public class BulletComment implements Comparable<BulletComment> {

    private int type;
    private String iconUrl;
    private String content;
    private boolean op;
    private int upCount;
    private int userType;
    private boolean praised;
    private long timePoint;
    private int color;
    private long commentId;

    public void setType(int type) {
        this.type = type;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    /** Seconds into the video (or of the live clock). */
    public long getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(long timePoint) {
        this.timePoint = timePoint;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    @Override
    public int compareTo(BulletComment other) {
        return Integer.compare(upCount, other.upCount);
    }
}
