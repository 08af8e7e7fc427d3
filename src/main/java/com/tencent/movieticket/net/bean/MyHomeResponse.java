/*
 * Response model whose data carries a poster movie and poster URL, plus the want and seen counts
 * as integers.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class MyHomeResponse extends BaseHttpResponse {
    public Data data;

    public class Data {
        public String poster_movie;
        public String poster_url;
        public int wantCount;
        public int seenCount;
    }
}
