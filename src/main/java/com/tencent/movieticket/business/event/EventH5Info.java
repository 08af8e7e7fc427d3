/*
 * Serializable holder for a share's title, text, image, link and target platforms, with fields
 * only and no behaviour.
 */
package com.tencent.movieticket.business.event;

import com.tencent.movieticket.business.data.SharePlatForm;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

public class EventH5Info implements UnProguardable, Serializable {

    public String shareTitle;
    public String shareContent;
    public String shareImg;
    public String shareUrl;
    public List<SharePlatForm> platform;

}
