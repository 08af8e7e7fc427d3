/*
 * Holds one advertisement list response: a result code, a message and a list of banner entries,
 * each with title, images, link and order.
 */
package com.tencent.movieticket.business.data;

import java.util.List;

public class AdvertiseInfo {

    public String message;
    public int result;
    public List<Advertise> data;

    public static class Advertise {
        public String title;
        public String img1;
        public String img2;
        /**
         * link starts as an empty string, not null, when nothing sets it.
         */
        public String link = "";
        public int order;
        public String aimg1;
        public String aimg2;
        public String aimg3;
        public String flimid;
    }
}
