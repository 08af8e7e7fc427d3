/*
 * Static facade that passes events, page start and end, and activity resume and pause to the
 * WYTalkingData registered on the WYStatistics singleton. Each method checks for a registered
 * instance first. Until setWYTalkingData supplies one, or after it is set back to null, every call
 * is silently dropped and nothing is thrown.
 */
package com.pribero.sdklite.statistics;

import android.app.Activity;
import android.content.Context;

public class TCAgent {

    public static final String TAG="TCAgent";

    /**
     * Forwards to the two-argument WYOnEvent, with no label.
     */
    public static void onEvent(Context context, String eventID) {

        if(WYStatistics.getInstance().getWYTalkingData()!=null){
            WYStatistics.getInstance().getWYTalkingData().WYOnEvent(context,eventID);
        }
    }

    /**
     * The label is passed unchanged to the three-argument WYOnEvent.
     */
    public static void onEvent(Context context, String eventID, String talkingLabel) {

        if(WYStatistics.getInstance().getWYTalkingData()!=null){
            WYStatistics.getInstance().getWYTalkingData().WYOnEvent(context,eventID,talkingLabel);
        }
    }


    /**
     * Page hooks take a Context and the page name. The same name should be given to onPageStart
     * and onPageEnd so the backend can match the pair.
     */
    public static void onPageEnd(Context context, String pageName) {
        if(WYStatistics.getInstance().getWYTalkingData()!=null){
            WYStatistics.getInstance().getWYTalkingData().WYOnPageEnd(context,pageName);
        }
    }

    public static void onPageStart(Context context, String pageName) {
        if(WYStatistics.getInstance().getWYTalkingData()!=null){
            WYStatistics.getInstance().getWYTalkingData().WYOnPageStart(context,pageName);
        }
    }

    /**
     * Activity hooks take the Activity itself instead of a page name.
     */
    public static void onResume(Activity activity) {
        if(WYStatistics.getInstance().getWYTalkingData()!=null){
            WYStatistics.getInstance().getWYTalkingData().WYOnResume(activity);
        }
    }

    public static void onPause(Activity activity) {

        if(WYStatistics.getInstance().getWYTalkingData()!=null){
            WYStatistics.getInstance().getWYTalkingData().WYOnPause(activity);
        }

    }
}
