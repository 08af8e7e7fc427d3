/*
 * Holds one film scheduled at a cinema by id, name and poster URL; Cinema.addSche fills these
 * fields.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

/**
 * 影院中电影排期实体
 */

public class CinemaSche implements UnProguardable, Serializable {
    public String id;
    public String name;
    public String poster_url;
}
