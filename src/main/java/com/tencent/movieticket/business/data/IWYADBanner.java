/*
 * Contract for ad or activity banners: title, url and image, share options, display title and url,
 * and the various ids. Event implements it and returns null for the ids it does not have.
 */
package com.tencent.movieticket.business.data;

/**
 * 广告横幅接口
 */
public interface IWYADBanner {

    public String getTitle();

    public void setUrl(String url);

    public String getUrl();

    public String getImgUrl();

    public boolean isSharable();

    public String getSharePic();

    public String getShareContent();

    public String getShowTitle();

    public String getShowUrl();

    public String getUuid();

    public void setAdvertisingId(String advertisingId);

    public String getAdvertisingId();

    public void setShareHongbaoId(String hongbaoId);

    public String getShareHongbaoId();

    /**
     * 获取相关联的material ID
     */
    public String getMaterialId();

    /**
     * 获取相关联ID
     */
    public String getId();
}
