/*
 * Carries the filter choices for a cinema list: two counts, brand and show names as strings, and
 * area and special options as objects.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

/**
 * 影院列表过滤条件实体
 */
public class CinemaFilter implements UnProguardable, Serializable {
    public int cinema_count;
    public int cinema_movie_count;
    public List<String> brand;
    public List<String> show;
    public List<CinemaArea> area;
    public List<CinemaSpecial> special;
}
