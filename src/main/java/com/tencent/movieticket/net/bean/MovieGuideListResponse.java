/*
 * Response model for the guide list. Its data wraps one page of MovieGuide items from the business
 * data package together with the total count.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.MovieGuide;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.List;

public class MovieGuideListResponse extends BaseHttpResponse {
    public MyMovieGuideListData data;

    public class MyMovieGuideListData {
        public List<MovieGuide> list;//	导览列表
        public int total;//	总数
    }
}
