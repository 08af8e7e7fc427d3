/*
 * Serializable record of one recommended news item for a movie, carrying its link, title and
 * ordering value, plus the title, subtitle, image and link used when sharing it.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class MovieRecommendedNews implements UnProguardable , Serializable{
    public String share_url;
    public String share_show_title;
    public String tag;
    public int id;
    public String share_second_title;
    public String share_img;
    public String url;
    public String order;
    public String share_title;
    public String title;
    public int movie_id;
}
