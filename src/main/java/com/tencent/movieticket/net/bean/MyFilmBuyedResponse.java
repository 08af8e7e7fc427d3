/*
 * Response model whose data wraps a list of integer movie ids in a Serializable holder.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class MyFilmBuyedResponse extends BaseHttpResponse {
    public MyFilmBuyed data;

    public static class MyFilmBuyed implements Serializable {
        public ArrayList<Integer> movie_id;
    }
}
