package com.tencent.movieticket.galdeza.activity;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A SurfaceView whose holder has a Surface (Robolectric's has none): the live player checks that it is valid.
 * Registered for every run in robolectric.properties. Its getHolder is static, so Robolectric calls it without a
 * shadow instance: a VideoView keeps its own shadow (ShadowVideoView), which is no LiveSurfaceShadow.
 */
@Implements(SurfaceView.class)
public class LiveSurfaceShadow extends ShadowSurfaceView {

    @Implementation(methodName = "getHolder")
    protected static SurfaceHolder holderWithSurface() {
        return new FakeSurfaceHolder() {
            private Surface surface;

            @Override
            public Surface getSurface() {
                if (surface == null) {
                    surface = new Surface(new SurfaceTexture(false));
                }
                return surface;
            }
        };
    }
}
