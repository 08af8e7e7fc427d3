/*
 * Reply to the movie-people request; data holds one FilmPeople entry per person returned.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.FilmPeople;

import java.util.List;

/**
 * 电影人信息接口
 */
public class FilmPeopleResponse extends BaseHttpResponse {
    public List<FilmPeople> data;
}
