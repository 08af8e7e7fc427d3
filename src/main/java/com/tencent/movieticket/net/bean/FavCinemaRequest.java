/*
 * Request that marks or unmarks a cinema as a favourite. action stays null until setAction is
 * called, and the class offers FAVORITE and NOFAVORITE as values for it.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class FavCinemaRequest extends BaseCacheRequest implements UnProguardable {
    public static final String FAVORITE = "favorite";
    public static final String NOFAVORITE = "nofavorite";

    private String action;

    public String cinemaId;

    public FavCinemaRequest(String cinemaId, String openId) {
        this.cinemaId = cinemaId;
        this.openId = openId;
    }

    public String getAction() {
        return action;
    }

    public String getCinemaId() {
        return cinemaId;
    }

    /**
     * Despite its name, this returns the inherited openId, not a movie id. setMovieId below writes
     * that same openId field.
     */
    public String getMovieId() {
        return openId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCinemaId(String cinemaId) {
        this.cinemaId = cinemaId;
    }

    public void setMovieId(String openId) {
        this.openId = openId;
    }

}
