package com.tencent.movieticket.show.calendar;

/**
 * A calendar day by year, month (1 to 12) and day of month, as the calendar views compare it.
 */
public class DayInYear {

    public int year;
    public int month;
    public int day;
}
