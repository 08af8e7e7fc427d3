/*
 * Gson target for the hot trailer reply. It has a top-level data array whose entries carry
 * poster_url and name, which TrailerHotAdapter displays, plus other string fields.
 */
package com.tencent.movieticket.business.trailer.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

public class TrailerHot implements UnProguardable, Serializable {

    public List<Trailer> data;
    public static class Trailer implements UnProguardable {
        public String poster_url;
        public String name;
        public String url;
        public String date;
        public String prevue;
        public String id;
    }
}
