package com.tencent.movieticket.adapter;

import com.tencent.qqlive.api.Episode;

/**
 * One grid cell. Kind 0 holds an episode and its image. Kind 1 holds only an image URL, with
 * episode null.
 */
public class MovieDetailGridAdapter$GridItem {
    int kind;
    Episode episode;
    String imageUrl;
}
