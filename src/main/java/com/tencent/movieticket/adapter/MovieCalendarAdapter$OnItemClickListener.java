package com.tencent.movieticket.adapter;

/**
 * Set through setOnItemClickListener; the adapter holds only one at a time.
 */
public interface MovieCalendarAdapter$OnItemClickListener {
	public void onItemClick(int idx);
}
