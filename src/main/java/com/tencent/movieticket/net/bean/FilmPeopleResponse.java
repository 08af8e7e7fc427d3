/*
 * Response whose data field holds the list of FilmPeople entries from the reply.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.FilmPeople;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.List;

public class FilmPeopleResponse extends BaseHttpResponse {
    public List<FilmPeople> data;
}
