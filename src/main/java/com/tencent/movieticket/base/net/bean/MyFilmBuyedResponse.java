/*
 * Response whose data wraps a list of integer movie ids under the movie_id field.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class MyFilmBuyedResponse extends BaseHttpResponse {

    public MyFilmBuyed data;

    public static class MyFilmBuyed implements Serializable {
        public ArrayList<Integer> movie_id;
    }
}
