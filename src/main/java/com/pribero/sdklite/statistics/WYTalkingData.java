/*
 * Contract an analytics backend implements to receive what TCAgent forwards. Each method matches
 * one TCAgent method with the same arguments.
 */
package com.pribero.sdklite.statistics;

import android.app.Activity;
import android.content.Context;

public interface WYTalkingData {

    public void WYOnEvent(Context context, String eventID) ;

    public void WYOnEvent(Context context, String eventID, String talkingLabel) ;

    public void WYOnPageEnd(Context context, String pageName);

    public void WYOnPageStart(Context context, String pageName) ;

    public void WYOnPause(Activity activity) ;

    public void WYOnResume(Activity activity);

}
