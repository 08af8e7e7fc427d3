/*
 * Callback through which the month title strip asks CalendarMonthTitleView to show a page index.
 */
package com.tencent.movieticket.view.calendar.caldroid;

public interface ICalendarSlideListener {

    void onPageSlide(int index);
}
