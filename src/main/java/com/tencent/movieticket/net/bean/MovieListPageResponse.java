/*
 * Response model for one page of movies. The paging figures arrive as strings, so callers must
 * parse page, num, total_page and total_row before doing arithmetic.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.Movie;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.ArrayList;

public class MovieListPageResponse extends BaseHttpResponse {
    public MoviePageData data;

    public class MoviePageData {
        public String page;//数据起始页
        public String num;//每页数据个数
        public String total_page;//总页数
        public String total_row;//获取数据的总条数
        public ArrayList<Movie> list;
    }
}
