/*
 * Picks one start-up poster from a list to suit a screen size. setPosters stores the list,
 * selectPoster runs findBestPosterIndex with the screen width and height and keeps the result in
 * selectedIndex, and getSelectedPoster reads that index back. Only posters whose date range covers
 * the current time, as judged by isActive, are considered.
 */
package com.tencent.movieticket.data.act;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdTips {

    /**
     * Raw list of StartUpPoster objects; each element is cast back to StartUpPoster when read.
     */
    ArrayList posters;
    /**
     * Index into posters stored by selectPoster, -1 when no poster qualified; it holds 0 until
     * selectPoster runs.
     */
    private int selectedIndex;

    public static class Ad {

    }

    /**
     * One poster entry. Width, height and dates stay as the strings read from JSON, and
     * findBestPosterIndex and isActive convert them when they need numbers or dates.
     */
    public static class StartUpPoster {
        String picUrl;
        String startDate;
        String endDate;
        String resolution;
        String width;
        String height;

        public String getWidth() {
            return width;
        }

        public void setWidth( String width ) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight( String height ) {
            this.height = height;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setResolution( String resolution ) {
            this.resolution = resolution;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setPicUrl( String picUrl ) {
            this.picUrl = picUrl;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setStartDate( String startDate ) {
            this.startDate = startDate;
        }

        public void setEndDate( String endDate ) {
            this.endDate = endDate;
        }
    }

    private int findBestPosterIndex( int wdith, int height ) {
        // The screen ratio height/width is shifted one decimal place and later truncated by
        // intValue, so ratios are compared in tenths: 1920/1080 = 1.777... becomes 17.
        BigDecimal bigDecimal1 = new BigDecimal( ( ( double )height ) / wdith );
        BigDecimal bigDecimal2 = bigDecimal1.movePointRight( 1 );

        BigDecimal bigDecimalTmp;
        int radioExactly = Integer.MAX_VALUE;
        int index = -1;
        int tmpIndex = -1;
        // Keeps the active poster whose truncated ratio is nearest the screen's. A 1136x640 poster
        // gives 17 and a difference of 0 against a 1920x1080 screen, while an 800x480 one gives 16
        // and a difference of 1. Strict < keeps the earliest poster on ties.
        for ( int i = 0 ; i < posters.size() ; i++ ) {
            if ( isActive( ( StartUpPoster )posters.get( i ) ) ) {
                int posterHeight = Integer.parseInt( ( ( StartUpPoster )posters.get( i ) ).getHeight() );
                int posterWidth = Integer.parseInt( ( ( StartUpPoster )posters.get( i ) ).getWidth() );
                if ( posterHeight != 0 && posterWidth != 0 ) {
                    bigDecimalTmp = new BigDecimal( ( double )posterHeight / posterWidth ).movePointRight( 1 );
                    if ( Math.abs( bigDecimal2.intValue() - bigDecimalTmp.intValue() )
                                    < radioExactly ) {
                        radioExactly = Math.abs( bigDecimal2.intValue()
                                        - bigDecimalTmp.intValue() );
                        index = i;
                    }
                } else {
                    // poster without a usable size, used when no ratio matches
                    tmpIndex = i;
                }
            }
        }

        // A poster with a matching ratio wins over a zero-sized one, and -1 comes back when no
        // poster is active, which getSelectedPoster turns into null.
        if ( index != -1 ) {
            return index;
        } else {
            return tmpIndex;
        }
    }

    public StartUpPoster getSelectedPoster() {
        if ( selectedIndex >= 0 ) {
            return ( StartUpPoster )posters.get( selectedIndex );
        }
        return null;
    }

    public void selectPoster( int width, int height ) {
        selectedIndex = findBestPosterIndex( width, height );
    }

    public void setPosters( ArrayList poster ) {
        this.posters = poster;
    }

    /**
     * Active from the start date's midnight through the whole end date, bounds included; any parse
     * failure, including a missing date, counts as inactive.
     */
    public boolean isActive( StartUpPoster poster ) {
        try {
            DateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
            Date d1;
            Date d2;

            d1 = sdf.parse( poster.getStartDate() );
            d2 = sdf.parse( poster.getEndDate() );

            // One day is added to the end date's midnight in the default time zone.
            long t1 = d2.getTime() + 24 * 60 * 60 * 1000;
            long t2 = d1.getTime();

            long t3 = System.currentTimeMillis();
            if ( t3 >= t2 && t3 <= t1 ) {
                return true;
            } else {
                return false;
            }

        } catch ( Exception e ) {
            return false;
        }
    }
}
