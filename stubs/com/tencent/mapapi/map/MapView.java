// Stand-in for the maker's older map SDK's MapView (not served): a view group that draws no tiles; it keeps
// the centre and zoom, places its marker views at their points, draws its overlays and hands them touches.
package com.tencent.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the map's centre and zoom, lays out marker views at projected points, draws overlays and
 * passes them taps, but never renders map tiles, unlike the SDK's real MapView, which shows the
 * map under its overlays.
 */
public class MapView extends ViewGroup implements LifecycleListener {

    Handler handler;
    final Runnable refreshTask = new MapView$1(this);
    long refreshInterval = 1000;
    final ZoomControl zoomControl = new ZoomControl();
    final Animator animator = new Animator();
    private final MapContext mapContext = new MapContext(this);
    private final MapController controller = new MapController(mapContext);
    private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
    private final ZoomControls zoomButtons;
    private final GestureDetector gestures;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The zoom buttons are always child 0; the marker views come after them.
        zoomButtons = new ZoomControls(context);
        zoomButtons.setOnZoomInClickListener(new MapView$2(this));
        zoomButtons.setOnZoomOutClickListener(new MapView$3(this));
        zoomButtons.setVisibility(GONE);
        addView(zoomButtons);
        gestures = new GestureDetector(context, new Gestures());
        if (context instanceof MapActivity) {
            ((MapActivity) context).addListener(this);
        }
    }

    public void setBuiltInZoomControls(boolean on) {
        zoomButtons.setVisibility(on ? VISIBLE : GONE);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return mapContext.mapState;
    }

    MapContext getMapCore() {
        return mapContext;
    }

    /** No map service key is held here. */
    String getKey() {
        return "";
    }

    /** No map search service can be reached from here. */
    boolean isSearchAvailable() {
        return false;
    }

    void updateView() {
        mapContext.mapState.refresh(false);
    }

    @Override
    public void onResume() {
        refreshTask.run();
    }

    @Override
    public void onPause() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onDestroy() {
        onPause();
        overlays.clear();
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /** A marker view is placed at its point, moved by its x and y and aligned as its params say. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int x = (right - left) / 2;
            int y = bottom - top;
            int alignment = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).point != null) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                Point at = getProjection().toPixels(params.point, null);
                x = at.x + params.x;
                y = at.y + params.y;
                alignment = params.alignment;
            }
            int horizontal = alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = alignment & Gravity.VERTICAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                x -= width / 2;
            } else if (horizontal == Gravity.RIGHT) {
                x -= width;
            }
            if (vertical == Gravity.CENTER_VERTICAL) {
                y -= height / 2;
            } else if (vertical == Gravity.BOTTOM) {
                y -= height;
            }
            child.layout(x, y, x + width, y + height);
        }
    }

    /** Overlays are drawn in order, each with its shadow first, under the marker views. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        long when = getDrawingTime();
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, true, when);
            overlay.draw(canvas, this, false, when);
        }
        super.dispatchDraw(canvas);
    }

    /** The overlay drawn last is asked first. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTouchEvent(event, this)) {
                return true;
            }
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }

    final class ZoomControl {
        void zoomIn(int levels) {
            controller.setZoomLevel(mapContext.mapState.getZoom() + levels);
        }

        void zoomOut(int levels) {
            controller.setZoomLevel(mapContext.mapState.getZoom() - levels);
        }
    }

    /** Nothing is animated: the map moves to the point at once, then the message goes and the task runs. */
    final class Animator {
        void animateTo(GeoPoint point, Message done, Runnable then) {
            mapContext.mapState.setCenter(point);
            if (done != null) {
                done.sendToTarget();
            }
            if (then != null) {
                then.run();
            }
        }
    }

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            GeoPoint point = getProjection().fromPixels((int) event.getX(), (int) event.getY());
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(point, MapView.this)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            GeoPoint point = getProjection().fromPixels((int) event.getX(), (int) event.getY());
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onLongPress(point, event, MapView.this)) {
                    return;
                }
            }
        }

        @Override
        public boolean onScroll(MotionEvent first, MotionEvent current, float dx, float dy) {
            controller.scroll(dx, dy);
            return true;
        }
    }
}
