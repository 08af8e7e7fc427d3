/*
 * Holds one film's box-office entry and formats its daily and total figures for display, switching
 * from the 万 unit to 亿 at 10000. isEmpty counts a null entry, or one missing its id or name, as
 * empty. getDay caches its result in a transient field.
 */
package com.tencent.movieticket.business.data;

import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Calendar;

public class BoxOffice implements UnProguardable, Serializable {
    public String movieId;
    public String movieName;
    public String pictureUrl;
    public String shortRemark;
    public int showDays;
    public String productBoxOffice;
    public String productTotalBoxOffice;
    public String releaseDate;
    private transient int day = -1;

    public static boolean isEmpty(BoxOffice boxOffice) {
        return boxOffice == null
                || TextUtils.isEmpty(boxOffice.movieId) || TextUtils.isEmpty(boxOffice.movieName);
    }

    public int getDay() {
        // -1 marks not computed; a failed parse leaves it at -1, so the next call parses again.
        if (this.day != -1) {
            return this.day;
        }

        if (!TextUtils.isEmpty(releaseDate)) {
            try {
                // Takes the digits between the last '-' and the 'T' as a day of month and
                // subtracts today's day of month; a date text ending "-12T..." read on the 10th
                // gives 2.
                day = Integer.parseInt(releaseDate.substring(releaseDate.lastIndexOf("-") + 1,
                        releaseDate.indexOf("T")))
                        - Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            } catch (Exception e) {
            }
        }

        return day;
    }

    public String getProductBoxOffice() {
        if (!TextUtils.isEmpty(productBoxOffice)) {
            double price;
            try {
                price = Double.valueOf(productBoxOffice);
            } catch (NumberFormatException e) {
                return productBoxOffice + "万";
            }
            // Values are in 万; 10000 or more is divided by 10000 and shown with two decimals in 亿,
            // so 12345 gives "1.23亿", while smaller or non-numeric values keep their raw text plus
            // 万.
            if (price >= 10000) {
                DecimalFormat df = new DecimalFormat("###.00");
                return df.format(price / 10000) + "亿";
            } else {
                return productBoxOffice + "万";
            }
        }

        // Empty or null input still gets the unit appended, so null yields "null万".
        return productBoxOffice + "万";
    }

    public String getProductTotalBoxOffice() {
        if (!TextUtils.isEmpty(productTotalBoxOffice)) {
            double price;
            try {
                price = Double.valueOf(productTotalBoxOffice);
            } catch (NumberFormatException e) {
                return productTotalBoxOffice + " 万";
            }
            // Same rule as getProductBoxOffice, but a space precedes the unit.
            if (price >= 10000) {
                DecimalFormat df = new DecimalFormat("###.00");
                return df.format(price / 10000) + " 亿";
            } else {
                return productTotalBoxOffice + " 万";
            }
        }

        return productTotalBoxOffice + " 万";
    }
}
