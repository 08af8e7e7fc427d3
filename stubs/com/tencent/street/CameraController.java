// Stand-in for the street-view engine's camera (not served): where the street view looks (pointX the
// heading, pointY the pitch, in degrees), its zoom and viewport, and the GL view and projection made from
// them. No GL surface reports a size here, so the viewport stays empty.
package com.tencent.street;

import android.opengl.GLU;
import android.opengl.Matrix;

public final class CameraController {

    private static final float FIELD_OF_VIEW = 60;
    private static CameraController instance;
    private final int[] viewport = new int[4];
    private float pointX;
    private float pointY;
    private float zoom = 1;

    public static synchronized CameraController getInstance() {
        if (instance == null) {
            instance = new CameraController();
        }
        return instance;
    }

    /** GL units per metre. */
    public static float getDistanceScale() {
        return 1;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public float getZoom() {
        return zoom;
    }

    /** x, y, width, height. */
    public int[] getViewport() {
        return viewport;
    }

    /** The camera's pitch and heading applied to the model matrix. */
    public float[] applyView(float[] model) {
        float[] view = new float[16];
        Matrix.setIdentityM(view, 0);
        Matrix.rotateM(view, 0, pointY, 1, 0, 0);
        Matrix.rotateM(view, 0, pointX, 0, 1, 0);
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, view, 0, model, 0);
        return result;
    }

    /** Window x, y and depth of the point seen through the model-view matrix; zooming narrows the view. */
    public float[] project(float[] modelView, ProjectionPoint point) {
        float[] projection = new float[16];
        float aspect = viewport[3] == 0 ? 1 : (float) viewport[2] / viewport[3];
        Matrix.perspectiveM(projection, 0, FIELD_OF_VIEW / zoom, aspect, 0.1f, 10000f);
        float[] window = new float[3];
        GLU.gluProject(point.x, point.y, point.z, modelView, 0, projection, 0, viewport, 0, window, 0);
        return window;
    }
}
