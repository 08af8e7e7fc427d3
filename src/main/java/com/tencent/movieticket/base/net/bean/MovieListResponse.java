/*
 * Movie list reply that also offers a copy sorted by ascending sort date, built once and then
 * reused.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.Movie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 电影列表
 *
 */
public class MovieListResponse extends BaseHttpResponse {
    public ArrayList<Movie> data;
    //排序后的
    private ArrayList<Movie> sortData;

    /**
     * 取得按时间排序后的电影
     */
    public ArrayList<Movie> getSortData() {
        if (sortData == null) {
            // Copying keeps the server order of data intact; data must be non-null here, and later
            // changes to data do not show up because the copy is kept.
            sortData = new ArrayList<Movie>(data);
            Collections.sort(sortData, new Comparator<Movie>() {
                @Override
                public int compare(Movie o1, Movie o2) {
                    // Ascending order, e.g. sort dates 9, 2, 5 become 2, 5, 9; equal dates keep
                    // their relative order because Collections.sort is stable.
                    if (o1.getSortDate() > o2.getSortDate()) {
                        return 1;
                    } else if (o1.getSortDate() < o2.getSortDate()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        return sortData;
    }

}
