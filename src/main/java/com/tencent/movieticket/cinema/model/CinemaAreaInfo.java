/*
 * Groups a seating area's number, its maxRow and maxCol values, and its list of CinemaRowSeat
 * rows.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

/**
 * 影厅布局信息实体
 */

public class CinemaAreaInfo implements UnProguardable, Serializable {

    public String areaNo; // 区域编号
    public int maxRow;
    public int maxCol;
    public List<CinemaRowSeat> seatsInfos;
}
