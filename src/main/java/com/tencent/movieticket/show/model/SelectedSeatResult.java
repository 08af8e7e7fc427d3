/*
 * Carries the reply after a seat is picked: the seat's id and status, the user's seats, the total
 * amount and an end time.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectedSeatResult extends BaseResult implements Serializable {

    public SeatData data;

    public static class SeatData implements Serializable {

        /**
         * SeatResult here means the nested class below, not the top-level SeatResult, because the
         * member class shadows it.
         */
        public SeatResult seat;
        public ArrayList<SelectedSeat> userSeats;
        public int totalAmount;
        public int endTime;

    }

    public static class SeatResult implements Serializable {
        public String seatId;
        public String status;
    }
}
