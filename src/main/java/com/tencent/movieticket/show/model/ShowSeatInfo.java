/*
 * Describes one seat in an area map by display and physical position, price colour, seat type and
 * sale state.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

public class ShowSeatInfo implements Serializable {
	public String id;
	public String displayRow;
	public String displayCol;
	public String priceColor;
	// 物理行号
	public int physicRow;
	// 物理列号
	public int physicCol;
	public int seatType;// 是否是坏座：0无效 1有效
	public int seatStatus;// 1可售 0不可售
	// 前缀：（坏座用）
	public String onlyPrefix;

	/**
	 * True only when seatStatus is exactly 1; 0 and any other value mean the seat is not for sale.
	 */
	public boolean isSellSeat(){
		return seatStatus == 1;
	}
}
