/*
 * Stores one movie's fields as plain strings, plus three lists and a boolean, and implements both
 * IMovieSimple and IMovieDetail, so a list entry and a detail record share one type. Every String
 * getter goes through nullToEmpty, so unset or null fields read as "". The list getters return the
 * stored reference, which is null until set. Setters store values as given, with no checks.
 */
package com.tencent.movieticket.data.movie;

import java.util.ArrayList;
import java.util.List;

public class Movie implements IMovieDetail, IMovieSimple {

    private String id = null;
    private String name = null;
    private String director = null;
    private String actor = null;
    private String date = null;
    private String score = null;
    private String flagActIos = null;
    private String country = null;
    private String remark = null;
    private String tags = null;
    private String vFlag = null;
    private String coverId = null;
    private String longs = null;
    private String sFlag = null;
    private String pics = null;
    private String detail = null;
    private String moviePhotosIpad = null;
    private String shareUrl = null;
    private String flagHaveSche = null;
    /**
     * Defaults to false; MovieDataManager's list parser sets it to true only for lists parsed
     * through parseFlaggedMovieList.
     */
    private boolean flagged;
    private String extra = null;
    private String flagActAndroid = null;
    private String actLinkAndroid = null;
    /**
     * In parseMovieDetail, videos receives the list handed to VideoUtil.loadVideoDetails, and
     * posters and stills receive URL strings.
     */
    private List videos;
    private ArrayList posters;
    private ArrayList stills;
    private String preSale = null;
    
    /**
     * Resets every field to the same default its declaration already gives, so a new Movie has all
     * String fields null, flagged false and all lists null.
     */
    public Movie() {
        id = null;
        name = null;
        director = null;
        actor = null;
        date = null;
        score = null;
        flagActIos = null;
        country = null;
        remark = null;
        tags = null;
        vFlag = null;
        coverId = null;
        longs = null;
        sFlag = null;
        pics = null;
        detail = null;
        moviePhotosIpad = null;
        shareUrl = null;
        flagHaveSche = null;
        flagged = false;
        extra = null;
        flagActAndroid = null;
        actLinkAndroid = null;
        videos = null;
        posters = null;
        stills = null;
        preSale = null;
    }

    /**
     * Maps null to "" and leaves other strings unchanged, including "". This lets callers such as
     * parseMovieDetail pass getter results straight to split without null checks.
     */
    private String nullToEmpty(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }
    
    public String getId() {
        return nullToEmpty(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPosters(ArrayList posters) {
        this.posters = posters;
    }

    public void setVideos(List videos) {
        this.videos = videos;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getName() {
        return nullToEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStills(ArrayList stills) {
        this.stills = stills;
    }

    public String getDirector() {
        return nullToEmpty(director);
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActor() {
        return nullToEmpty(actor);
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getDate() {
        return nullToEmpty(date);
    }

    public void setDate(String date) {
        this.date = date;
    }
    
    public void setCountry(String country) {
        this.country = country;
    }
    
    public String getCountry() {
        return nullToEmpty(country);
    }
    
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    public String getTags() {
        return nullToEmpty(tags);
    }
    
    public void setTags(String tags) {
        this.tags = tags;
    }
    
    public void setCoverId(String coverId) {
        this.coverId = coverId;
    }
    
    public String getCoverId() {
        return nullToEmpty(coverId);
    }
    
    public void setPics(String pics) {
        this.pics = pics;
    }
    
    public String getPics() {
        return nullToEmpty(pics);
    }

    public void setLongs(String longs) {
        this.longs = longs;
    }
    
    public String getLongs() {
        return nullToEmpty(longs);
    }
    
    public void setMoviePhotosIpad(String moviePhotosIpad) {
        this.moviePhotosIpad = moviePhotosIpad;
    }
    
    public String getScore() {
        return nullToEmpty(score);
    }
    
    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * Movie; it is null until setVideos runs.
     */
    public List getVideos() {
        return videos;
    }
    
    public void setScore(String score) {
        this.score = score;
    }
    
    /**
     * Like getVideos, this hands out the stored reference or null; parseMovieDetail fills it from
     * parseImageUrls with a first argument of 3.
     */
    public ArrayList getPosters() {
        return posters;
    }
    
    public void setVFlag(String vFlag) {
        this.vFlag = vFlag;
    }
    
    /**
     * Filled from the same pics string as the posters, differing only in the value 2 passed to
     * parseImageUrls.
     */
    public ArrayList getStills() {
        return stills;
    }
    
    public void setSFlag(String sFlag) {
        this.sFlag = sFlag;
    }
    
    /**
     * Holds the raw flag_have_sche string, or "" when the key was absent, since optString yields
     * "" for a missing key.
     */
    public String getFlagHaveSche() {
        return nullToEmpty(flagHaveSche);
    }
    
    public void setDetail(String detail) {
        this.detail = detail;
    }
    
    public void setFlagActAndroid(String flagActAndroid) {
        this.flagActAndroid = flagActAndroid;
    }
    
    public boolean isFlagged() {
        return flagged;
    }
    
    public String getExtra() {
        return nullToEmpty(extra);
    }
    
    public String getDetail() {
        return nullToEmpty(detail);
    }
    
    public void setActLinkAndroid(String actLinkAndroid) {
        this.actLinkAndroid = actLinkAndroid;
    }
    
    public String getPreSale() {
        return nullToEmpty(preSale);
    }
    
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setFlagActIos(String flagActIos) {
        this.flagActIos = flagActIos;
    }

    public void setFlagHaveSche(String flagHaveSche) {
        this.flagHaveSche = flagHaveSche;
    }

    /**
     * Stores the value read from the pre_sale key; getPreSale returns it with null turned into "".
     */
    public void setPreSale(String pre_sale) {
        this.preSale = pre_sale;
    }

}
