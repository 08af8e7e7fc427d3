// Stand-in for the video SDK's BulletConfig: the bullet style in use (normal or try-watch) and its text colours.
package com.tencent.qqlive.mediaplayer.bullet.data;

public class BulletConfig {

    public static class Style {
        final int hotTextColor;
        final int selfTextColor;

        Style(int hotTextColor, int selfTextColor) {
            this.hotTextColor = hotTextColor;
            this.selfTextColor = selfTextColor;
        }
    }

    private static final BulletConfig INSTANCE = new BulletConfig();

    public final Style normalStyle = new Style(0xFFFFB400, 0xFF24B4FF);
    /** The same colours, a little see-through, over a video watched on trial. */
    public final Style tryWatchStyle = new Style(0xCCFFB400, 0xCC24B4FF);
    private Style style = normalStyle;

    private BulletConfig() {
    }

    public static BulletConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setStyle(Style style) {
        this.style = style;
    }

    /** The colour of the most praised comments. */
    public synchronized int getHotTextColor() {
        return style.hotTextColor;
    }

    /** The colour of the viewer's own comments. */
    public synchronized int getSelfTextColor() {
        return style.selfTextColor;
    }
}
