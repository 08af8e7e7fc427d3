/*
 * Pairs an area id with its display name; CinemaFilter lists these as its area choices.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

/**
 * 影院区分片区实体
 */

public class CinemaArea implements UnProguardable, Serializable {
    public String area_id;
    public String area_name;
}
