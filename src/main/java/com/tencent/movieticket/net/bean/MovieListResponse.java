/*
 * Response model holding the movie list, plus a lazily built copy of it ordered by each movie's
 * sort date.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.Movie;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MovieListResponse extends BaseHttpResponse {
    public ArrayList<Movie> data;

    private ArrayList<Movie> sortData;

    /**
     * On the first call this copies data, sorts the copy ascending by getSortDate and caches it,
     * so later changes to data are not seen. Example: sort dates 5, 3, 9 give 3, 5, 9. Data must
     * be non-null on that first call.
     */
    public ArrayList<Movie> getSortData() {
        if (sortData == null) {
            sortData = new ArrayList<Movie>(data);
            Collections.sort(sortData, new Comparator<Movie>() {
                @Override
                public int compare(Movie lhs, Movie rhs) {
                    return lhs.getSortDate() > rhs.getSortDate() ? 1
                            : lhs.getSortDate() < rhs.getSortDate() ? -1 : 0;
                }
            });
        }
        return sortData;
    }
}
