/*
 * Static date helpers for the calendar views: getCalendarDates builds a month grid padded with
 * days from the neighbouring months, and toDate turns a DateTime into a java.util.Date at the
 * start of its day.
 */
package com.tencent.movieticket.view.calendar.caldroid;

import com.tencent.movieticket.view.calendar.date.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarHelper {

    /**
     * Shared formatter, created lazily by initDateFormat.
     */
    private static SimpleDateFormat dateFormat;

    /**
     * 通过一个月日历对应相关日期
     *
     * @param month    月份，1-12
     * @param year     年份
     * @param startDay 第一天开始，如果是日一般为1，1-7 代表日-六
     * @return 一个月的日期，前后补齐共六周
     */
    public static ArrayList<DateTime> getCalendarDates(int month, int year, int startDay) {
        ArrayList<DateTime> cells = new ArrayList<>();
        // 指定日期创建DateTime对象
        DateTime calendar = new DateTime(year, month, 1);
        DateTime lastDateOfMonth = calendar.plusDays(calendar.getNumDaysInMonth() - 1);// 找出这个月的第一天和最后一天
        int firstDayOfWeek = calendar.getWeekDay();
        // 本月和上月数据补齐
        // 不应该为负数的（发生于星期天）
        if (firstDayOfWeek < startDay) firstDayOfWeek += 7;// 处理每个星期的第一天，换成日后为7
        // The offset firstDayOfWeek - startDay counts the days from the start of the week to the
        // 1st. With startDay 1 and a 1st on weekday 4, the loop adds the dates 3, 2 and 1 days
        // before it. It stops when the offset reaches 0, because that date isn't before the 1st.
        while (firstDayOfWeek > 0) {
            DateTime and = calendar.minusDays(firstDayOfWeek - startDay);
            if (and.lt(calendar)) {
                cells.add(and);
                firstDayOfWeek--;
            } else {
                break;
            }
        }
        // 这个月的数据
        for (int i = 0; i < lastDateOfMonth.getDay().intValue(); i++) {
            cells.add(calendar.plusDays(i));
        }
        // 最后一天是否已经填充好下个月的数据
        int lastDayWeek = startDay - 1;
        // The week's last weekday is the one before startDay, with 0 wrapping to 7; trailing days
        // are added until a date with that weekday is reached.
        if (lastDayWeek == 0) {
            lastDayWeek = 7;
        }
        if (!lastDateOfMonth.getWeekDay().equals(lastDayWeek)) {
            int lastDay = 1;
            DateTime next;
            do {
                next = lastDateOfMonth.plusDays(lastDay);
                cells.add(next);
                lastDay++;
            } while (!next.getWeekDay().equals(lastDayWeek));
        }
        // 获得当前列表大小
        int size = cells.size();
        // 补齐到六周
        int init = (6 - (size / 7)) * 7;
        // size is a multiple of seven here, so init adds whole weeks until the grid holds 42
        // dates; a five-row month (35 dates) gets one more week.
        DateTime nextDate = cells.get(size - 1);
        for (int i = 1; i <= init; i++) {
            cells.add(nextDate.plusDays(i));
        }
        return cells;
    }

    public static Date toDate(DateTime dateTime) {

        int year = dateTime.getYear();
        int month = dateTime.getMonth();
        int day = dateTime.getDay();

        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Calendar months are zero-based, hence month - 1, and clear() zeroes the time fields so
        // the result is midnight in the default time zone.
        cal.set(year, month - 1, day);

        return cal.getTime();
    }


    public static void initDateFormat() {
        // Creates the formatter only on the first call; later calls keep the existing one.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        }
    }
}
