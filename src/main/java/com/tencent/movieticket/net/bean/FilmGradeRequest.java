/*
 * Rating request for a movie. setScore stores the score as decimal text, so 8 becomes "8", and
 * score stays null until it is called.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class FilmGradeRequest extends BaseCacheRequest implements UnProguardable {

    public String movieId;
    private String score;

    public FilmGradeRequest(String movieId) {
        this.movieId = movieId;
    }

    public void setScore(int score) {
        this.score = score + "";
    }
}
