/*
 * One page of movies with its paging figures; total_row, total_page, num and page arrive as
 * strings, so callers must parse them before doing arithmetic.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.Movie;

import java.util.ArrayList;

/**
 * 正在热映电影列表
 */
public class MovieListPageResponse extends BaseHttpResponse {
    public MoviePageData data;

    public class MoviePageData{
        public String               total_row;
        public String               total_page;
        public String               num;
        public String               page;
        public ArrayList<Movie>     list;
    }
}
