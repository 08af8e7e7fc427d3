package com.tencent.movieticket.business.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drawables for ViewSelectorUtil's selectors: from a resource id, or wrapping a bitmap.
 */
public class DrawableUtil
{
  public static Drawable fromResource(Context context, int resId)
  {
    return context.getResources().getDrawable(resId);
  }

  public static Drawable fromBitmap(Bitmap bitmap)
  {
    return new BitmapDrawable(bitmap);
  }
}
