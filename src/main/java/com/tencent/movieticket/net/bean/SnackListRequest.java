/*
 * Builds a snack list request for one cinema number.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;

public class SnackListRequest extends BaseCacheRequest{

    public String cinemaNo;

    public SnackListRequest(String cinemaNo){
        this.cinemaNo = cinemaNo;
    }

}
