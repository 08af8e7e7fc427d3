/*
 * Creates five wheels side by side in a container and keeps them consistent. The year wheel lists
 * startYear to endYear, the month, hour and minute lists are fixed, and the day list is rebuilt
 * whenever the year or month changes the month's length. init chooses which wheels are visible and
 * moves every wheel, and setTime, setPicker and setDate all feed it. getTime reads the indexes
 * back into a Date, hidden wheels included.
 */
package com.tencent.movieticket.view.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.movieticket.show.view.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The wheels of a date/time picker laid side by side in a container: year, month and day, and
 * hour and minute, as the type asks. The day wheel follows the month and year picked.
 */
public class WheelTime {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public static final int DEFAULT_START_YEAR = 1900;
    public static final int DEFAULT_END_YEAR = 2100;

    private final LinearLayout container;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private Type type = Type.ALL;
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    /**
     * Length of the current day list; starting at 0 makes the first updateDays build one.
     */
    private int dayCount = 0;

    public WheelTime(LinearLayout container) {
        this.container = container;
        container.setOrientation(LinearLayout.HORIZONTAL);
        Context context = container.getContext();
        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        hourWheel = addWheel(context);
        minuteWheel = addWheel(context);
        // Year and month changes re-evaluate the month's length, keeping the day index when it
        // still fits.
        OnWheelChangedListener dayFollower = new OnWheelChangedListener() {
            @Override
            public void onWheelChanged(com.tencent.movieticket.show.view.WheelView wheel, int oldValue, int newValue) {
                updateDays(dayWheel.getCurrentItem());
            }
        };
        yearWheel.addChangingListener(dayFollower);
        monthWheel.addChangingListener(dayFollower);
        minuteWheel.setAdapter(new ArrayWheelAdapter<String>(numbers(0, 59, 2), 2));
        hourWheel.setAdapter(new ArrayWheelAdapter<String>(numbers(0, 23, 2), 2));
        monthWheel.setAdapter(new ArrayWheelAdapter<String>(numbers(1, 12, 2), 2));
        // Builds the year list for the default 1900–2100 range and, through updateDays, the first
        // day list.
        setRange(startYear, endYear);
    }

    /**
     * The wheels in the given container view (a LinearLayout), of the picker type given.
     */
    public WheelTime(View view, TimePickerView.Type type) {
        // The cast fails with ClassCastException for a view that is not a LinearLayout. The type
        // is only stored here; wheel visibility follows it on the next init, setPicker, setDate or
        // setTime.
        this((LinearLayout) view);
        this.type = Type.valueOf(type.name());
    }

    public void setStartYear(int startYear) {
        setRange(startYear, endYear);
    }

    public void setEndYear(int endYear) {
        setRange(startYear, endYear);
    }

    /**
     * Shows the wheels of the type given at construction, set to the date and time (month counted from 0).
     */
    public void setPicker(int year, int month, int day, int hour, int minute) {
        init(type, year, month, day, hour, minute);
    }

    /**
     * Sets the date wheels to the date (month counted from 1, as a stored "yyyy-MM-dd" gives it).
     */
    public void setDate(int year, int month, int day) {
        init(type, year, month - 1, day, 0, 0);
    }

    private WheelView addWheel(Context context) {
        WheelView wheel = new WheelView(context);
        container.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private static List<String> numbers(int from, int to, int digits) {
        List<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            // Zero-padded to the given width: numbers(1, 12, 2) gives "01" to "12".
            list.add(String.format("%0" + digits + "d", i));
        }
        return list;
    }

    private int year() {
        // Year wheel index 0 is startYear, so index 90 with a 1900 start is 1990.
        return startYear + yearWheel.getCurrentItem();
    }

    private void updateDays(int wantedIndex) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Day 1 on a cleared calendar asks for the length of exactly this month. Month indexes
        // match Calendar's 0-based months.
        cal.set(year(), monthWheel.getCurrentItem(), 1);
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // If the length is the same, the list and the day index are left as they are.
        if (days == dayCount) {
            return;
        }
        dayCount = days;
        dayWheel.setAdapter(new ArrayWheelAdapter<String>(numbers(1, days, 2), 2));
        // Clamps the day to the new month: day 31 (index 30) moving to a 28-day February becomes
        // index 27, the 28th.
        dayWheel.setCurrentItem(Math.min(wantedIndex, days - 1));
    }

    public void setRange(int startYear, int endYear) {
        // Read before the fields change, so the same calendar year stays selected: 1990 at index
        // 90 becomes index 10 after setRange(1980, 2030).
        int current = year();
        this.startYear = startYear;
        // endYear is raised to at least startYear, so the list always holds one year or more.
        this.endYear = Math.max(startYear, endYear);
        yearWheel.setAdapter(new ArrayWheelAdapter<String>(numbers(this.startYear, this.endYear, 4), 4));
        yearWheel.setCurrentItem(current - this.startYear);
        updateDays(dayWheel.getCurrentItem());
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
        hourWheel.setCyclic(cyclic);
        minuteWheel.setCyclic(cyclic);
    }

    /**
     * Shows the wheels of the type, set to the given date and time (month counted from 0).
     */
    public void init(Type type, int year, int month, int day, int hour, int minute) {
        this.type = type;
        boolean date = type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH;
        yearWheel.setVisibility(date ? View.VISIBLE : View.GONE);
        monthWheel.setVisibility(type == Type.HOURS_MINS ? View.GONE : View.VISIBLE);
        dayWheel.setVisibility(type == Type.HOURS_MINS || type == Type.YEAR_MONTH ? View.GONE : View.VISIBLE);
        boolean time = type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN;
        hourWheel.setVisibility(time ? View.VISIBLE : View.GONE);
        minuteWheel.setVisibility(time ? View.VISIBLE : View.GONE);
        // A year outside the range widens it: 1850 with a range of 1900–2100 gives 1850–2100.
        if (year < startYear || year > endYear) {
            setRange(Math.min(year, startYear), Math.max(year, endYear));
        }
        yearWheel.setCurrentItem(year - startYear);
        monthWheel.setCurrentItem(month);
        // updateDays may return without touching the day wheel when the length is unchanged, so
        // the day is set explicitly on the next line.
        updateDays(day - 1);
        dayWheel.setCurrentItem(day - 1);
        // The hour and minute lists start at 0, so the values serve directly as indexes.
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }

    public void setTime(Date date) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        init(type, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    public Date getTime() {
        Calendar cal = Calendar.getInstance();
        // Clearing zeroes the seconds and milliseconds, and the day index + 1 gives the day of the
        // month.
        cal.clear();
        cal.set(year(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1,
                hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
        return cal.getTime();
    }
}
