/*
 * Response for delivery tracking: data holds courier info and a list of track entries, and each
 * text field in a track is paired with a set flag.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;

import java.util.List;

public class ShowOrderDeliveryResponse extends BaseHttpResponse{
    public Data data;
    public static class Data {
        public Info info;
        public List<Tracks> tracks;
    }


    public static class Info {
        public String msg;
        public String code;
        public String delivCompany;
        public String delivNo;
    }

    public static class Tracks {
        public String acceptTime;
        public boolean setAcceptTime;
        public String acceptAddress;
        public boolean setAcceptAddress;
        public String remark;
        public boolean setRemark;
        /**
         * Transient, so a deserializer that honors the modifier never fills it; it starts as
         * false.
         */
        public transient boolean isNullData = false;
    }


}
