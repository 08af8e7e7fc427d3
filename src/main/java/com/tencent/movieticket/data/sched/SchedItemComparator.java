package com.tencent.movieticket.data.sched;

import java.util.Comparator;

/**
 * Orders schedule items by show time, as text ("10:30" before "13:05"); items without a show time
 * come first. The schedule parse keeps the time as the item's hall name (its show time holds the
 * show type). Elements must be SchedItem, or compare throws ClassCastException.
 */
public class SchedItemComparator implements Comparator 
{
	public int compareByShowTime(SchedItem item1, SchedItem item2)
	{
		String time1 = item1.getHallName() != null ? item1.getHallName() : "";
		String time2 = item2.getHallName() != null ? item2.getHallName() : "";
		return time1.compareTo(time2);
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		SchedItem item1 = (SchedItem) o1;
		SchedItem item2 = (SchedItem) o2;
		return compareByShowTime(item1, item2);
	}
}
