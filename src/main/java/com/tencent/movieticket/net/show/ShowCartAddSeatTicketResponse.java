/*
 * Reply to adding a seat: data carries an endTime, the seat's id and status, a totalAmount and the
 * user's selected seats. Both nested classes are Serializable, so they can be passed through Java
 * serialization.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.SelectedSeat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 加入购物车返回
 */
public class ShowCartAddSeatTicketResponse extends BaseHttpResponse {

    public SeatData data;

    public static class SeatData implements Serializable {
        public int endTime;                 //结束时间
        public SeatResult seat;
        public int totalAmount;
        public ArrayList<SelectedSeat> userSeats;
    }

    public static class SeatResult implements Serializable {
        public String seatId;
        public String status;
    }
}
