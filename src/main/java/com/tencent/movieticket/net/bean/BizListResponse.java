/*
 * Response holding an array of Biz entries, each tied to a movie id with start and end strings, a
 * platform list, background and guide images, and nested recommendation entries.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class BizListResponse extends BaseHttpResponse {
    public Biz[] data;

    /**
     * Biz and BizRecommend both implement Serializable, and their fields are strings and arrays,
     * so a Biz with its recommend array serializes as one object graph.
     */
    public static class Biz implements UnProguardable, Serializable {
        public String[] platform;
        public String movieId;
        public String start;
        public String end;
        public String background_img;
        public String background_img_blur;
        public String guide_pic;
        public BizRecommend[] recommend;

        public static class BizRecommend implements UnProguardable, Serializable {
            public String name;
            public String remark;
            public String avatar;
            public String content;
        }
    }
}
