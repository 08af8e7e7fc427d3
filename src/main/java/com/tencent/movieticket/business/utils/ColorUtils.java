/*
 * Blends two ARGB colours by interpolating each channel in a straight line, working through
 * "#AARRGGBB" hex strings.
 */
package com.tencent.movieticket.business.utils;

import android.graphics.Color;

public class ColorUtils
{
  public static int blendColors(int color1, int color2, float fraction)
  {
    // %08x keeps all eight digits, so alpha is kept; fraction 0 gives color1 and 1 gives color2.
    return Color.parseColor(interpolateColor("#" + String.format("%08x", color1), "#" + String.format("%08x", color2), fraction));
  }

  public static String interpolateColor(String startColor, String endColor, float fraction)
  {
    // Expects '#' followed by exactly eight hex digits.
    int startA = Integer.parseInt(startColor.substring(1, 3), 16);
    int startR = Integer.parseInt(startColor.substring(3, 5), 16);
    int startG = Integer.parseInt(startColor.substring(5, 7), 16);
    int startB = Integer.parseInt(startColor.substring(7), 16);
    int endA = Integer.parseInt(endColor.substring(1, 3), 16);
    int endR = Integer.parseInt(endColor.substring(3, 5), 16);
    int endG = Integer.parseInt(endColor.substring(5, 7), 16);
    int endB = Integer.parseInt(endColor.substring(7), 16);
    // Channels truncate toward zero: 00 to ff at 0.5 gives 7f.
    return "#" + toHexByte((int)(startA + fraction * (endA - startA))) + toHexByte((int)(startR + fraction * (endR - startR))) + toHexByte((int)(startG + fraction * (endG - startG))) + toHexByte((int)(startB + fraction * (endB - startB)));
  }

  public static String toHexByte(int value)
  {
    String str = Integer.toHexString(value);
    // Pads to two digits per channel.
    if (str.length() == 1)
      str = "0" + str;
    return str;
  }
}
