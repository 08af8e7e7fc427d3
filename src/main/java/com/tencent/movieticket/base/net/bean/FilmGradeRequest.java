/*
 * Request that rates one movie; the id is fixed when the request is built and the score is set
 * later.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 打分API
 */
public class FilmGradeRequest extends BaseCacheRequest implements UnProguardable {
    //*********参数
    public String movieId;
    private String score;


    public FilmGradeRequest(String movieId) {
        this.movieId = movieId;
    }


    /**
     * Stores the score as its decimal string, e.g. 8 becomes "8"; until this is called, score is
     * null.
     */
    public void setScore(int score) {
        this.score = score + "";
    }
}
