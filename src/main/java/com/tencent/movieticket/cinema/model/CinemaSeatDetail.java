/*
 * Holds one seat of a row; fillData treats y as the seat's 0-based column index.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class CinemaSeatDetail implements UnProguardable, Serializable {
    public int available;
	public int gold;
	public int loveInd;
    public String n;//座位显示编号
    public int priceType;//区分特殊票价
    public int y;//列坐标
}
