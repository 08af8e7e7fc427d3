package com.tencent.movieticket.adapter;

/**
 * One entry of the cinema area filter: the area's name, and the distance that
 * data.cinema.ComparatorDistance orders entries by.
 */
public class CinemaListAdapter$CinemaItem {
    public String area;
    public double distance;

    public CinemaListAdapter$CinemaItem(String area) {
        this.area = area;
    }
}
