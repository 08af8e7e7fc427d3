/*
 * Pairs a selected seat's column and row indices in public int fields.
 */
package com.tencent.movieticket.business.data;

/**
 * 选中的座位
 */
public class SelectedSeat {
	/** 座位的横坐标索引 */
	public int column;
	/** 座位的纵坐标索引 */
	public int row;

	public SelectedSeat(int column, int row) {
		this.column = column;
		this.row = row;
	}
}
