/*
 * Surface view that sizes itself to keep the video's aspect ratio inside the space the parent
 * offers; setVideoSize stores the source size for the next measure pass.
 */
package com.galdeza.lib_cnvideo.ui.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

public class KSYVideoSurfaceView extends SurfaceView {

    public KSYVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSYVideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int displayMode = 1;

    private int videoWidth, videoHeight;

    private int measuredWidth, measuredHeight;

    /**
     * Without a video size it uses the default size. Otherwise the axis whose ratio is tighter
     * keeps the spec size and the other is scaled, e.g. a 1000x1000 spec for 1920x1080 video keeps
     * width 1000 and sets height 1080*1000/1920 = 562.
     */
    private void computeMeasuredSize(int widthMeasureSpec, int heightMeasureSpec) {

        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            float widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            float heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            float specAspectRatio = widthSpecSize / heightSpecSize;

            float displayAspectRatio = (float) videoWidth / (float) videoHeight;

            // Try adapt video's height and width to fit the layout size
            boolean shouldBeWider = displayAspectRatio > specAspectRatio;
            if (shouldBeWider) {
                // too wide, fix width
                height = videoHeight * width / videoWidth;
            } else {
                // too high, fix height
                width = videoWidth * height / videoHeight;
            }
        } // if size > 0

        measuredWidth = width;
        measuredHeight = height;
    }

    /**
     * Does not request a layout; callers such as the prepared listener call requestLayout after
     * it.
     */
    public void setVideoSize(int w, int h) {
        this.videoWidth = w;
        this.videoHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        computeMeasuredSize(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
