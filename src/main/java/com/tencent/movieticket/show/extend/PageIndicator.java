/*
 * Marker for ViewPager page-change listeners that act as page indicators; adds no methods.
 */
package com.tencent.movieticket.show.extend;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

}
