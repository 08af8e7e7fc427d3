/*
 * Holds one film's showings at one cinema, grouped by day, and tracks which day is selected.
 * prepareSchedules must run before display: it records the cinema tag, copies the server time
 * `now` and the elapsed seconds onto every day and showing, prepares each showing, then sorts the
 * days. The selection methods keep mSelectedDay as the only day whose selected flag is on, and
 * fall back to the first day after sorting when none is given or found. equals matches on
 * cinemaTag and id, ignoring case, so both must be non-null on the other object.
 */
package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 某家影院、所有日期下、所有影片的排期
 */
public class CinemaFilmScheduleDays extends BaseBean<CinemaFilmScheduleDays> {

    public String id;

    public String name;

    public String poster_url;

    public String date;

    public String tags;

    public String director;

    public String actor;

    public int count;

    public String longs;

    /**
     * -1 means the length has not yet been parsed from longs; getMovieLong fills it once and then
     * reuses it.
     */
    public int longTime = -1;

    public String cinemaTag;

    public String score;

    public int initscore;// cinema展示用

    public long now;

    public long seencount; // 看过

    public long wantcount; // 想看

    public List<CinemaFilmScheduleDay> sche;

    public int is_discount;

    /**
     * The day flagged as selected; setSelectedDay clears the old day's flag before replacing it,
     * so only one day is flagged.
     */
    private CinemaFilmScheduleDay mSelectedDay;

    /**
     * Copied onto every showing by prepareSchedules, so it must be set through setGetTimeElapsed
     * before that call to take effect.
     */
    public long getTimeElapsedSec;

    public List<CinemaFilmDiscount> discount_label;

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public CinemaFilmScheduleDays cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public CinemaFilmScheduleDays parseJSON(JSONObject json) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CinemaFilmScheduleDays) {
            CinemaFilmScheduleDays otherObj = (CinemaFilmScheduleDays) obj;
            // Reads the other object's cinemaTag and id directly, so both must be non-null there;
            // prepareSchedules is what sets cinemaTag.
            return otherObj.cinemaTag.equalsIgnoreCase(cinemaTag) && otherObj.id.equalsIgnoreCase(id);
        }
        return false;
    }

    public boolean hasDiscount() {
        return is_discount == 1;
    }

    /**
     * 获取影片时长
     *
     * @return 影片时长
     */
    public int getMovieLong() {
        // Parses only while the sentinel -1 is still there; a real length of zero or more is
        // returned as cached.
        if (longTime < 0) {
            // 去掉时长末尾的两个单位字符
            longTime = Integer.parseInt(longs.substring(0, longs.length() - 2));
        }
        return longTime;
    }

    public long getGetTimeElapsed() {
        return getTimeElapsedSec;
    }

    public void setGetTimeElapsed(long time) {
        getTimeElapsedSec = time;
    }

    /**
     * 计算服务器现在时间
     */
    private long convertServerTime() {
        // Returns `now` as received, with no adjustment.
        return now;
    }

    /**
     * 准备各种数据
     *
     * @param context
     * @param tag     用来区分是影院还是电影排期
     */
    public void prepareSchedules(Context context, String tag) {
        // Recorded before the empty check, so equals has a tag even when there are no days.
        cinemaTag = tag;
        if (sche == null || sche.size() <= 0) {
            return;
        }
        for (CinemaFilmScheduleDay oneDay : sche) {
            // Every day gets the same server time value.
            oneDay.serverTime = convertServerTime();
            oneDay.getDateTitle(context);
            for (CinemaFilmSchedule s : oneDay.getAllFilmSchedules()) {
                s.serverTime = oneDay.serverTime;
                s.getTimeElapsedSec = this.getTimeElapsedSec;
                // The time and elapsed seconds are assigned first because prepare runs on the
                // showing after they are set.
                s.prepare();
            }
            // Runs after all showings of the day are prepared, so it sees their prepared state.
            oneDay.getFilmSchedulesAvailabel();
        }
        // Sorting comes last, so the first day that selection falls back to is the first in sorted
        // order; CinemaFilmScheduleDay must be Comparable.
        Collections.sort(sche);
    }

    /**
     * 重置这个Schedules的状态。
     * <p/>
     * 对于单个影院排期的时候，可以保证Schudules对象选中的排期是基于最新的时间的第一天。
     */
    public void resetState() {
        setSelectedDayToFirst();
    }

    /**
     * 设置成选中第一天
     *
     * @return 选中的对象，可能为null
     */
    private CinemaFilmScheduleDay setSelectedDayToFirst() {
        return setSelectedDay(null);
    }

    /**
     * 选中指定的排期日，为null时选中第一天
     *
     * @param schedule
     * @return 选中的对象，可能为null
     */
    public CinemaFilmScheduleDay setSelectedDay(CinemaFilmScheduleDay schedule) {
        if (mSelectedDay != null) {
            mSelectedDay.setSelected(false);
        }

        if (schedule == null) {
            // 默认选中sche中的第一个
            if (sche != null && sche.size() > 0) {
                mSelectedDay = sche.get(0);
            }
        } else {
            // 没有在集合中就抛出异常
            if (sche != null && !sche.contains(schedule)) {
                throw new IllegalArgumentException("schedule is not in this list!!");
            }

            mSelectedDay = schedule;
        }

        if (mSelectedDay != null) {
            mSelectedDay.setSelected(true);
        }

        return mSelectedDay;
    }

    public CinemaFilmScheduleDay getSelectedDay() {
        // Selects the first day lazily, so the result is null only when there are no days and
        // nothing was selected before.
        if (mSelectedDay == null) {
            setSelectedDayToFirst();
        }

        return mSelectedDay;
    }

    public CinemaFilmScheduleDay setSelectedDayByDate(String date) {
        // An unknown date gives null here, which setSelectedDay treats as "select the first day".
        CinemaFilmScheduleDay schedule = findScheduleDay(date);
        setSelectedDay(schedule);
        return getSelectedDay();
    }

    private CinemaFilmScheduleDay findScheduleDay(String date) {
        if (sche != null) {
            for (CinemaFilmScheduleDay s : sche) {
                // The match is exact and case-sensitive, and the first matching day wins.
                if (s.date != null && s.date.equals(date)) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * 获取过滤出来的评分
     */
    public String getFilmScoreStr() {
        // initscore is in tenths: 87 becomes 87 / 10.0f, a float slightly below 8.7, and HALF_UP
        // rounding to one decimal gives "8.7".
        return new BigDecimal(initscore / 10.0f).setScale(1,
                RoundingMode.HALF_UP).toPlainString();
    }

    public int getFilmScoreInt() {
        return initscore;
    }
}
