/*
 * Serializable recommended item listed under a movie, holding its id, title, tag, order and link,
 * plus the title, image and link used to share it.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class MovieRecommended implements UnProguardable, Serializable {
   public int id;
   public String title;
   public String tag;
   public String share_img;
   public String order;
   public int movie_id;
   public String url;
   public String share_title;


   public String share_show_title;
   public String share_second_title;


   public String share_url;
}
