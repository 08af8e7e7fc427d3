/*
 * Client-built banner item, such as a titled page link, that implements the banner interface
 * without server ad data. It is sharable unless constructed with false. Its id, uuid, material id,
 * advertising id and monitor lists all return null, and setAdvertisingId ignores its input, so
 * reporting code gets no tracking data from it.
 */
package com.tencent.movieticket.ad;

import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

public class Event implements IWYADBanner, UnProguardable, Serializable {

    private String title;
    /**
     * True by default, also for the no-arg constructor. isSharable returns this flag as is,
     * without checking the share fields as Advertisement does.
     */
    private boolean mSharable = true;
    private String url;
    private String img;
    private String shareHongbaoId;
    private String shareContent;
    private String showUrl;
    private String showTitle;
    private String sharePic;

    public Event() {

    }

    public Event(String title, String url) {
        this(title, url, true);
    }

    public Event(String title, String url, boolean mSharable) {
        this.title = title;
        this.url = url;
        this.mSharable = mSharable;
    }


    public String getImgUrl() {
        return img;
    }

    public void setImgUrl(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getShowTitle() {
        return showTitle;
    }

    @Override
    public String getShowUrl() {
        return showUrl;
    }

    public String getShareHongbaoId() {
        return shareHongbaoId;
    }

    public void setShareHongbaoId(String shareHongbaoId) {
        this.shareHongbaoId = shareHongbaoId;
    }

    @Override
    public String getUuid() {
        // Events have no uuid; getId also returns null.
        return null;
    }


    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    @Override
    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean isSharable() {
        return mSharable;
    }

    @Override
    public String getShareContent() {
        // A null or empty value is replaced by two spaces and stored in the field, so callers
        // always get a non-empty string and later calls return the same value.
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = "  ";
        }
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    @Override
    public List<String> getClicks() {
        return null;
    }

    @Override
    public List<String> getShows() {
        return null;
    }


    /**
     * Events belong to no advertising slot, so the id is dropped.
     */
    @Override
    public void setAdvertisingId(String advertisingId) {
        // do nothing
    }

    @Override
    public String getAdvertisingId() {
        return null;
    }

    /**
     * Stored and returned as given; unlike Advertisement, getUrl does no decoding.
     */
    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getMaterialId() {
        return null;
    }

}
