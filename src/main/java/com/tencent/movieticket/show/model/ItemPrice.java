/*
 * A serializable price tier of a show, with its ids, colour, a float ticketPrice and ticket and
 * stock counts.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

public class ItemPrice implements Serializable {
    public String priceLevel;
    public String basisPriceId;
    public int bpType;
    public String color;
    public String priceId;
    public String showNane;
    public float ticketPrice;
    public int ticketNum;
    public int stockNum;
}
