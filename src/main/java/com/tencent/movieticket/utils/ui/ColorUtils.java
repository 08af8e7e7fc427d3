package com.tencent.movieticket.utils.ui;

/**
 * The colour helpers of business.utils under the name that the screens import.
 */
public class ColorUtils extends com.tencent.movieticket.business.utils.ColorUtils {
}
