package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 平台广告展示数据上报
 */
public class WYADBannerShowRequest extends BaseCacheRequest implements UnProguardable {

    /**
     * city holds the city id passed as cityId.
     */
    private String advertisingId;//广告位ID
    private String advertisementUuid;//某个广告ID
    private String materialId;//素材ID
    private String city; // 城市
    private String url; // 点击后跳转的URL

    private String cityName;// 城市名

    /**
     * @param advertisingId     广告位ID
     * @param advertisementUuid 某个广告ID
     * @param materialId        素材ID
     * @param cityId            城市id
     */
    public WYADBannerShowRequest(String advertisingId, String advertisementUuid, String materialId, String cityId) {
        // This constructor leaves cityName null.
        super();
        this.advertisingId = advertisingId;
        this.city = cityId;
        this.advertisementUuid = advertisementUuid;
        this.materialId = materialId;
    }

    /**
     * @param advertisingId     广告位ID
     * @param advertisementUuid 某个广告ID
     * @param materialId        素材ID
     * @param cityId            城市id
     * @param cityName          城市名
     */
    public WYADBannerShowRequest(String advertisingId, String advertisementUuid, String materialId, String cityId, String cityName) {
        // Same as the four-argument constructor, plus cityName.
        super();
        this.advertisingId = advertisingId;
        this.city = cityId;
        this.advertisementUuid = advertisementUuid;
        this.materialId = materialId;
        this.cityName = cityName;
    }
}
