/*
 * Declares the full set of accessors for one movie's detail record.
 * MovieDataManager.parseMovieDetail fills it through these setters, and Movie implements it
 * together with IMovieSimple. Videos, posters and stills use raw List and ArrayList types;
 * parseMovieDetail stores picture URL strings from parseImageUrls in posters and stills.
 */
package com.tencent.movieticket.data.movie;

import java.util.ArrayList;
import java.util.List;

public interface IMovieDetail {
    public List getVideos();

    public void setVideos(List videos);

    public String getDetail();

    public void setDetail(String detail);

    /**
     * In Movie the list getters return null until their setter runs, whereas the String getters
     * return "" for unset values.
     */
    public ArrayList getPosters();

    public void setPosters(ArrayList posters);

    public String getDate();

    public String getName();

    public ArrayList getStills();

    public void setStills(ArrayList stills);

    public void setVFlag(String vFlag);

    public void setSFlag(String sFlag);

    public String getDirector();

    public void setDirector(String director);

    public String getActor();

    public void setActor(String actor);

    public void setCountry(String country);

    public void setTags(String tags);

    public String getCoverId();

    public String getTags();

    public String getPics();

    public void setName(String name);

    public String getCountry();

    public void setLongs(String longs);

    public void setDate(String date);

    public void setRemark(String remark);

    public void setCoverId(String coverId);

    public void setMoviePhotosIpad(String moviePhotosIpad);

    public void setScore(String score);

    public String getScore();

    public void setPics(String pics);

    public String getLongs();

    public String getId();

    public void setId(String id);

    public void setShareUrl(String shareUrl);

    public void setFlagActAndroid(String flagActAndroid);

    public void setActLinkAndroid(String actLinkAndroid);
}
