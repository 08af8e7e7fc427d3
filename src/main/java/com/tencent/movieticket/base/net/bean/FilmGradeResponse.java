package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

/**
 * 为某电影打分API
 */
public class FilmGradeResponse extends BaseHttpResponse {
}
