package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 平台广告点击数据上报
 */
public class WYADBannerClickRequest extends BaseCacheRequest implements UnProguardable {

    /**
     * city holds the city id and cityName the display name.
     */
    private String url;// 点击行为产生的跳转链接
    private String advertisingId;// 广告位ID
    private String advertisementUuid;// 某个广告ID
    private String materialId;// 素材ID
    private String city; // 城市

    private String cityName;// 城市名

    /**
     * @param advertisingId      广告位ID
     * @param advertisementUuid  某个广告ID
     * @param materialId         素材ID
     * @param clickedLocationUrl 点击行为产生的跳转链接
     * @param city               城市id
     */
    public WYADBannerClickRequest(String advertisingId, String advertisementUuid, String materialId,
            String clickedLocationUrl, String city) {
        // This constructor leaves cityName null.
        super();
        this.advertisingId = advertisingId;
        this.city = city;
        this.advertisementUuid = advertisementUuid;
        this.materialId = materialId;
        // clickedLocationUrl is stored as url.
        this.url = clickedLocationUrl;
    }

    /**
     * @param advertisingId      广告位ID
     * @param advertisementUuid  某个广告ID
     * @param materialId         素材ID
     * @param clickedLocationUrl 点击行为产生的跳转链接
     * @param city               城市id
     * @param cityName           城市名
     */
    public WYADBannerClickRequest(String advertisingId, String advertisementUuid, String materialId,
            String clickedLocationUrl, String city, String cityName) {
        // Same as the five-argument constructor, plus cityName.
        super();
        this.advertisingId = advertisingId;
        this.city = city;
        this.advertisementUuid = advertisementUuid;
        this.materialId = materialId;
        this.url = clickedLocationUrl;
        this.cityName = cityName;
    }

}
