/*
 * Orders CinemaListAdapter$CinemaItem objects by their distance field, so an ascending sort puts
 * the nearest first.
 */
package com.tencent.movieticket.data.cinema;

import com.tencent.movieticket.adapter.CinemaListAdapter$CinemaItem;

import java.util.Comparator;

public class ComparatorDistance implements Comparator 
{
	public int compareByDistance(CinemaListAdapter$CinemaItem cinemaItem1, CinemaListAdapter$CinemaItem cinemaItem2)
	{
		if(cinemaItem1.distance == cinemaItem2.distance)
		{
			return 0;
		}
		else
		{
			// Only -1, 0 or 1 are returned, and equal distances tie; for example 300 against 1200
			// gives -1 and 1200 against 300 gives 1.
			return cinemaItem1.distance > cinemaItem2.distance ? 1 : -1;
		}
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		CinemaListAdapter$CinemaItem cinemaItem1 = (CinemaListAdapter$CinemaItem) o1;
		CinemaListAdapter$CinemaItem cinemaItem2 = (CinemaListAdapter$CinemaItem) o2;
		return compareByDistance(cinemaItem1, cinemaItem2);
	}
}
