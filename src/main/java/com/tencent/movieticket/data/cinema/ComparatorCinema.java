/*
 * Orders ICinemaSimple objects by area string, ignoring case; compare casts its raw arguments, so
 * any other type throws ClassCastException.
 */
package com.tencent.movieticket.data.cinema;

import java.util.Comparator;

public class ComparatorCinema implements Comparator 
{
	public int compareByArea(ICinemaSimple cinema1, ICinemaSimple cinema2)
	{
		return cinema1.getArea().compareToIgnoreCase(cinema2.getArea());
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		ICinemaSimple cinema1 = (ICinemaSimple) o1;
		ICinemaSimple cinema2 = (ICinemaSimple) o2;
		return compareByArea(cinema1, cinema2);
	}
}
