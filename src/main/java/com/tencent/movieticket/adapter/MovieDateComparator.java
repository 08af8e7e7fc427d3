package com.tencent.movieticket.adapter;

import com.tencent.movieticket.data.cgi.ResponseMyFollowedMovie;

import java.util.Comparator;

/**
 * Orders followed films by the value the adapter groups them under (getDirector()), so films of
 * one date sit next to each other; a missing value sorts last.
 */
class MovieDateComparator implements Comparator {
    private final MyFavoriteMovieListAdapter adapter;

    MovieDateComparator(MyFavoriteMovieListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        String left = ((ResponseMyFollowedMovie.MyFollowedMovieBean) lhs).getDirector();
        String right = ((ResponseMyFollowedMovie.MyFollowedMovieBean) rhs).getDirector();
        if (left == null) {
            return right == null ? 0 : 1;
        }
        if (right == null) {
            return -1;
        }
        return left.compareTo(right);
    }
}
