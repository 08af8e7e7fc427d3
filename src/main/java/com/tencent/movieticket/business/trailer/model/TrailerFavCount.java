/*
 * Gson target for the whole reply envelope of the favour call: ret, msg, and a data object whose
 * favored value is kept as a string.
 */
package com.tencent.movieticket.business.trailer.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class TrailerFavCount implements UnProguardable, Serializable {

    public String ret;
    public String msg;
    public TrailerFav data;

    public static class TrailerFav implements UnProguardable, Serializable {
        public String favored;
    }
}
