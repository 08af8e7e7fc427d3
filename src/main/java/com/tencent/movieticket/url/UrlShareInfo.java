/*
 * Holds share content for one page: title, body text, icon, target link and their display
 * variants, plus optional per-platform entries and success and failure callback strings. Instances
 * are filled through the public fields and setters or by the two factories, which copy from an ad
 * banner or a recommended-movie item. getPlatFormList builds a ShareEntry for each platform from
 * these fields the first time it finds a list. setupShareEntry applies the same fields to an entry
 * the caller supplies.
 */
package com.tencent.movieticket.url;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.movieticket.ad.IWYADBanner;
import com.tencent.movieticket.business.data.MovieRecommended;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdklite.share.platform.share.ShareType;

import java.io.Serializable;
import java.util.List;

public class UrlShareInfo implements UnProguardable, Serializable {

    public String title;
    public String icon;
    public String url;
    public String content;
    public String showUrl;
    public String showTitle;
    public String loginmsg;
    public String eventid;

    public boolean defaultShare = true;
    /**
     * Transient, so a deserialized copy starts at false and getPlatFormList rebuilds the entries
     * on its next call.
     */
    private transient boolean initList;

    private List<SharePlatForm> platFormList;
    private String sucCallback;
    private String failCallback;

    public String getFailCallback() {
        return failCallback;
    }

    public List<SharePlatForm> getPlatFormList(Context context) {
        // Entries are built once per instance. A list assigned by setPlatFormList after that build
        // is not processed. A null list leaves the flag false, so a list set later is still
        // handled.
        if (!initList && platFormList != null) {
            initList = true;
            for (SharePlatForm form : platFormList) {
                // Each platform gets its own target from form.url but shares this object's title,
                // content and icon.
                form.shareEntry = getShareEntry(context, form.url);
            }
        }
        return platFormList;
    }

    public String getSucCallback() {
        return sucCallback;
    }

    public void setFailCallback(String failCallback) {
        this.failCallback = failCallback;
    }

    public void setPlatFormList(List<SharePlatForm> platFormList) {
        this.platFormList = platFormList;
    }

    public void setSucCallback(String sucCallback) {
        this.sucCallback = sucCallback;
    }

    public static UrlShareInfo fromBanner(IWYADBanner iwyadBanner) {
        UrlShareInfo shareInfo = new UrlShareInfo();
        shareInfo.title = iwyadBanner.getTitle();
        shareInfo.content = iwyadBanner.getShareContent();
        shareInfo.icon = iwyadBanner.getSharePic();
        shareInfo.url = iwyadBanner.getUrl();
        shareInfo.showUrl = iwyadBanner.getShowUrl();
        shareInfo.showTitle = iwyadBanner.getShowTitle();
        return shareInfo;
    }

    /**
     * showUrl comes from the item's url rather than share_url, so the displayed link and the
     * shared link can differ.
     */
    public static UrlShareInfo fromMovieRecommendedNews(MovieRecommended movieRecommended) {
        UrlShareInfo shareInfo = new UrlShareInfo();
        shareInfo.title = movieRecommended.share_title;
        shareInfo.content = movieRecommended.share_second_title;
        shareInfo.icon = movieRecommended.share_img;
        shareInfo.url = movieRecommended.share_url;
        shareInfo.showTitle = movieRecommended.share_show_title;
        shareInfo.showUrl = movieRecommended.url;
        return shareInfo;
    }

    /**
     * Fills an existing entry with this.url as the target. Without an icon the entry loads its
     * logo bitmap instead of an image url.
     */
    public void setupShareEntry(Context context, ShareEntry shareEntry) {
        shareEntry.setSummary(title).setDescription(content).setTargetUrl(url).setExtra(this);
        if (!TextUtils.isEmpty(icon)) {
            shareEntry.setDefaultImageUrl(icon);
        } else {
            shareEntry.loadLogoBitmap();
        }
    }

    /**
     * Same fill as setupShareEntry, but on a new image-and-content entry that targets the given
     * platform url rather than this.url.
     */
    private ShareEntry getShareEntry(Context context, String url) {
        ShareEntry shareEntry = new ShareEntry(context, ShareType.SHARE_IMAGE_CONTENT);
        shareEntry.setSummary(title).setDescription(content).setTargetUrl(url).setExtra(this);
        if (!TextUtils.isEmpty(icon)) {
            shareEntry.setDefaultImageUrl(icon);
        } else {
            shareEntry.loadLogoBitmap();
        }
        return shareEntry;
    }
}
