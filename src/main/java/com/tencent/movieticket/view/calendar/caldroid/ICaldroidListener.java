/*
 * Callbacks the calendar views send to the hosting activity by casting their Context;
 * CaldroidWeekdayView calls onMonthChanged and CalendarMonthTitleView calls onMonthSelected.
 */
package com.tencent.movieticket.view.calendar.caldroid;

import com.tencent.movieticket.view.calendar.date.DateTime;
import com.tencent.movieticket.view.calendar.date.MonthModel;

public interface ICaldroidListener {

    void onDateSelected(DateTime dateTime);

    void onMonthSelected(MonthModel monthInYear);

    void onDateChanged(DateTime day);

    void onMonthChanged(MonthModel month);

}
