/*
 * Response whose seatinfo field holds a SeatLockedInfo.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.SeatLockedInfo;
import com.tencent.movieticket.net.BaseHttpResponse;

public class CinemaRoomLockedSeatResponse extends BaseHttpResponse {

    public SeatLockedInfo seatinfo;
}
