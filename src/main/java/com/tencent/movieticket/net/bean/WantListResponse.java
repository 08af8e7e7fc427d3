/*
 * Response holding the user's want-to-see films, each a Want with release info, counts, scores and
 * a trailer. Want turns its release fields into display text and a sortable number, choosing by
 * date_status: 0 for a known date, 1 for a known month only, and any other value for an unknown
 * date. isFirst and isTitle default to false and are not set in this class.
 */
package com.tencent.movieticket.net.bean;

import android.content.Context;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.utils.DateUtil;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class WantListResponse extends BaseHttpResponse {
    public ArrayList<Want> data;

    public static class Prevue {
        public String link; //"预告片播放地址",
        public String title; //"预告片标题",
    }

    public static class Want {
        public String id; // id
        public String name;//"影片中文名",
        public String poster_url; //"海报URL",
        public String en_name; //"影片英文名",
        public String year; //"影片年份",
        public String tags; //"影片标签",
        public String country;//"国家",
        public String longs;//"时长",
        public String director; //"导演",
        public String actor; //"演员"
        public Prevue prevue; //预告片信息
        public String detail; //描述
        public String simple_remarks; //短点评
        public String remark; //完整点评
        public int will_flag;//想看状态
        public String score; //"电影评分",
        public String coverid;//"电影封面id",
        public String date_des;//"上映日期的提示文本",
        public String month;//"月份",
        public String date;//"影片上映日期，格式yyyymmdd",
        public long date_stamp;//"影片上映日期时间戳",
        public int date_status;//"影片上映日期状态，0=已知日期 1=次月上映 2=未知",
        public String wantCount;//"想看人数"
        public String seenCount;//"看过人数"
        public String created;//加入想看的时间戳
        public int initScore;//平台评分

        public boolean isFirst = false;
        public boolean isTitle = false;

        /**
         * -1 means the sort value has not been computed yet.
         */
        private int sortDate = -1; //用来排序的日期

        public String getDate(Context context) {
            String ret = "";
            if (date_status == 0) { // 已知日期 1=次月上映 ，2=未知
                // This keeps at most the first 8 characters of date_des, so shorter text stays
                // whole; date_des must be non-null here.
                ret = date_des.substring(0, Math.min(8, date_des.length()));
            } else if (date_status == 1) {
                ret = year +  context.getString(R.string.year) + month +  context.getString(R.string.month);
            } else {
                ret = year +  context.getString(R.string.after_some_time);
            }
            return ret;
        }

        public int getFilmScoreInt() {
            return initScore;
        }

        public String getFilmScoreStr() {
            // The platform score is stored in tenths, so 85 becomes 8.5 and 87 becomes 8.7,
            // rounded half up to one decimal.
            return new BigDecimal(initScore / 10f).setScale(1, RoundingMode.HALF_UP).toPlainString();
        }

        public String getShowDateStr(Context context) {
            if (date_status == 0) // 已知日期 1=次月上映 ，2=未知
            {
                // date is converted from DateUtil's compact pattern to its dotted pattern.
                return DateUtil.convertDate(date, DateUtil.compactDatePattern, DateUtil.dottedDatePattern);
            } else if (date_status == 1) {
                return year + context.getString(R.string.year) + month + context.getString(R.string.month);
            } else {
                return year + context.getString(R.string.after_some_time);
            }
        }

        public int getSortDate() {
            // The value is computed on the first call and cached for later calls.
            if (sortDate != -1)
                return sortDate;

            if (date_status == 0) {
                // parseInt throws NumberFormatException if date is null or not all digits.
                sortDate = Integer.parseInt(date);
            } else if (date_status == 1) {
                // The day "32" is past any real day, so a film known only by month sorts after
                // every dated film in that month.
                sortDate = Integer.parseInt(year + month + "32");
            } else {
                // "1233" is past any month and day, so a film with an unknown date sorts after
                // everything else in its year, month-only films included.
                sortDate = Integer.parseInt(year + "1233");
            }
            return sortDate;
        }

        public boolean isOnShow() {
            // Any will_flag other than 1 counts as on show.
            return will_flag != 1;
        }
    }

}
