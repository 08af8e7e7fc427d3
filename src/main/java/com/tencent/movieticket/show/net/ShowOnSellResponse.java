package com.tencent.movieticket.show.net;

import java.io.Serializable;

/**
 * Holds the area of a show on sale that the section picker hands to its listener.
 */
public class ShowOnSellResponse {

    public static class AreaTypeInfo implements Serializable {
        public String sectionId;
        public String onlineId;
        public String showId;
    }
}
