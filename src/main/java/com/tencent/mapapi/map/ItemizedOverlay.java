/*
 * Draws a set of marker items on a map, tracks which item has focus, and lets the user tap an item
 * to focus it or long-press and drag it to a new position. The inner HitTester owns the item list
 * and a draw-order index list. Drawing walks the items in draw order and paints the focused one
 * last. Taps and long presses convert a geographic point to pixels and pick the nearest item whose
 * anchored marker bounds contain it. A drag starts in onLongPress, which picks dragItem, and
 * continues through onTouchEvent moves until the finger lifts.
 */
package com.tencent.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Comparator;

public abstract class ItemizedOverlay<Item extends OverlayItem>
  extends Overlay
  implements Overlay.Snappable
{
  /**
   * Static flag shared by all overlays; boundMarker sets it to 1.
   */
  private static int sMarkerSet = -1;
  private boolean drawSelected = true;
  private Drawable defaultMarker;
  private ItemizedOverlay<Item>.HitTester hitTester = new HitTester();
  /**
   * Index into the hitTester item list, or -1 when no item has focus.
   */
  private int focusIndex = -1;
  private Drawable focusedMarker;
  private OnFocusChangeListener focusListener;
  private boolean dragging;
  /**
   * Item picked by the last long press; while it is non-null and dragging is set, touch moves
   * relocate it.
   */
  private Item dragItem;
  private int pendingIndex;
  
  /**
   * Anchors the marker at the middle of its bottom edge, so the item's point sits under the tip of
   * a pin-style image.
   */
  public static Drawable boundMarker(Drawable marker)
  {
    sMarkerSet = 1;
    return alignMarker(marker, Alignment.CenterBottom);
  }
  
  private static Drawable alignMarker(Drawable marker, Alignment alignment)
  {
    // Normal alignment and a null marker both return null instead of a bounded drawable.
    if ((marker == null) || (Alignment.Normal == alignment)) {
      return null;
    }
    marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
    Rect bounds = marker.getBounds();
    // Example: a 20x30 marker gets bounds (-10,-30,10,0) for CenterBottom, or (-10,-15,10,15) for
    // Center, so the origin is the anchor that lands on the item's screen point.
    int halfWidth = bounds.width() / 2;
    int top = -bounds.height();
    int bottom = 0;
    if (alignment == Alignment.Center)
    {
      top /= 2;
      bottom = -top;
    }
    marker.setBounds(-halfWidth, top, halfWidth, bottom);
    return marker;
  }
  
  @Override
  public void draw(Canvas canvas, MapView mapView, boolean shadow)
  {
    // Unfocused items are painted first, in draw order; the focused one is skipped here and
    // painted afterwards so it ends up on top.
    for (int i = 0; i < this.hitTester.size(); i++)
    {
      int index = getDrawIndex(i);
      if (index != this.focusIndex) {
        drawItem(canvas, mapView, shadow, getItem(index), 0);
      }
    }
    Item focusItem = getFocusItem();
    if ((this.drawSelected) && (focusItem != null))
    {
      // State 4 is the focused bit in OverlayItem.stateToDrawableState. The focused item gets both
      // the shadow and the normal pass, whatever shadow flag was passed in.
      drawItem(canvas, mapView, true, focusItem, 4);
      drawItem(canvas, mapView, false, focusItem, 4);
    }
  }
  
  private void drawItem(Canvas canvas, MapView mapView, boolean shadow, Item item, int state)
  {
    Drawable marker = item.getMarkerForState(state);
    Drawable drawable;
    // Items without their own marker, or using the default one, share defaultMarker. In the shadow
    // pass, focusedMarker takes that marker's bounds and is handed to DrawableUtil.apply along
    // with it.
    if ((marker == null) || (marker.equals(this.defaultMarker)))
    {
      if (shadow)
      {
        drawable = this.focusedMarker;
        this.focusedMarker.setBounds(this.defaultMarker.copyBounds());
        DrawableUtil.apply(this.focusedMarker, this.defaultMarker);
      }
      else
      {
        drawable = this.defaultMarker;
      }
    }
    else
    {
      marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
      // A custom marker's bounds are reset to its intrinsic size and re-anchored on every draw,
      // before any shadow copies them.
      boundMarker(marker);
      if (shadow)
      {
        drawable = this.focusedMarker;
        this.focusedMarker.setBounds(marker.copyBounds());
        DrawableUtil.apply(this.focusedMarker, marker);
      }
      else
      {
        drawable = marker;
      }
    }
    // The bounds are relative to the anchor, so drawAt places the drawable at the item's pixel
    // position.
    Point point = mapView.getProjection().toPixels(item.getPoint(), null);
    Overlay.drawAt(canvas, drawable, point.x, point.y);
  }
  
  /**
   * Maps a draw position to an index in the item list through the HitTester's sorted index list;
   * subclasses can override this to change the paint order.
   */
  protected int getDrawIndex(int index)
  {
    return this.hitTester.getOrigIndex(index);
  }
  
  public Item getFocusItem()
  {
    Item focusItem = null;
    if (this.focusIndex != -1) {
      focusItem = this.hitTester.getItemAt(this.focusIndex);
    }
    return focusItem;
  }
  
  @Override
  public void handlePoint(GeoPoint point)
  {
    super.handlePoint(point);
  }
  
  public void setFocus(Item item)
  {
    // Nothing happens when the item already has focus. Clearing with null notifies the listener
    // before focusIndex is reset, so the listener can still read the old focus item.
    if ((item == null) || (this.focusIndex != this.hitTester.indexOf(item)))
    {
      if ((item == null) && (this.focusIndex != -1))
      {
        if (this.focusListener != null) {
          this.focusListener.onFocusChanged(this, item);
        }
        this.focusIndex = -1;
      }
      else
      {
        // An item that is not in the list gives -1, which clears focus without a listener call. A
        // found item is also stored as the pending index.
        this.focusIndex = this.hitTester.indexOf(item);
        if (this.focusIndex != -1)
        {
          setPendingIndex(this.focusIndex);
          if (this.focusListener != null) {
            this.focusListener.onFocusChanged(this, item);
          }
        }
      }
    }
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event, MapView mapView)
  {
    boolean handled = false;
    // Events are consumed only while a long press has left a dragItem; otherwise they pass through
    // unhandled.
    if ((this.dragging) && (this.dragItem != null))
    {
      switch (event.getAction())
      {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:
        this.dragging = false;
        this.dragItem = null;
        handled = true;
        break;
      case MotionEvent.ACTION_MOVE:
        int x = (int)event.getX();
        int y = (int)event.getY();
        // The finger's pixel position is converted back to a geographic point and stored on the
        // item, which copies it, and the map then repaints.
        GeoPoint point = mapView.getProjection().fromPixels(x, y);
        this.dragItem.setPoint(point);
        mapView.invalidate();
        handled = true;
        break;
      default:
        break;
      }
    }
    return handled;
  }
  
  @Override
  public boolean onLongPress(GeoPoint point, MotionEvent event, MapView mapView)
  {
    // dragging is set even when no item is under the finger; with dragItem null, the touch handler
    // then ignores moves. Returns false, so the long press is not reported as consumed.
    this.hitTester.selectAt(point, mapView);
    this.dragging = true;
    return false;
  }
  
  @Override
  public boolean onTap(GeoPoint point, MapView mapView)
  {
    return this.hitTester.tapAt(point, mapView);
  }
  
  /**
   * x and y are offsets from the item's own screen point, so they are tested against the anchored
   * marker bounds. Example: a CenterBottom 20x30 marker and a tap 5 px right of and 10 px above
   * the point give (5,-10), which lies inside (-10,-30,10,0).
   */
  protected boolean hitTest(Item item, Drawable marker, int x, int y)
  {
    return marker.getBounds().contains(x, y);
  }
  
  public final Item getItem(int index)
  {
    return this.hitTester.getItemAt(index);
  }
  
  protected void setPendingIndex(int pendingIndex)
  {
    this.pendingIndex = pendingIndex;
  }
  
  public void setOnFocusChangeListener(OnFocusChangeListener listener)
  {
    this.focusListener = listener;
  }
  
  /**
   * Focuses a newly tapped item and always returns false, so the tap is not reported as handled.
   */
  protected boolean onItemTap(int index)
  {
    if (index != this.focusIndex) {
      setFocus(getItem(index));
    }
    return false;
  }
  
  /**
   * Keeps the items in list order for lookup and sortedIndices for draw order, and acts as the
   * Comparator that defines that order.
   */
  final class HitTester
    implements Comparator
  {
    private ArrayList<Item> items = new ArrayList<Item>();
    private ArrayList<Integer> sortedIndices = new ArrayList<Integer>();
    ItemizedOverlay overlay = ItemizedOverlay.this;
    
    /**
     * Returns the tap position minus the item's pixel position.
     */
    private static Point toScreenOffset(OverlayItem item, Projection projection, Point point)
    {
      Point itemPoint = projection.toPixels(item.getPoint(), null);
      return new Point(point.x - itemPoint.x, point.y - itemPoint.y);
    }
    
    public final int size()
    {
      return this.items.size();
    }
    
    /**
     * Returns the list index of the hit item closest to the tap in screen pixels, or -1 when no
     * marker contains the tap. Items without their own marker are tested against the default
     * marker.
     */
    private int findNearestIndex(GeoPoint geoPoint, MapView mapView)
    {
      Projection projection = mapView.getProjection();
      Point tapPoint = projection.toPixels(geoPoint, null);
      int nearest = -1;
      double nearestDistance = Double.MAX_VALUE;
      int nearestOrder = Integer.MAX_VALUE;
      int size = this.items.size();
      for (int i = 0; i < size; i++)
      {
        OverlayItem item = this.items.get(i);
        double distance = -1.0D;
        Point offset = toScreenOffset(item, projection, tapPoint);
        Drawable marker = item.getMarker();
        if (marker == null) {
          marker = this.overlay.defaultMarker;
        }
        if (this.overlay.hitTest(item, marker, offset.x, offset.y))
        {
          Point delta = toScreenOffset(item, projection, tapPoint);
          // Squared pixel distance. Items that are not hit keep -1 and can never win.
          distance = delta.x * delta.x + delta.y * delta.y;
        }
        // Example: item A, hit at offset (3,4), scores 25. A later miss B falls to the last
        // branch, which carries 25 forward, so A stays nearest.
        if ((distance >= 0.0D) && (distance < nearestDistance))
        {
          nearestOrder = getOrigIndex(i);
          nearest = i;
        }
        // on equal distance the item with the higher draw order wins
        else if ((distance == nearestDistance) && (getOrigIndex(i) > nearestOrder))
        {
          nearest = i;
          distance = nearestDistance;
        }
        else
        {
          distance = nearestDistance;
        }
        // The losing branches copy the best score into distance, so nearestDistance always holds
        // the best distance so far.
        nearestDistance = distance;
      }
      return nearest;
    }
    
    public final boolean tapAt(GeoPoint geoPoint, MapView mapView)
    {
      boolean handled = false;
      int index = findNearestIndex(geoPoint, mapView);
      if (index >= 0) {
        // A hit goes to onItemTap and a miss clears focus; a render is requested in both cases so
        // the focus change shows.
        handled = this.overlay.onItemTap(index);
      } else {
        this.overlay.setFocus(null);
      }
      mapView.getMapCore().renderer.requestRender();
      return handled;
    }
    
    public final int indexOf(Item item)
    {
      // Matches with equals, so the first equal item wins; null returns -1.
      if (item != null)
      {
        int i = 0;
        while (i < this.items.size())
        {
          if (item.equals(this.items.get(i))) {
            return i;
          }
          i += 1;
        }
      }
      return -1;
    }
    
    public final Item getItemAt(int index)
    {
      return this.items.get(index);
    }
    
    public final int getOrigIndex(int index)
    {
      return this.sortedIndices.get(index).intValue();
    }
    
    /**
     * The arguments are Integer indices into items. Points sort by latitude descending, then
     * longitude ascending, so northern items come first; equal points compare as 0.
     */
    public final int compare(Object first, Object second)
    {
      GeoPoint firstPoint = ((OverlayItem)this.items.get(((Integer)first).intValue())).getPoint();
      GeoPoint secondPoint = ((OverlayItem)this.items.get(((Integer)second).intValue())).getPoint();
      if (firstPoint.getLatitudeE6() > secondPoint.getLatitudeE6()) {
        return -1;
      }
      if (firstPoint.getLatitudeE6() < secondPoint.getLatitudeE6()) {
        return 1;
      }
      if (firstPoint.getLongitudeE6() < secondPoint.getLongitudeE6()) {
        return -1;
      }
      if (firstPoint.getLongitudeE6() > secondPoint.getLongitudeE6()) {
        return 1;
      }
      return 0;
    }
    
    /**
     * Makes the nearest hit item the overlay's dragItem; a miss leaves dragItem unchanged. Always
     * returns false.
     */
    public final boolean selectAt(GeoPoint geoPoint, MapView mapView)
    {
      int index = findNearestIndex(geoPoint, mapView);
      if (index != -1) {
        this.overlay.dragItem = this.items.get(index);
      }
      return false;
    }
  }
  
  enum Alignment
  {
    Normal,  Center,  CenterBottom;
  }
  
  public interface OnFocusChangeListener
  {
    void onFocusChanged(ItemizedOverlay<?> overlay, OverlayItem item);
  }
}
