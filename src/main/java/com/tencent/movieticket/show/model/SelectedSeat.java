/*
 * A serializable record of one chosen seat: its show, online, area and seat ids and names, plus a
 * float price.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

public class SelectedSeat implements Serializable {
    
    public String showId;
    public String onlineId;
    public String areaId;
    public String seatId;
    public String areaName;
    public String seatName;
    public float ticketPrice;
    
}
