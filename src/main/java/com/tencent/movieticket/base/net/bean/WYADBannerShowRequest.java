/*
 * Carries the fields for reporting an ad impression: slot id, ad id, material id and city, plus a
 * JSON string built from a new Forms object. Both constructors fill the same fields and differ
 * only in cityName, which otherwise stays null.
 */
package com.tencent.movieticket.base.net.bean;

import com.google.gson.Gson;
import com.tencent.movieticket.ad.Forms;
import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class WYADBannerShowRequest extends BaseCacheRequest implements UnProguardable {

    private String advertisingId;//广告位的id
    private String advertisementUuid;  //广告的id
    private String materialId;  //素材id
    private String url;  //target_url
    private String city;
    private String cityName;
    private String monitorJson;

    public WYADBannerShowRequest(String adSpaceId, String adId, String materialId, String city) {
        this.advertisingId = adSpaceId;
        this.city = city;
        this.advertisementUuid = adId;
        this.materialId = materialId;
        Gson gson = new Gson();
        Forms forms = new Forms();
        // Each constructor repeats this serialization of a fresh Forms.
        monitorJson = gson.toJson(forms);
    }

    /**
     * Duplicates the first constructor's body instead of delegating, so changes must be made in
     * both.
     */
    public WYADBannerShowRequest(String adSpaceId, String adId, String materialId, String city,String cityName) {
        this.advertisingId = adSpaceId;
        this.city = city;
        this.advertisementUuid = adId;
        this.materialId = materialId;
        this.cityName = cityName;
        Gson gson = new Gson();
        Forms forms = new Forms();
        monitorJson = gson.toJson(forms);
    }

}
