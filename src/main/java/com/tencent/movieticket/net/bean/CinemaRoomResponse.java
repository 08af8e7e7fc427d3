/*
 * Response whose payload is a single CinemaHall in data.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.CinemaHall;
import com.tencent.movieticket.net.BaseHttpResponse;

public class CinemaRoomResponse extends BaseHttpResponse{

    public CinemaHall data;
}
