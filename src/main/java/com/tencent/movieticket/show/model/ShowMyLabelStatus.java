/*
 * A user's label status for a show, holding a type and a rate text that are turned into an int
 * score and a validity check.
 */
package com.tencent.movieticket.show.model;

import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class ShowMyLabelStatus implements UnProguardable, Serializable {
    public String type;
    public String ratePercent;
    private String rate;
    
    /**
     * A null or non-numeric rate is caught, logged, and scored as 0.
     */
    public int getScore() {
        int rateInt = 0;
        try {
            rateInt = Integer.parseInt(rate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rateInt;
    }
    
    public boolean hasValidScore() {
        // Only type "collect", compared without regard to case, can pass; the score test itself is
        // left to FilmDetailHelper.isThreshold.
        return "collect".equalsIgnoreCase(type)
               && FilmDetailHelper.isThreshold(getScore());
    }
}
