/*
 * Serializable alarm record that adds to AlarmInfo an activity id, a notification title and text,
 * a URL, and start and end times held as longs.
 */
package com.tencent.movieticket.business.data.manager;

import com.tencent.movieticket.business.data.AlarmInfo;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class LiveAlarmInfo extends AlarmInfo implements UnProguardable, Serializable {
    public String activityId;
    public String notificationTitle;
    public String notificationContent;
    public String url;
    public long startTime;
    public long endTime;
}
