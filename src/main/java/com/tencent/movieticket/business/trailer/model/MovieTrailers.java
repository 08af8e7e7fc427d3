/*
 * Data holders that Gson fills from the data object of the movie trailer list reply. Field names
 * serve as the JSON keys, so they must stay exactly as they are.
 */
package com.tencent.movieticket.business.trailer.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MovieTrailers implements UnProguardable {
    public int score;
    public String movie_id;
    /**
     * These paging fields describe the page that the server returned; TrailerParam.create asks for
     * pager 1 with num 10000.
     */
    public int total_row;
    public int num;
    public StatisticsBean sche_statistics;
    public int total_page;
    public String movie_name;
    public int page;
    public List<MovieTrailer> list;
    public static class StatisticsBean implements UnProguardable, Serializable{
        public int cinema_count;
    }

    public static class MovieTrailer implements UnProguardable, Serializable{
        public int is_main;
        public String update_time;
        public String vid;
        public String video_url;
        public String cover_img;
        public String video_name;
        public int duration;
        public int favor_count;
        public ArrayList<String> tags;
        public String description;
        public String type_first;
        public String type_second;
    }
}
