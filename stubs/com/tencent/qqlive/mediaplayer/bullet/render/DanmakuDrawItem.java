// Stand-in for the video SDK's DanmakuDrawItem: one bullet to draw, its text, colours, priority and time on screen (ms).
package com.tencent.qqlive.mediaplayer.bullet.render;

public class DanmakuDrawItem {

    public final int type;
    public String text;
    public int priority;
    public int duration;
    public boolean clickable;
    public int textColor;
    public int borderColor;
    public int backgroundColor;

    public DanmakuDrawItem(int type) {
        this.type = type;
    }
}
