// Part of the qqlive player SDK stand-in (not served): the video view. A frame holding a SurfaceView that the
// player draws on, centred and sized to the video's shape (fit inside the frame), or to the shape set by
// setVideoScaleParam.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

final class VideoFrame extends FrameLayout implements IVideoViewBase, SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private MediaPlayer player;
    private boolean surfaceReady;
    private int videoWidth;
    private int videoHeight;
    private boolean fill;
    private int ratioWidth;
    private float ratioHeight;

    VideoFrame(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The player whose picture this view shows, or null when none plays. */
    void setPlayer(MediaPlayer player) {
        this.player = player;
        if (player != null && surfaceReady) {
            player.setDisplay(surfaceView.getHolder());
        }
    }

    void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    /**
     * displayType 0 fits the picture inside the view, any other fills the view; width and height, when both
     * are above 0, give the picture's shape instead of the video's own.
     */
    void setScale(int displayType, int width, float height) {
        fill = displayType != 0;
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float shapeWidth = ratioWidth > 0 && ratioHeight > 0 ? ratioWidth : videoWidth;
        float shapeHeight = ratioWidth > 0 && ratioHeight > 0 ? ratioHeight : videoHeight;
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        if (fill || shapeWidth <= 0 || shapeHeight <= 0 || width <= 0 || height <= 0) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        } else if (shapeWidth * height > shapeHeight * width) {
            params.width = width;
            params.height = (int) (width * shapeHeight / shapeWidth);
        } else {
            params.width = (int) (height * shapeWidth / shapeHeight);
            params.height = height;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
