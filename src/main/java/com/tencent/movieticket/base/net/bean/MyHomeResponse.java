/*
 * Response for the home page: poster url and movie, plus want and seen counts.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class MyHomeResponse extends BaseHttpResponse {

    public Data data;

    public class Data {
        public String poster_url;
        public String poster_movie;
        public int wantCount;
        public int seenCount;
    }
}
