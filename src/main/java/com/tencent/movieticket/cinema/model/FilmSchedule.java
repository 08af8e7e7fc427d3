/*
 * Holds one film's schedule days and discount labels, and tracks which day is selected. The
 * selected day lives in the transient mSelectedDay and is mirrored by each FilmScheduleContent's
 * selected flag. setSelectedDay clears the old day's flag before it sets the new one, and a null
 * choice falls back to the first entry of sche. The date lookup and the lazy getter both route
 * through setSelectedDay. hasDailyDiscount reads the selected day, while hasDiscount scans every
 * label.
 */
package com.tencent.movieticket.cinema.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.movieticket.business.data.CinemaFilmDiscount;
import com.tencent.movieticket.business.data.CinemaFilmDiscountInfo;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class FilmSchedule implements UnProguardable, Serializable {
    private transient FilmScheduleContent mSelectedDay;//switch date
    public List<CinemaFilmDiscount> disLabel; //打折信息
    public List<FilmScheduleContent> sche; //日期-场次
    public int isMovieDis; //电影是否支持打折
    public String movieId; //电影编号
    public String date;//20140210 此电影模块当前浏览的日期
    public String movieName; // 影片名称
    public String posterUrl;
    public String score;
    public String scoreCount;
    public String longs;
    public String director;
    public String actor;
    public String wantCount;
    public String tags;//影片类型
    public String version; // IMAX、3D、LOVESEAT、巨幕、RealD
    public String seenCount;

    public FilmScheduleContent setSelectedDayByDate(String date) {
        // A date with no match gives null, which setSelectedDay turns into the first day of sche.
        setSelectedDay(findScheduleDay(date));
        return getSelectedDay();
    }

    private FilmScheduleContent findScheduleDay(String dateStr) {
        if (sche == null || sche.isEmpty()) {
            return null;
        }

        for (FilmScheduleContent dailySchedule : sche) {
            // Dashes are stripped from the argument before comparing, so a yyyy-MM-dd string
            // matches a day stored as yyyyMMdd.
            if (dailySchedule.date != null && dailySchedule.date.equals(dateStr.replace("-", ""))) {
                return dailySchedule;
            }
        }

        return null;
    }

    public String getFilmScoreStr() {
        int resultScore = 0;
        try {
            // score holds tenths as an integer string; a null or non-numeric value is logged and
            // treated as 0, giving "0.0".
            resultScore = Integer.parseInt(score);
        } catch (Exception p) {
            p.printStackTrace();
        }
        float floatScore = resultScore / 10.0f;
        BigDecimal scoreBig = new BigDecimal(floatScore);
        // The float is not exact, so it is rounded to one decimal: "87" gives 8.7f, whose
        // BigDecimal value is slightly below 8.7, and HALF_UP at scale 1 yields "8.7".
        return scoreBig.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * get the selected day
     */
    @Nullable
    public FilmScheduleContent getSelectedDay() {
        // Without a selection, the first day of sche is selected lazily; the result is still null
        // when sche is null or empty.
        if (mSelectedDay == null) {
            setSelectedDay(null);
        }

        return mSelectedDay;
    }

    /**
     * set the selected day
     */
    @Nullable
    public FilmScheduleContent setSelectedDay(FilmScheduleContent dailySchedule) {
        if (mSelectedDay != null) {
            mSelectedDay.setSelected(false);
        }

        if (dailySchedule == null) {
            // With a null argument and no days, mSelectedDay keeps its previous value and is
            // flagged selected again below.
            if (sche != null && sche.size() > 0) {
                mSelectedDay = sche.get(0);
            }
        } else {
            // A day not in sche is rejected; contains relies on equals, which FilmScheduleContent
            // does not override, so the very same object must be passed. When sche is null the
            // check is skipped.
            if (sche != null && !sche.contains(dailySchedule)) {
                throw new IllegalArgumentException("schedule is not in this list!!");
            }
            mSelectedDay = dailySchedule;
        }

        if (mSelectedDay != null) {
            mSelectedDay.setSelected(true);
        }

        return mSelectedDay;
    }

    public boolean hasDailyDiscount() {
        // Reads mSelectedDay directly, so before any selection it returns false rather than
        // defaulting to the first day.
        if (disLabel == null || disLabel.isEmpty() || mSelectedDay == null) {
            return false;
        }

        CinemaFilmDiscount discount = null;
        for (CinemaFilmDiscount d : disLabel) {
            // Only the first label whose date equals the selected day's is considered;
            // TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(mSelectedDay.date, d.date)) {
                discount = d;
                break;
            }
        }

        if (null == discount || discount.info == null || discount.info.isEmpty()) {
            return false;
        } else {
            for (CinemaFilmDiscountInfo info : discount.info) {
                if (!TextUtils.isEmpty(info.disId)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasDiscount() {
        // Unlike hasDailyDiscount, this looks across every day's label and skips null entries; any
        // info with a non-empty disId counts.
        if (disLabel == null || disLabel.isEmpty()) {
            return false;
        }
        for (CinemaFilmDiscount discount : disLabel) {
            if (null != discount) {
                if (discount.info != null && !discount.info.isEmpty()) {
                    for (CinemaFilmDiscountInfo info : discount.info) {
                        if (null == info || TextUtils.isEmpty(info.disId)) {
                            continue;
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
