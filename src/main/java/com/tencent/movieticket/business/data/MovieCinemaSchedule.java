/*
 * Schedule day value plus static helpers that label a show date as today, tomorrow, the day after
 * or a weekday, followed by month and day in Chinese form. dateToString compares the date with the
 * current clock. It uses daysBetween and startOfDay for calendar-day gaps and getWeekNumber for
 * anything further out. The two formatters are static and shared by all calls.
 */
package com.tencent.movieticket.business.data;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.R;
import com.pribero.sdklite.share.build.UnProguardable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 电影排片
 * 
 */
public class MovieCinemaSchedule implements UnProguardable {
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    /**
     * Yields month and day as digits so they can be compared as an int, e.g. 0327 parses to 327.
     */
    private static final transient SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "MMdd");
    private static final transient SimpleDateFormat mDateFormatChinese = new SimpleDateFormat(
            "MM月dd日");

    /** The schedule's day, as text and as Unix time. */
    public String date;
    public long unixtime;

    /**
     * The day gap is counted in calendar days, e.g. 03-27 after 03-26 is 1 and gives 明天. Other gaps use the
     * weekday of showdate, which must be yyyy-MM-dd.
     */
    public static CharSequence dateToString(Date date, String showdate) {
        getStringByFormat(date);
        // Today is decided by month and day alone. Only when they differ do the day-gap checks
        // apply, so the today check must stay first.
        int orderDate = Integer.parseInt(mDateFormat.format(date));
        int serverDate = Integer.parseInt(mDateFormat.format(new Date()));
        int dateNum = daysBetween(new Date(), date);
        String fromDateCN;
        if (serverDate == orderDate) {
            fromDateCN = "今天";
        } else if (dateNum == 1) {
            fromDateCN = "明天";
        } else if (dateNum == 2) {
            fromDateCN = "后天";
        } else {
            fromDateCN = getWeekNumber(showdate, dateFormatYMD);
        }

        return fromDateCN + mDateFormatChinese.format(date);
    }

    private static int daysBetween(Date from, Date to) {
        // Rounds instead of truncating, so a day that is 23 or 25 hours long across a clock change
        // still counts as one day.
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / 86400000.0);
    }

    private static long startOfDay(Date date) {
        // Uses the default time zone, so day boundaries follow the device clock.
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    public static String getStringByFormat(Date date) {
        // Builds a new formatter on each call; a format failure is printed and null is returned.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(dateFormatYMDHMS);
        String strResult = null;
        try {
            strResult = mSimpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * 返回星期
     *
     * @param strDate 日期
     */
    public static String getWeekNumber(String strDate, String dateFormat) {
        String week = AppCore.getAppContext().getResources()
                .getString(R.string.movie_week_0);
        Calendar calendar = new GregorianCalendar();
        DateFormat formatter = new SimpleDateFormat(dateFormat);
        try {
            // On a parse failure, the movie_week_back string is returned instead of a weekday.
            calendar.setTime(formatter.parse(strDate));
        } catch (Exception e) {
            return AppCore.getAppContext().getResources().getString(R.string.movie_week_back);
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one maps Sunday to
        // movie_week_0 and Saturday to movie_week_6.
        switch (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
            case 0:
                week = AppCore.getAppContext().getResources()
                        .getString(R.string.movie_week_0);
                break;

            case 1:
                week = AppCore.getAppContext().getResources()
                        .getString(R.string.movie_week_1);
                break;
            case 2:
                week = AppCore.getAppContext().getResources()
                        .getString(R.string.movie_week_2);
                break;
            case 3:
                week = AppCore.getAppContext().getResources()
                        .getString(R.string.movie_week_3);
                break;
            case 4:
                week = AppCore.getAppContext().getResources()
                        .getString(R.string.movie_week_4);
                break;
            case 5:
                week = AppCore.getAppContext().getResources()
                        .getString(R.string.movie_week_5);
                break;
            case 6:
                week = AppCore.getAppContext().getResources()
                        .getString(R.string.movie_week_6);
                break;
        }
        return week;
    }
}
