/*
 * Turns an epoch-millisecond time into a relative label: under 3 minutes, whole minutes under an
 * hour, whole hours under a day, whole days under 3 days, else month-day and time in the default
 * time zone.
 */
package com.tencent.movieticket.business.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    public static String formatRelativeTime(long orgin_time) {
        Date setTime = new Date(orgin_time);
        Calendar now = Calendar.getInstance();
        now.setTime(setTime);
        long interval = System.currentTimeMillis() - orgin_time;
        // A time in the future gives a negative interval and lands here.
        if (interval < 3 * 60 * 1000) {
            return "刚刚";
        } else if (interval < 60 * 60 * 1000) {
            return interval / (1000 * 60) + "分钟前";
        } else if (interval < 24 * 60 * 60 * 1000) {
            return interval / (60 * 60 * 1000) + "小时前";
        } else if (interval < 3 * 24 * 60 * 60 * 1000) {
            return interval / (24 * 60 * 60 * 1000) + "天前";
        } else {
            return new SimpleDateFormat("MM-dd HH:mm").format(orgin_time);
        }
    }

}
