/*
 * Holds a sold-out picture value and a list of StarSeat entries; CinemaSeat keeps one as
 * customizationSeats.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

public class CinemaStarSeat implements UnProguardable, Serializable {
    public String soldOutPic;
    public List<StarSeat> selectSeatInfo;
}
