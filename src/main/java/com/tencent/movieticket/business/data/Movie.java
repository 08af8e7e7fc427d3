/*
 * Movie listing bean whose fields come straight from parsed data and are turned into display text
 * here. getVersion reduces the raw version text to one label, getDate and its week variants pick a
 * date form by date_status, and the score getters divide initscore by ten. getSortDate builds a
 * numeric yyyyMMdd-style key, cached in sortDate, so fuzzy dates order after exact ones in the
 * same month or year. hasActorSelection fills actor_selection_flag lazily from
 * SeatResourcesManager when the data left it null.
 */
package com.tencent.movieticket.business.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.seat.SeatResourcesManager;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.sdklite.share.build.UnProguardable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 电影
 * 
 */
public class Movie implements UnProguardable {

    public static final String VERSION_4D = "4D";

    public static final String VERSION_IMAX_3D = "IMAX3D";
    public static final String VERSION_IMAX_2D = "IMAX2D";
    public static final String VERSION_3D = "3D";

    public int id;
    public String name;
    public String en_name;
    public String coverid;
    public String poster_url;
    public String poster_url_size3;
    public String director;
    public String actor;
    public String country;
    public String score;
    public String remark;
    public String year;
    public String month;
    public String simple_remarks;
    public int wantcount;
    public int scoreCount;// 评价数
    public String seencount;
    public String detail;
    public int user_want;
    public String total_cinema;
    public String total_schedule;
    public String tags;
    public String cityid;
    private String version;// 2D 3D IMAX3D IMAX2D
    public String longs;
    public int prevue_status;

    public String date;
    public String duration;

    /**
     * 附加字段，用于排序
     */
    private int sortDate = -1;

    /**
     * @see #getDate(Context)
     *      <p/>
     *      0-date准确可用 1-年和月可用 2-只有年可用
     */
    public int date_status;
    public String date_des;

    public String will_flag;

    /*
     * 是否可以购票 0-不能购票 1-可以购票
     */
    public String buy_flag;

    private String initscore;
    public List<MovieRecommended> recommended_news;
    public String actor_selection_flag;

    public boolean hasActorSelection() {
        // A null flag means the data gave no answer, so the seat resources are asked once for GIF
        // paths of this id. The result is cached as 1 or 0, so later calls skip the lookup.
        if (actor_selection_flag == null) {
            SeatResourcesManager manager = SeatResourcesManager.getInstance();
            List<String> gifList = manager.getGifPaths("" + this.id);
            if (gifList != null && gifList.size() > 0) {
                actor_selection_flag = "1";
            } else {
                actor_selection_flag = "0";
            }
        }
        return "1".equals(actor_selection_flag);
    }

    public int dataType;// 区分不同类的Movie

    /**
     * 更多优惠活动内容
     */
    public String discount_des;

    public String getVersion() {
        String info = "";
        if (version != null) {
            // Checks run from most to least specific, because IMAX3D also contains 3D and would
            // otherwise be reported as plain 3D; no match returns an empty string.
            if (version.contains(VERSION_IMAX_3D)) {
                info = VERSION_IMAX_3D;
            } else if (version.contains(VERSION_IMAX_2D)) {
                info = VERSION_IMAX_2D;
            } else if (version.contains(VERSION_4D)) {
                info = VERSION_4D;
            } else if (version.contains(VERSION_3D)) {
                info = VERSION_3D;
            }
        }
        return info;
    }

    public boolean canBuy() {
        return "1".equals(buy_flag);
    }

    public boolean isWill() {
        return "1".equals(will_flag);
    }

    /**
     * @return 日期(如6月)
     */
    public String getDate(Context context) {
        String result = "";
        if (date_status == 0) {
            result = DateUtil.formatYearMonth(date);
        } else if (!TextUtils.isEmpty(month)) {
            result = year
                    + context.getResources().getString(R.string.movie_year)
                    + Integer.parseInt(month)
                    + context.getResources().getString(R.string.movie_month);
        } else {
            result = year
                    + context.getResources().getString(R.string.movie_year)
                    + month
                    + context.getResources().getString(R.string.movie_month);
        }
        return result;
    }

    /**
     * @return xx月(周x)
     */
    public String getDateMonthWithWeek(Context context) {
        // Status 1 shows the month number with 月 and the movie_week string, and any other non-zero
        // status shows only movie_week.
        String result = "";
        if (date_status == 0) {// 精确到天
            result = DateUtil.formatMonthDayWeekdayFromSeconds(date);
        } else if (date_status == 1) {
            result = month
                    + "月"
                    + context.getResources().getString(R.string.movie_week);
        } else {
            result = context.getResources().getString(R.string.movie_week);
        }
        return result;
    }

    /**
     * @return xxxx-xx-xx(周x)
     */
    public String getDateWithWeek(Context context) {
        String result = "";
        if (date_status == 0) {// 精确到天，显示某天
            result = DateUtil.formatDateWithWeekdayFromSeconds(date);
        } else if (date_status == 1) {// 显示月份
            result = year + "-" + month
                    + context.getResources().getString(R.string.movie_week);
        } else {// 显示年份
            result = year
                    + context.getResources().getString(R.string.movie_week);
        }
        return result;
    }

    public int getFilmScoreInt() {
        int value;
        try {
            // Null or non-numeric initscore gives 0.
            value = Integer.parseInt(initscore);
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    public String getFilmScoreStr() {
        BigDecimal num1, num2;
        String scoreText;
        try {
            // Divides by ten and rounds half-up to one decimal, e.g. 85 gives 8.5. Dividing by 10
            // always ends, so divide needs no scale. Null or non-numeric initscore falls back to
            // 8.
            num1 = new BigDecimal(this.initscore);
            num2 = new BigDecimal(10);
            scoreText = num1.divide(num2).setScale(1, RoundingMode.HALF_UP)
                    .toPlainString();
        } catch (Exception e) {
            scoreText = "8";
        }
        return scoreText;
    }

    public int getSortDate() {
        // -1 marks the key as not yet computed; once set, the key is reused even if the date
        // fields change later.
        if (this.sortDate != -1) {
            return this.sortDate;
        }
        if (date_status == 0) {
            this.sortDate = Integer
                    .parseInt(DateUtil.formatCompactDateFromSeconds(date));
        } else if (date_status == 1) {
            // Month-level dates use day 32, so they sort after every real day of that month, e.g.
            // 2016 and 06 give 20160632. Year-only dates use 1233, which sorts after any month key
            // of that year such as 20161232.
            this.sortDate = Integer.parseInt(year + month + "32");
        } else {
            this.sortDate = Integer.parseInt(year + "" + "1233");
        }
        return this.sortDate;
    }
}
