/*
 * Response model for a movie search. Its data carries the total hit count and the FilmSearch items
 * for the requested page.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.FilmSearch;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.ArrayList;

public class MovieSearchResponse extends BaseHttpResponse {
    
    public MovieSearchResponseData data;

    public static class MovieSearchResponseData {

        public int total;
        public ArrayList<FilmSearch> data;

    }
}
