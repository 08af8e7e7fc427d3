/*
 * Holds one hall feature's display name and id, plus two string type codes defined as constants.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

/**
 * 影厅特性实体
 */

public class CinemaRoomSpecial implements UnProguardable ,Serializable{

    public static final String TYPE_IMAX = "1"; // IMAX
    public static final String TYPE_DOLBY = "0"; // 杜比全景声

    public String featureName;
    public String featureId;
}
