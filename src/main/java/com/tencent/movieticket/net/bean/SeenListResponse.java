/*
 * Watched-movie list; each Seen keeps score as text, and getScore converts it to a number.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.List;

/**
 * 已看电影列表
 */

public class SeenListResponse extends BaseHttpResponse {


    public List<Seen> data;

    public static class Seen {

        public String id;

        public String name;

        public String coverid;

        // 简单感想
        public String simple_remarks;

        public String date;

        // 感想
        public String remark;

        public String longs;

        public String actor;

        public String country;

        public String director;

        public String poster_url;

        public String detail;

        private String score;

        public String tags;

        // 填在哪里
        public String will_flag;

        // 填写时间
        public String created;

        /**
         * Returns -1 when score is missing or not a whole number: "8" gives 8, while "8.5" or null
         * throws NumberFormatException, which is caught and printed.
         */
        public int getScore() {
            int mScore = -1;
            try {
                mScore = Integer.valueOf(score);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return mScore;
        }
    }
}
