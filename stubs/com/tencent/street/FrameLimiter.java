// Stand-in for the street-view engine's FrameLimiter (not served; not in the tree).
package com.tencent.street;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Asks the street view's GL surface for the next frame, no more often than the frame rate that the
 * running animation asks for. Without a surface there is nothing to draw.
 */
public final class FrameLimiter {
    private static FrameLimiter instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GLSurfaceView view;
    private long nextFrameAt;
    private boolean pending;

    private final Runnable render = new Runnable() {
        @Override
        public void run() {
            pending = false;
            nextFrameAt = SystemClock.uptimeMillis();
            GLSurfaceView target = view;
            if (target != null) {
                target.requestRender();
            }
        }
    };

    public static synchronized FrameLimiter getInstance() {
        if (instance == null) {
            instance = new FrameLimiter();
        }
        return instance;
    }

    public void setView(GLSurfaceView view) {
        this.view = view;
    }

    /**
     * One frame is asked for at a time, at least 1000 / framesPerSecond ms after the last one.
     */
    public synchronized void requestRender(int framesPerSecond) {
        if (pending) {
            return;
        }
        pending = true;
        handler.postAtTime(render, nextFrameAt + 1000L / Math.max(1, framesPerSecond));
    }
}
