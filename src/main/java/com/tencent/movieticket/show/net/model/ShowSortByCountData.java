/*
 * Holds the comment counts for the new, hot, good and bad categories.
 */
package com.tencent.movieticket.show.net.model;

import com.google.gson.annotations.SerializedName;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class ShowSortByCountData implements UnProguardable,Serializable {
    /**
     * new is a Java keyword, so Gson maps that JSON key to this field.
     */
    @SerializedName("new")
    public int news;
    public int hot;
    public int good;
    public int bad;


}
