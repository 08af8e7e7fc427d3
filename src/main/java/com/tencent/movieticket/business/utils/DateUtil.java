/*
 * Converts between date strings, epoch timestamps and Date objects, using SimpleDateFormat
 * patterns that the static block stores in static fields. Several formatters take a time in
 * seconds and multiply it by 1000. They then add a Chinese weekday name, which they get by
 * formatting the date as yyyyMMdd and passing that text to parseDateEntry. Failures never throw to
 * the caller. Formatters return an empty string (or "0"), parsers fall back to the current time,
 * and convertDate returns its input unchanged. Most methods build a fresh formatter on each call;
 * formatScreeningDate reuses the shared static instance.
 */
package com.tencent.movieticket.business.utils;

import android.text.TextUtils;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil
{
    public static String compactDatePattern;
    public static String monthDayPattern;
    public static String datePattern;
    public static String dateTimePattern;
    public static String monthDayScreeningPattern;
    public static String fullScreeningPattern;
    public static String isoScreeningPattern;
    public static String chineseFullDatePattern;
    public static String chineseShortDatePattern;
    public static String dottedDatePattern;
    public static String dottedScreeningPattern;
    public static String chineseYearMonthPattern;
    public static String dateTimeMinutePattern;
    public static SimpleDateFormat monthDayScreeningFormat;
    public static SimpleDateFormat fullScreeningFormat;
    public static final String[] weekdayNames;
    public static final String[] weekdayShortNames;
    public static String monthDayChinesePattern;
    public static String yearMonthPattern;
    public static String yearPattern;
    
    /**
     * Sets hour, minute and second to zero in the default time zone, giving local midnight of the
     * same day. toMillis(true) makes Time work out daylight saving itself instead of trusting its
     * isDst flag.
     */
    public static long getDayStartMillis(final long millis) {
        final Time time = new Time();
        time.set(millis);
        time.set(0, 0, 0, time.monthDay, time.month, time.year);
        return time.toMillis(true);
    }
    
    // Splits a "yyyyMMdd" string and resolves its weekday name; null if the input is not 8 digits
    public static DateEntry parseDateEntry(final String compactDate, final boolean shortName) {
        DateEntry dateEntry = null;
        // The regex accepts any run of digits, and the length check narrows that to exactly eight.
        // Characters 0-3 become the year, 4-5 the month and 6-7 the day.
        if (compactDate != null && compactDate.length() == 8 && compactDate.matches("^[0-9]*$")) {
            final String year = compactDate.substring(0, 4);
            final String month = compactDate.substring(4, 6);
            final String day = compactDate.substring(6, 8);
            final int yearValue = Integer.parseInt(year);
            final int monthValue = Integer.parseInt(month);
            final int dayValue = Integer.parseInt(day);
            final Calendar instance = Calendar.getInstance();
            // Calendar months are zero-based, so month "03" is set as 2. Calendar is lenient by
            // default, so a day such as 32 rolls into the next month instead of failing.
            instance.set(yearValue, monthValue - 1, dayValue);
            // Field 7 is Calendar.DAY_OF_WEEK: 1 for Sunday through 7 for Saturday. It indexes the
            // weekday tables directly.
            final int dayOfWeek = instance.get(7);
            dateEntry = new DateEntry();
            dateEntry.setYear(year);
            dateEntry.setMonth(month);
            dateEntry.setDay(day);
            if (shortName) {
                dateEntry.setWeekday(DateUtil.weekdayShortNames[dayOfWeek]);
            }
            else {
                dateEntry.setWeekday(DateUtil.weekdayNames[dayOfWeek]);
            }
        }
        return dateEntry;
    }
    
    public static final String formatNow(final String pattern) {
        return formatDate(new Date(), pattern);
    }
    
    /**
     * Takes milliseconds, unlike the string-taking formatters below, which expect seconds.
     */
    public static String formatMillis(final String pattern, final long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
    
    /**
     * Uses one formatter for both steps. It parses with fromPattern, then switches to toPattern
     * before formatting. For a null source or a parse failure, the source string comes back as it
     * was.
     */
    public static final String convertDate(final String source, final String fromPattern, final String toPattern) {
        if (source != null) {
            try {
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromPattern);
                final Date parse = simpleDateFormat.parse(source);
                simpleDateFormat.applyPattern(toPattern);
                return simpleDateFormat.format(parse);
            }
            catch (ParseException ex) {
                ex.printStackTrace();
                return source;
            }
        }
        return source;
    }
    
    public static final String formatDate(final Date date, final String pattern) {
        if (date != null) {
            return new SimpleDateFormat(pattern).format(date);
        }
        return "";
    }
    
    /**
     * Returns the current time, not null, when text is null, empty or unparseable. Callers
     * therefore always get a usable Date.
     */
    public static Date parseDate(final String text, final String pattern) {
        Date date = new Date();
        if (!TextUtils.isEmpty(text)) {
            try {
                return new SimpleDateFormat(pattern).parse(text);
            }
            catch (Exception ex) {
                return date;
            }
        }
        return date;
    }
    
    public static DateEntry parseDateEntry(final String s) {
        return parseDateEntry(s, false);
    }
    
    /**
     * Expects seconds. The weekday name is placed unquoted in the pattern. Because its characters
     * are not ASCII letters, SimpleDateFormat copies them literally, producing weekday, MM-dd,
     * then HH:mm. Any exception along the way yields "".
     */
    public static String formatWeekdayMonthDayTime(final long time) {
        String format = "";
        try {
            final Date date = new Date(1000L * time);
            final String weekday = parseDateEntry(new SimpleDateFormat(DateUtil.compactDatePattern).format(date)).getWeekday();
            format = new SimpleDateFormat(weekday + " " + DateUtil.monthDayPattern + " HH:mm").format(date);
            return format;
        }
        catch (Exception ex) {
            return format;
        }
    }
    
    /**
     * Same approach as above, but uses the short weekday name and the full date. The three parts
     * are separated by three spaces: yyyy-MM-dd, weekday, HH:mm.
     */
    public static String formatShowtimeWithWeekday(final long time) {
        String format = "";
        try {
            final Date date = new Date(1000L * time);
            final String weekday = parseDateEntry(new SimpleDateFormat(DateUtil.compactDatePattern).format(date), true).getWeekday();
            format = new SimpleDateFormat(DateUtil.datePattern + "   " + weekday + "   HH:mm").format(date);
            return format;
        }
        catch (Exception ex) {
            return format;
        }
    }
    
    /**
     * Parses s as seconds. A null or non-numeric string makes parseLong throw, and the result is
     * "".
     */
    public static String formatScreeningDate(final String s) {
        String format = "";
        try {
            format = DateUtil.monthDayScreeningFormat.format(new Date(Long.parseLong(s) * 1000L));
            return format;
        }
        catch (Exception ex) {
            return format;
        }
    }
    
    /**
     * Takes milliseconds, not seconds.
     */
    public static String formatDateTimeMinute(final long time) {
        String format = "";
        try {
            format = new SimpleDateFormat(DateUtil.dateTimeMinutePattern).format(new Date(time));
            return format;
        }
        catch (Exception ex) {
            return format;
        }
    }
    
    public static String formatYearMonth(final String s) {
        String format = "";
        try {
            final Long n = Long.parseLong(s) * 1000L;
            final Date date = new Date(n);
            format = new SimpleDateFormat(DateUtil.yearMonthPattern).format(date);
            return format;
        }
        catch (Exception ex) {
            return format;
        }
    }
    
    /**
     * Unlike the other string formatters, falls back to "0" rather than an empty string.
     */
    public static String formatCompactDate(final String s) {
        String format = "0";
        try {
            final Long n = Long.parseLong(s) * 1000L;
            final Date date = new Date(n);
            format = new SimpleDateFormat(DateUtil.compactDatePattern).format(date);
            return format;
        }
        catch (Exception ex) {
            return format;
        }
    }
    
    /**
     * Appends the short weekday to yyyy-MM-dd, separated by a single space.
     */
    public static String formatDateWithWeekday(final String s) {
        String format = "";
        try {
            final Long n = Long.parseLong(s) * 1000L;
            final Date date = new Date(n);
            format = new SimpleDateFormat(DateUtil.datePattern + " " + parseDateEntry(new SimpleDateFormat(DateUtil.compactDatePattern).format(date), true).getWeekday()).format(date);
            return format;
        }
        catch (Exception ex) {
            return format;
        }
    }
    
    public static String formatMonthDayWithWeekday(final String s) {
        String format = "";
        try {
            final Long n = Long.parseLong(s) * 1000L;
            final Date date = new Date(n);
            format = new SimpleDateFormat(DateUtil.monthDayChinesePattern + " " + parseDateEntry(new SimpleDateFormat(DateUtil.compactDatePattern).format(date), true).getWeekday()).format(date);
            return format;
        }
        catch (Exception ex) {
            return format;
        }
    }
    
    /**
     * Because parseDate falls back to now, bad input returns the current time in milliseconds.
     */
    public static long parseDateTimeMinuteMillis(final String s) {
        return parseDate(s, DateUtil.dateTimeMinutePattern).getTime();
    }
    
    public static long parseDateMillis(final String s) {
        return parseDate(s, DateUtil.datePattern).getTime();
    }
    
    /**
     * Counts whole days, rounding up, from today's local midnight to the given yyyy-MM-dd date.
     * Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND, and 8.64E7 is the number of
     * milliseconds in a day. The milliseconds field is not cleared, so for today's date the
     * difference is slightly negative and ceil gives 0. Tomorrow gives 1 and yesterday gives -1.
     * Unparseable input parses as now, which usually gives 1.
     */
    public static int daysUntil(final String s) {
        final Calendar instance = Calendar.getInstance();
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        return (int)Math.ceil((parseDateMillis(s) - instance.getTimeInMillis()) * 1.0f / 8.64E7f);
    }
    
    static {
        // The two shared formatters further down are built from patterns assigned earlier in this
        // block, so those assignments must come first.
        DateUtil.compactDatePattern = "yyyyMMdd";
        DateUtil.monthDayPattern = "MM-dd";
        DateUtil.datePattern = "yyyy-MM-dd";
        DateUtil.dateTimePattern = "yyyy-MM-dd HH:mm:ss";
        DateUtil.monthDayScreeningPattern = "MM月dd日上映";
        DateUtil.fullScreeningPattern = "yyyy年MM月dd日上映";
        DateUtil.isoScreeningPattern = "yyyy-MM-dd上映";
        DateUtil.chineseFullDatePattern = "yyyy年MM月dd日";
        DateUtil.chineseShortDatePattern = "yyyy年M月d日";
        DateUtil.dottedDatePattern = "yyyy.MM.dd";
        DateUtil.dottedScreeningPattern = "yyyy.MM.dd上映";
        DateUtil.chineseYearMonthPattern = "yyyy年M月";
        DateUtil.dateTimeMinutePattern = "yyyy-MM-dd HH:mm";
        DateUtil.monthDayScreeningFormat = new SimpleDateFormat(DateUtil.monthDayScreeningPattern);
        DateUtil.fullScreeningFormat = new SimpleDateFormat(DateUtil.fullScreeningPattern);
        // Index 0 is empty so DAY_OF_WEEK values 1 to 7 map straight onto names, starting with
        // Sunday.
        weekdayNames = new String[] { "", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        weekdayShortNames = new String[] { "", "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        DateUtil.monthDayChinesePattern = "MM月dd日";
        DateUtil.yearMonthPattern = "yyyy年M月";
        DateUtil.yearPattern = "yyyy年";
    }
}
