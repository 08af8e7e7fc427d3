/*
 * Share payload filled by Gson from message JSON, with title, content, link, image and target
 * platform list; serializable.
 */
package com.tencent.movieticket.url;

import com.tencent.movieticket.business.data.SharePlatForm;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

public class UrlH5Info implements UnProguardable, Serializable {
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareImg;
    public List<SharePlatForm> platform;
}
