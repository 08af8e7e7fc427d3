/*
 * One calendar day with its show count, whose start and end times are stored as strings and read
 * back as longs.
 */
package com.tencent.movieticket.show.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.math.BigDecimal;

public class ShowDay implements UnProguardable {
    
    public String date;
    
    private String showStartTime;
    
    private String showEndTime;
    
    public int count;
    
    public long getShowStartTime() {
        // Parsing goes through BigDecimal, so "1234.9" is accepted and truncated to 1234. Null or
        // unparsable text is caught, and the method then returns 0.
        long time = 0;
        try {
            time = new BigDecimal(showStartTime).longValue();
        } catch (Exception e) {
            
        }
        
        return time;
    }
    
    public long getShowEndTime() {
        long time = 0;
        try {
            time = new BigDecimal(showEndTime).longValue();
        } catch (Exception e) {
            
        }
        
        return time;
    }
}
