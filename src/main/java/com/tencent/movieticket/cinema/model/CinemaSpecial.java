/*
 * Serializable pair of a type and a text string, listed by CinemasSearchItem.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class CinemaSpecial implements UnProguardable, Serializable {
    public String type;
    public String text;
}
