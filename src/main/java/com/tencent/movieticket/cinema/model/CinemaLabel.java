/*
 * Holds a cinema's label data, which is a single int field, q_cinema.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

/**
 * 影院标签实体
 */
public class CinemaLabel implements UnProguardable, Serializable {
    public int q_cinema;
}
