package com.tencent.movieticket.data.sched;

import java.util.Comparator;

/**
 * Orders schedule items by show time, as text ("10:30" before "13:05"); items without a show time
 * come first. Elements must be SchedItem, or compare throws ClassCastException.
 */
public class SchedItemComparator implements Comparator 
{
	public int compareByShowTime(SchedItem item1, SchedItem item2)
	{
		String time1 = item1.getShowTime() != null ? item1.getShowTime() : "";
		String time2 = item2.getShowTime() != null ? item2.getShowTime() : "";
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
