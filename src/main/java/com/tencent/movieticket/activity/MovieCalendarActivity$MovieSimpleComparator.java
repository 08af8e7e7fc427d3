package com.tencent.movieticket.activity;

import com.tencent.movieticket.data.movie.IMovieSimple;

import java.util.Comparator;

/**
 * Orders movies by their date strings. For yyyyMMdd strings, text order equals date order.
 */
public class MovieCalendarActivity$MovieSimpleComparator implements
        Comparator {

    public final int compareByDate(IMovieSimple first, IMovieSimple second) {
        return first.getDate().compareTo(second.getDate());
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareByDate((IMovieSimple) first, (IMovieSimple) second);
    }
}
