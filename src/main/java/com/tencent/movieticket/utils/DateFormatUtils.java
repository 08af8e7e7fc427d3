package com.tencent.movieticket.utils;

import com.tencent.movieticket.utils.system.DateUtil;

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
}
