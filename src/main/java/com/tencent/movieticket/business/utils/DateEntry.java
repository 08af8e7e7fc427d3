/*
 * Holds one date split into year, month and day strings, plus a weekday name. DateUtil fills it
 * in, and only the weekday is read back.
 */
package com.tencent.movieticket.business.utils;

public class DateEntry
{
    private String year;
    private String month;
    private String day;
    private String weekday;
    
    public String getWeekday() {
        return weekday;
    }
    
    public void setYear(String year) {
        this.year = year;
    }
    
    public void setMonth(String month) {
        this.month = month;
    }
    
    public void setDay(String day) {
        this.day = day;
    }
    
    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }
}
