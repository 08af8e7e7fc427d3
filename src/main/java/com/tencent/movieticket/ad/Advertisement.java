/*
 * Serializable advertisement model that implements the shared banner interface, so the home
 * carousel can display, report and open it like any other banner item. Its public fields are
 * filled from server JSON by Gson, and the getters map them onto the interface; for example, the
 * click and view monitor URL lists become getClicks and getShows. Advertising sets the slot id on
 * each parsed item through setAdvertisingId. The show title, show URL and Hongbao id getters
 * return null here.
 */
package com.tencent.movieticket.ad;

import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.List;

public class Advertisement implements IWYADBanner, UnProguardable, Serializable {
    public String materialId;
    public String advertisementId;
    public String advertisementUuid;
    /**
     * Gson may fill this from JSON, but Advertising overwrites it with its own slot id right after
     * parsing each item.
     */
    private String advertisingId;
    public String fontColor;// 文字颜色
    public String url;// 跳转URL地址
    public String bg; //背景颜色
    public String frame;
    /**
     * A value of 1 marks a video; isVideo checks only that value.
     */
    public int materialType;// 素材类型
    public String preImg;
    public String nextImg;
    public String img;
    public String content;
    public String showTitle;
    public String imgMin;
    public int delayTime;

    public String sharedContent;
    public String sharedUrl;
    public String clicks;
    public String pv;
    /**
     * These lists are what the tracker reads; the clicks and pv strings above are separate fields
     * that only toString prints.
     */
    public List<String> clickMonitorUrls;
    public List<String> viewMonitorUrls;

    public List<Object> mMaterialsList;
    public String title;

    public String intro;
    public String slogan;

    public String sharedTitle;

    public String getMaterialId() {
        return materialId;
    }

    public List<String> getClicks() {
        // Returns the click monitor URL list, not the clicks string field.
        return clickMonitorUrls;
    }

    public List<String> getShows() {
        return viewMonitorUrls;
    }

    public String getIntro() {
        return intro;
    }

    public String getSlogan() {
        return slogan;
    }

    @Override
    public String getUuid() {
        return advertisementUuid;
    }

    @Override
    public String getShowTitle() {
        // Returns null even when the showTitle field is set; getShowUrl likewise always returns
        // null.
        return null;
    }

    @Override
    public String getShowUrl() {
        return null;
    }

    /**
     * No Hongbao id is kept for advertisements: the getter returns null and the setter discards
     * its argument.
     */
    public String getShareHongbaoId() {
        return null;
    }

    public void setShareHongbaoId(String shareHongbaoId) {

    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    // URL需要decode，失败时返回原值
    @Override
    public String getUrl() {
        String newUrl;
        try {
            // Decodes on every read with the platform default charset, e.g. a%2Fb becomes a/b and
            // a+b becomes "a b". A malformed escape such as %G1 throws, and so does a null url, so
            // the stored value comes back unchanged.
            newUrl = URLDecoder.decode(url);
        } catch (Exception e) {
            newUrl = url;
        }
        return newUrl;
    }

    public String getSharePic() {
        return sharedUrl;
    }

    @Override
    public String getShareContent() {
        return sharedContent;
    }

    public String getImgUrl() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return advertisementId;
    }

    /**
     * Only material type 1 counts as video.
     */
    public boolean isVideo() {
        return materialType == 1;
    }


    @Override
    public boolean isSharable() {
        boolean isSharable = true;
        // 分享内容或分享地址为空时，不可分享
        if (TextUtils.isEmpty(sharedContent) || TextUtils.isEmpty(sharedUrl)) {
            isSharable = false;
        }
        return isSharable;
    }

    @Override
    public String toString() {
        // Includes most fields for logging; clickMonitorUrls and viewMonitorUrls are left out.
        return "Advertisement{" +
                "advertisingId='" + advertisingId + '\'' +
                ", advertisementId='" + advertisementId + '\'' +
                ", advertisementUuid='" + advertisementUuid + '\'' +
                ", frame='" + frame + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", img='" + img + '\'' +
                ", materialId='" + materialId + '\'' +
                ", bg='" + bg + '\'' +
                ", fontColor='" + fontColor + '\'' +
                ", delayTime=" + delayTime +
                ", sharedContent='" + sharedContent + '\'' +
                ", sharedUrl='" + sharedUrl + '\'' +
                ", showTitle='" + showTitle + '\'' +
                ", sharedTitle='" + sharedTitle + '\'' +
                ", preImg='" + preImg + '\'' +
                ", nextImg='" + nextImg + '\'' +
                ", content='" + content + '\'' +
                ", materialType='" + materialType + '\'' +
                ", imgMin='" + imgMin + '\'' +
                ", intro='" + intro + '\'' +
                ", slogan='" + slogan + '\'' +
                ", pv='" + pv + '\'' +
                ", clicks='" + clicks + '\'' +
                ", mMaterialsList=" + mMaterialsList +
                '}';
    }

    @Override
    public String getAdvertisingId() {
        return advertisingId;
    }

    @Override
    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

	/**
	 * Stores the value as given; getUrl decodes it again each time it is read.
	 */
	@Override
	public void setUrl(String url) {
		this.url = url;
	}
}
