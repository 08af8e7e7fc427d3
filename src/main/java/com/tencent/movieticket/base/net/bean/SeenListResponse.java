/*
 * Response listing seen films, each with text fields and a score held as a string but read as an
 * int.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

import java.util.List;

/**
 * SeenList接口
 *
 */
public class SeenListResponse extends BaseHttpResponse {
    public List<Seen> data;

    public static class Seen {
        public String id;
        private String score;
        public String name;
        public String longs;
        public String country;
        public String date;
        public String director;
        public String actor;
        public String remark;
        public String tags;
        public String created;
        public String detail;
        public String coverid;
        public String poster_url;
        public String will_flag;
        public String simple_remarks;

        /**
         * A missing or non-integer score such as null or "8.5" gives -1, while "85" gives 85.
         */
        public int getScore() {
            int scoreInt;
            try {
                scoreInt = Integer.valueOf(score);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                scoreInt = -1;
            }

            return scoreInt;
        }
    }
}
