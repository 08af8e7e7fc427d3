/*
 * Handles the JPush notification-opened broadcast. It takes the first link found in the extras and
 * opens it through EventUrlHandler; with no link, or an empty one, it starts the main activity
 * instead.
 */
package com.tencent.movieticket.business.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.tencent.movieticket.QQMovieTicketActivity;
import com.tencent.movieticket.business.event.EventUrlHandler;

public class JPushReceiver extends BroadcastReceiver {

    // Extra keys under which the push payload may carry a link, tried in order
    private static final String[] LINK_KEYS = {"link", "Link", "LINK"};

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String link = null;
            // Keys are tried in array order and the first non-null value wins. An empty string
            // found under an earlier key still ends the search, so that case lands on the main
            // screen.
            for (String key : LINK_KEYS) {
                link = intent.getStringExtra(key);
                if (link != null) {
                    break;
                }
            }

            if (link == null || link.equals("")) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(context, QQMovieTicketActivity.class);
                // A receiver's context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            } else {
                new EventUrlHandler(context).openUrl(link);
            }
        }
    }
}
