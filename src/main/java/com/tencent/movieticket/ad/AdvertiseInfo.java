/*
 * Plain data holder for a list of advertisements, each with id, image, link, title, film id and a
 * description that defaults to empty.
 */
package com.tencent.movieticket.ad;

import java.util.List;

public class AdvertiseInfo {
    public List<Advertise> advertises;

    public static class Advertise {
        public String id;
        public String imageUrl;
        public String linkUrl;
        public String title;
        public String filmId;
        public String description = "";
    }
}
