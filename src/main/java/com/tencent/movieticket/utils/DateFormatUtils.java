package com.tencent.movieticket.utils;

import android.content.Context;

import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.system.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * The date helpers of DateUtil under the name the older screens import.
 */
public class DateFormatUtils extends DateUtil {

    /**
     * A yyyy-MM-dd date, as formatIsoDate writes it.
     */
    public static Date parseIsoDate(String date) {
        return parseDashDate(date);
    }

    /**
     * Year, month and day of a "yyyyMMdd" or "yyyy-MM-dd" (also "yyyy.M.d") date, or null.
     */
    private static int[] splitDate(String date) {
        if (date == null) {
            return null;
        }
        String[] parts = date.trim().matches("[0-9]{8}")
                ? new String[] { date.trim().substring(0, 4), date.trim().substring(4, 6), date.trim().substring(6, 8) }
                : date.trim().split("[^0-9]+");
        if (parts.length < 3) {
            return null;
        }
        try {
            return new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]) };
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Year and month with their units, e.g. "2014年8月"; a date that can't be read is returned as
     * it is, null as "".
     */
    public static String formatDate(String date, String yearUnit, String monthUnit) {
        int[] ymd = splitDate(date);
        if (ymd == null) {
            return date == null ? "" : date;
        }
        return ymd[0] + yearUnit + ymd[1] + monthUnit;
    }

    /**
     * Year, month and day with their units, e.g. "2014年8月27日"; "" when the date can't be read.
     */
    public static String formatDate(String date, String yearUnit, String monthUnit, String dayUnit) {
        int[] ymd = splitDate(date);
        return ymd == null ? "" : ymd[0] + yearUnit + ymd[1] + monthUnit + ymd[2] + dayUnit;
    }

    /**
     * Month and day with their units, e.g. "8月27日"; "" when the date can't be read.
     */
    public static String formatMonthDay(String date, String monthUnit, String dayUnit) {
        int[] ymd = splitDate(date);
        return ymd == null ? "" : ymd[1] + monthUnit + ymd[2] + dayUnit;
    }

    /**
     * The title of a group of films by release month.
     */
    public static String formatDateTitle(String date, String yearUnit, String monthUnit) {
        return formatDate(date, yearUnit, monthUnit);
    }

    /**
     * As formatDateTitle, with emptyText for a date that can't be read.
     */
    public static String formatDateText(String date, String emptyText, String yearUnit, String monthUnit) {
        return splitDate(date) == null ? emptyText : formatDate(date, yearUnit, monthUnit);
    }

    /**
     * The tab title of a schedule day: today, tomorrow and the day after by their place in the
     * list of day keys (yyyyMMdd from today on), later days by their weekday.
     */
    public static String formatDayTitle(String dayKey, ArrayList<String> dayKeys, Context context) {
        int index = dayKeys == null ? -1 : dayKeys.indexOf(dayKey);
        if (index == 0) {
            return context.getString(R.string.date_tab_today);
        } else if (index == 1) {
            return context.getString(R.string.date_tab_tomorrow);
        } else if (index == 2) {
            return context.getString(R.string.date_tab_dayaf);
        }
        DateEntry entry = parseDateWithWeekday(dayKey, false);
        return entry == null ? "" : entry.getText4();
    }
}
