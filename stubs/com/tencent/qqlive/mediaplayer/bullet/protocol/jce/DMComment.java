// Stand-in for the video SDK's DMComment: one bullet comment as the comment server gives it (seconds, user, text, praise).
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

public class DMComment {

    public long commentId;
    public long timePoint;
    public int userType;
    public String nick = "";
    public String headUrl = "";
    public String content = "";
    public int isOp;
    public int upCount;
    public int praised;
}
