/*
 * Common contract that the home carousel and UrlHandler use for any banner item. Advertisement
 * implements it for server ads and Event for client-built items, covering link, image, sharing and
 * tracking data.
 */
package com.tencent.movieticket.ad;

import java.util.List;

/**
 * 广告Banner对外统一的模板
 */

public interface IWYADBanner {
    public String getUrl();
    public String getShareContent();
    public String getSharePic();
    public String getId();
    public String getImgUrl();
    public String getTitle();
    public String getShowTitle();
    public String getShowUrl();
    public String getUuid();
    public boolean isSharable();
    public List<String> getClicks();
    public List<String> getShows();
    public void setAdvertisingId(String advertisingId);
    public String getAdvertisingId();
    public void setUrl(String url);
    public String getMaterialId();
}
