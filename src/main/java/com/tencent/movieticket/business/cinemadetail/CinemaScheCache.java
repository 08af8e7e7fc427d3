/*
 * Holds one process-wide instance, created eagerly, that keeps the most recently stored list of
 * day sets, each setDays call replacing the previous list.
 */
package com.tencent.movieticket.business.cinemadetail;

import com.tencent.movieticket.business.data.CinemaFilmScheduleDays;

import java.util.List;

/**
 * 缓存 日期 放映 列表
 */
public class CinemaScheCache {

    private CinemaScheCache() {

    }
    private List<CinemaFilmScheduleDays> days;
    private static CinemaScheCache instance = new CinemaScheCache();

    public static CinemaScheCache getInstance() {
        return instance;
    }

    public void setDays(String filmId, List<CinemaFilmScheduleDays> days) {
        this.days = days;
    }
}
