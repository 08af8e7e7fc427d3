// Stand-in for the street-view engine's marker overlay (not served): a marker anchored at its model origin
// with its model matrix and title; no GL textures are made here, so it draws nothing of its own.
package com.tencent.street.overlay;

import android.graphics.Bitmap;

import com.tencent.street.ProjectionPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class MarkerOverlay extends ItemizedOverlay {

    protected final PointList points = new PointList();
    protected final float[] modelMatrix = new float[16];
    protected String title;

    protected MarkerOverlay() {
        points.add(new ProjectionPoint(0, 0, 0));
    }

    protected abstract boolean isEnabled();

    /** Markers with the same key share a bitmap. */
    protected abstract String getCacheKey();

    protected abstract Bitmap loadBitmap(int bitmapId);

    public abstract boolean isHit(float x, float y);

    protected static final class PointList {
        private final List<ProjectionPoint> list = new ArrayList<ProjectionPoint>();

        void add(ProjectionPoint point) {
            list.add(point);
        }

        public ProjectionPoint getPoint(int index) {
            return list.get(index);
        }
    }
}
