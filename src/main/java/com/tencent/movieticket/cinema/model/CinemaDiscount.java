/*
 * Holds one discount entry: its id, description text, an integer type and an int array of movies.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

/**
 * 影院折扣类
 */

public class CinemaDiscount implements UnProguardable, Serializable {
    public String id;
    public String des;
    public int type;
    public int[] movies;
}
