/*
 * A read-only view of one discovery record; every count, time and type value comes back as a
 * string, and getPictures returns a raw list.
 */
package com.tencent.movieticket.business.topic;

import java.util.List;

public interface IDiscoveryInfo {
    String getActiveId();

    String getCover();

    String getDateTime();

    String getLikeNum();

    List getPictures();

    String getPictureNum();

    String getReadNum();

    String getSummary();

    String getTag();

    String getTitle();

    String getType();

    String getVideoTime();

    boolean isLike();
}
