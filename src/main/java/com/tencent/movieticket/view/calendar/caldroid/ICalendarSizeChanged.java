/*
 * Callback through which calendar views report their new pixel height after a size change.
 */
package com.tencent.movieticket.view.calendar.caldroid;

public interface ICalendarSizeChanged {
    void onHeightChanged(int height);
}
