/*
 * Holds delivery tracking for an order: an info block with delivCompany, delivNo, code and msg,
 * and a list of track points, each with an address, a time and a remark.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.List;

public class ShowOrderDeliveryResponse extends BaseHttpResponse {
    public Data data;

    public static class Info {
        public String code;
        public String delivCompany;
        public String delivNo;
        public String msg;
    }

    public static class Tracks {
        public String acceptAddress;
        public String acceptTime;
        public String remark;

        /**
         * These are plain boolean fields next to the three strings. Nothing in this class ties
         * their values to those strings.
         */
        public boolean setAcceptAddress;
        public boolean setAcceptTime;
        public boolean setRemark;

        /**
         * transient, so Java serialization leaves it out, and it starts false on every new
         * instance.
         */
        public transient boolean isNullData = false;
    }

    public static class Data {
        public Info info;
        public List<Tracks> tracks;
    }

}
