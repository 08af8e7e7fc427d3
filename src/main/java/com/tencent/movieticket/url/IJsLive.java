/*
 * Callback receiver for results of booking, cancelling and checking live reminders.
 */
package com.tencent.movieticket.url;

public interface IJsLive extends IJs {
    void onLiveNotificationResult(boolean isSuccess, boolean isLive);

    void onLiveNotificationStatus(boolean isBooked);
}
