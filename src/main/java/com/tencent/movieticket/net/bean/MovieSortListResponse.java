/*
 * Response model whose data field carries a plain list of Movie items, with no paging fields.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.Movie;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.ArrayList;

public class MovieSortListResponse extends BaseHttpResponse {
    public ArrayList<Movie> data;
}
