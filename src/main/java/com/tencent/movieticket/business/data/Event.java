/*
 * Activity-page banner that implements IWYADBanner. Its constructors set the title and url and
 * default to shareable, setters fill in the display and share data, and the advertising and other
 * id getters return null, while setAdvertisingId ignores its argument. getShareContent never
 * returns an empty string.
 */
package com.tencent.movieticket.business.data;

import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

/**
 * 活动页
 */
public class Event implements IWYADBanner, UnProguardable, Serializable {

    private String title;

    private String url;

    private String showTitle;

    private String img;

    /**
     * true by default, including for the no-argument constructor.
     */
    private boolean mSharable = true;

    private String sharePic;

    private String shareContent;

    private String showUrl;

    private String shareHongbaoId;

    public Event() {

    }

    public Event(String title, String url) {
        // Activity pages built from a title and url are shareable unless the three-argument
        // constructor says otherwise.
        this(title, url, true);
    }

    public Event(String title, String url, boolean sharable) {
        this.title = title;
        this.url = url;
        this.mSharable = sharable;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setImgUrl(String img) {
        this.img = img;
    }

    @Override
    public boolean isSharable() {
        return mSharable;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    @Override
    public String getSharePic() {
        return sharePic;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    @Override
    public String getShareContent() {
        if (TextUtils.isEmpty(shareContent)) {
            // Null or empty content is replaced by two spaces and stored, so every later call
            // returns that same non-empty value.
            shareContent = "  ";
        }
        return shareContent;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public String getShowTitle() {
        return showTitle;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    @Override
    public String getShowUrl() {
        return showUrl;
    }

    /**
     * 获取Uuid
     *
     * @return 活动页没有UUID，返回null
     */
    @Override
    public String getUuid() {
        return null;
    }

    /**
     * The value is discarded; getAdvertisingId still returns null.
     */
    @Override
    public void setAdvertisingId(String advertisingId) {
    }

    @Override
    public String getAdvertisingId() {
        return null;
    }

    @Override
    public void setShareHongbaoId(String shareHongbaoId) {
        this.shareHongbaoId = shareHongbaoId;
    }

    @Override
    public String getShareHongbaoId() {
        return shareHongbaoId;
    }

    /**
     * 获取相关联的material ID
     *
     * @return 活动页没有material ID，返回null
     */
    @Override
    public String getMaterialId() {
        return null;
    }

    /**
     * 获取相关联的ID
     *
     * @return 活动页没有关联ID，返回null
     */
    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getImgUrl() {
        return img;
    }

}
