/*
 * Item overlay whose taps focus the tapped item but are never reported as handled.
 */
package com.tencent.mapapi.map;

public class QPoiOverlay
  extends ItemizedOverlay<OverlayItem>
{
  @Override
  protected boolean onItemTap(int index)
  {
    super.onItemTap(index);
    return false;
  }
}
