/*
 * Draws a marker at a latitude/longitude around the current street: distance and bearing from the
 * street centre build a matrix that pushes it along -z, scales it and turns it by the bearing
 * through the camera view, and the projected first point sets where the inherited marker is drawn
 * in screen space. draw stores that screen position and scale, and hitTest reuses them from the
 * last frame.
 */
package com.tencent.street.overlay.model;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.Matrix;

import com.tencent.street.BitmapDecoder;
import com.tencent.street.CameraController;
import com.tencent.street.GeoUtils;
import com.tencent.street.MapView;
import com.tencent.street.ProjectionPoint;
import com.tencent.street.StreetManager;
import com.tencent.street.data.StreetInfo;
import com.tencent.street.overlay.MarkerOverlay;

import javax.microedition.khronos.opengles.GL10;

public class ItemModel extends MarkerOverlay
{
    /**
     * A scale equal to -1 makes draw skip the marker and hitTest return false.
     */
    protected static int NO_SCALE = -1;
    private IItemMarkerAdapter adapter;
    private double lat;
    private double lon;
    private int width;
    private int height;
    private float scale;
    /**
     * Zero-length array used only as the monitor draw holds while projecting and drawing.
     */
    private byte[] lock;
    private float screenX;
    private float screenY;
    
    protected ItemModel() {
        super();
        lock = new byte[0];
    }

    private float getDepth(float[] matrix) {
        final ProjectionPoint p = points.getPoint(0);
        return p.transform(matrix).z;
    }
    
    /**
     * Transforms the first inherited projection point and treats positive z as in front; draw and
     * hitTest act only when this is false, that is z <= 0.
     */
    private boolean isInFront(float[] matrix) {
        return getDepth(matrix) > 0;
    }
    
    private double getDistance() {
        StreetInfo streetInfo = StreetManager.getInstance().getStreetInfo();
        double distance = GeoUtils.getDistance(streetInfo.centerLongitude,
                streetInfo.centerLatitude, lon, lat);
        return distance;
    }
    
    private double getBearing() {
        final StreetInfo streetInfo = StreetManager.getInstance().getStreetInfo();
        double bearing = GeoUtils.getBearing(streetInfo.centerLongitude,
                streetInfo.centerLatitude, lon, lat);
        return bearing;
    }
    
    /**
     * Default keeps scale 1 at any distance and zoom; returning NO_SCALE hides the marker.
     */
    protected float computeScale(double distance, float zoom) {
        return 1;
    }
    
    @Override
    protected boolean isEnabled() { 
        return true;
    }
    
    private float[] computeMatrix() {
        float bearing = (float) getBearing();
        float distance = (float) getDistance();
        CameraController.getInstance();
        distance *= CameraController.getDistanceScale(); 
        // translateM then scaleM post-multiply, so vertices are scaled first and then moved
        // distance units down -z.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 0, -distance);
        Matrix.scaleM(modelMatrix, 0, this.scale, this.scale, 1.0f);
        float rotation[] = new float[16];
        Matrix.setIdentityM(rotation, 0);
        // rotateM takes degrees; the rotation goes through CameraController.applyView and the
        // result is multiplied as view times model.
        Matrix.rotateM(rotation, 0, -bearing, 0.0f, 1.0f, 0.0f);
        float[] view = CameraController.getInstance().applyView(rotation);
        float matrix[] = new float[16];
        Matrix.multiplyMM(matrix, 0, view, 0, modelMatrix, 0);
        return matrix;
    }
    
    @Override
    public boolean hitTest(float x, float y) {
        if(scale == NO_SCALE) {
            return false;
        }
        float[] matrix = computeMatrix();
        if(!isInFront(matrix)) {
            // Index 3 of the viewport serves as view height to flip GL's bottom-up y into touch
            // coordinates.
            int[] o = CameraController.getInstance().getViewport();
            int viewHeight = o[3];
            // Example: width 40, height 60, scale 0.5, screen (100, 200), view height 800 give
            // half-width 10, height 30 and rectangle 90,570 to 110,600, so the marker spans upward
            // from its anchor.
            int bitmapWidth = (int) Math.ceil(width * this.scale / 2.0f);
            int bitmapHeight = (int) Math.ceil(height * this.scale);
            
            final float minX = screenX - bitmapWidth;
            float maxY = viewHeight - screenY;
            final float minY = maxY - bitmapHeight;
            final float maxX = screenX + bitmapWidth;
            
            RectF r = new RectF(minX, minY, maxX, maxY);
            return r.contains(x, y);
        }
        return false;
    }
    
    @Override
    public final void draw(GL10 gl, MapView mapView) {
        this.scale = computeScale(getDistance(), CameraController.getInstance().getZoom());
        if(scale == NO_SCALE) {
            return;
        }
        float[] matrix = computeMatrix();
        synchronized(lock) {
            if(!isInFront(matrix)) {
                final ProjectionPoint p = points.getPoint(0);
                float[] s = CameraController.getInstance().project(matrix, p);

                gl.glPushMatrix();
                // Identity drops the scene transform so the marker is placed in screen units at
                // the projected point; the pop restores the caller's matrix.
                gl.glLoadIdentity();
                screenX = s[0];
                screenY = s[1] + getYOffset();
                gl.glTranslatef(screenX, screenY, 0.0f);
                gl.glScalef(this.scale, this.scale, 1.0f);
                super.draw(gl, mapView);
                
                gl.glPopMatrix();
            }
        }
    }
    
    @Override
    protected String getCacheKey() {
        // Joins longitude, latitude, adapter text and inherited title with commas, e.g.
        // 1.5,2.5,text,title, so changing any of them gives a new key.
        return this.lon + "," +  this.lat + "," +
        this.adapter.getText() + "," + this.title;
    }
    
    protected float getYOffset() {
        return 0;
    }

    @Override
    public boolean isHit(float x, float y) {
        return hitTest(x, y);
    }

    @Override
    protected Bitmap loadBitmap(int bitmapID) {
        Bitmap origin = this.adapter.getBitmap(bitmapID);
        Bitmap markerBitmap = BitmapDecoder.toMarkerBitmap(origin);
        // Passes true when the adapter returned a bitmap for this id, false when it returned null.
        adapter.setDirty(origin != null);
        return markerBitmap;
    }
    
    /**
     * Supplies marker bitmaps by id and the cache-key text, and receives the dirty flag from
     * loadBitmap.
     */
    public interface IItemMarkerAdapter {
        public abstract Bitmap getBitmap(int resId);
        public abstract String getText();
        public abstract void setDirty(boolean flag);
    }
}
