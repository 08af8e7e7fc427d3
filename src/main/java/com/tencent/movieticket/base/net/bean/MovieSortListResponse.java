/*
 * Response whose data field holds the list of Movie objects returned for a sorted movie list.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.Movie;

import java.util.ArrayList;

public class MovieSortListResponse extends BaseHttpResponse {
    public ArrayList<Movie> data;
}
