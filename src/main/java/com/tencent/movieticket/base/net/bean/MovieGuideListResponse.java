/*
 * Reply with one page of movie guides in data.list and the overall count in data.total.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.MovieGuide;

import java.util.List;

public class MovieGuideListResponse extends BaseHttpResponse{
    public MyMovieGuideListData data;

    public class MyMovieGuideListData{
        public int             total;
        public List<MovieGuide> list;
    }
}
