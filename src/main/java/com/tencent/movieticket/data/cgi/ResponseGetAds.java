/*
 * Holds one ad's id, title, link, image and description as strings. Each is set and read by its
 * own setter and getter, with no validation or conversion.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseGetAds extends BaseResponse {
    /**
     * 字段
     */
    private String adId = null;
    /**
     * Like adId, every field starts as null, so each getter returns null until its setter runs.
     */
    private String adTitle = null;
    private String adLink = null;
    private String adImage = null;
    private String adDesc = null;

    /**
     * getter and setter
     **/
    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }
}
