/*
 * Carries one banner advertisement and exposes it through the IWYADBanner accessors, mapping its
 * url, image, id, share text and uuid fields onto the interface methods. The advertising id is not
 * a public field; Advertising.fromJsonList sets it on each object after parsing. Several interface
 * methods return null or do nothing here.
 */
package com.tencent.movieticket.business.data;

import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.net.URLDecoder;

public class Advertisement implements IWYADBanner, UnProguardable, Serializable {
    public String url;
    public int delayTime;
    public String img;
    public String title;
    public String fontColor;
    public String content;
    public String bg;
    public String sharedContent;
    public String sharedUrl;
    public String nextImg;
    public String preImg;
    public String advertisementId;
    public String materialId;
    public String materialId1;
    public String materialId2;
    public String img1;
    public String img2;
    public String adsid;
    public String advertisementUuid;
    public String frame;

    private String advertisingId;

    /**
     * True only when title is non-empty and contains the literal video-ad marker text, so the ad
     * kind is read from the title.
     */
    public boolean isVideo(){
        return !TextUtils.isEmpty(title) && title.contains("视频广告");
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImgUrl() {
        return img;
    }

    @Override
    public String getUrl() {
        // Returns url with percent-escapes decoded by the single-argument URLDecoder.decode; if
        // decoding throws, for example on a malformed escape, the raw url is returned instead.
        try {
            return URLDecoder.decode(url);
        } catch (Exception e) {
            return url;
        }
    }

    @Override
    public String getId() {
        return advertisementId;
    }

    @Override
    public String getSharePic() {
        return sharedUrl;
    }

    @Override
    public String getAdvertisingId() {
        return advertisingId;
    }

    @Override
    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    @Override
    public String getMaterialId() {
        return materialId;
    }

    @Override
    public String getShowTitle() {
        return null;
    }

    @Override
    public String getUuid() {
        return advertisementUuid;
    }

    @Override
    public String getShowUrl() {
        return null;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getShareHongbaoId() {
        return null;
    }

    /**
     * Does nothing: the value passed in is dropped, and getShareHongbaoId keeps returning null.
     */
    @Override
    public void setShareHongbaoId(String shareHonabaoId) {

    }

    @Override
    public String getShareContent() {
        return sharedContent;
    }

    @Override
    public boolean isSharable() {
        // Sharable only when both the share text and the share url are non-empty.
        return !(TextUtils.isEmpty(sharedContent) || TextUtils.isEmpty(sharedUrl));
    }

}
