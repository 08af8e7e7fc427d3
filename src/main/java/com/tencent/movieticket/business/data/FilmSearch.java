/*
 * Film result returned by search. It reads its score from the inherited score field in tenths,
 * formats the first show date through DateUtil, and counts the days until release from the
 * epoch-seconds string `date` in GMT+8. The constructor marks it as needing further info fetched
 * by id.
 */
package com.tencent.movieticket.business.data;

import com.tencent.movieticket.business.utils.DateUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 搜索返回的电影信息
 */
public class FilmSearch extends Film {

    public String Language;

    public String FirstShow;

    public int user_want;

    public int status; // 电影状态，1-即将上映 2-正在上映的，0-其他

    public String discount_des;

    public int is_new_msdb = -1; // 1-新库

    public String om_movie_id = ""; // 对应的电影ID

    public FilmSearch() {
        // Set on every search result, so the inherited fetch-by-id path is taken for it.
        mNeedFetchInfoById = true;
    }

    /**
     * 获取过滤出来的评分
     */
    @Override
    public String getFilmScoreStr() {
        // score is in tenths: 75 becomes 7.5, and HALF_UP rounding keeps one decimal.
        return new BigDecimal(score / 10.0f).setScale(1,
                RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    public int getFilmScoreInt() {
        return score;
    }

    /**
     * 获取放映日期的字符串
     *
     * @return 放映日期字符串
     */
    public String getShowDateStr() {
        return DateUtil.convertDate(FirstShow, DateUtil.datePattern, DateUtil.dottedDatePattern);
    }

    // 距离上映还有几天
    @Override
    public int getWillShowDayLeft() {
        // The current time is taken from a GMT+8 calendar and then reduced to the day start
        // through DateUtil.getDayStartMillis.
        long currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).getTimeInMillis();
        long currentDayTime = DateUtil.getDayStartMillis(currentTime);
        int leftDay = -1;
        try {
            // date holds epoch seconds; if it is 2 days plus 1 hour after the day start, the
            // result is 2, and integer division truncates toward zero. A non-numeric date falls to
            // the catch block and returns -1.
            leftDay = (int) ((Long.valueOf(date) * 1000 - currentDayTime) / 86400000L);
        } catch (Exception e) {
            leftDay = -1;
            e.printStackTrace();
        }

        return leftDay;
    }

    /**
     * 是否来自新电影库的电影
     */
    @Override
    public boolean isFromNewDb() {
        // Only the value 1 counts; the default -1 means not from the new library.
        return is_new_msdb == 1;
    }
}
