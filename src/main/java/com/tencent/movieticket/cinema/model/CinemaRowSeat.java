/*
 * Holds one row of seats: its desc text, the int field x, and the CinemaSeatDetail entries for
 * that row.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

/**
 * 影院每行信息实体
 */

public class CinemaRowSeat implements UnProguardable, Serializable {

    public String desc;
    public int x;
    public List<CinemaSeatDetail> details;
}
