/*
 * Holds the fields for reporting an ad click: slot id, ad id, material id, target url and city,
 * plus a JSON string built from a new Forms object. The two constructors differ only in whether
 * cityName is set; otherwise it stays null.
 */
package com.tencent.movieticket.base.net.bean;

import com.google.gson.Gson;
import com.tencent.movieticket.ad.Forms;
import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class WYADBannerClickRequest extends BaseCacheRequest implements UnProguardable {

    private String advertisingId;//广告位的id
    private String advertisementUuid;  //广告的id
    private String materialId;  //素材id
    private String url;  //target_url
    private String city;
    private String cityName;
    /**
     * Every constructor fills this with Gson's serialization of a freshly built Forms.
     */
    private String monitorJson;

    public WYADBannerClickRequest(String adSpaceId, String adId, String materialId, String url, String city) {
        this.advertisingId = adSpaceId;
        this.city = city;
        this.advertisementUuid = adId;
        this.materialId = materialId;
        this.url = url;
        Gson gson = new Gson();
        Forms forms = new Forms();
        monitorJson = gson.toJson(forms);
    }
    /**
     * Repeats the first constructor's assignments instead of delegating, so a change to one must
     * be copied to the other.
     */
    public WYADBannerClickRequest(String adSpaceId, String adId, String materialId, String url, String city,String cityName) {
        this.advertisingId = adSpaceId;
        this.city = city;
        this.advertisementUuid = adId;
        this.materialId = materialId;
        this.url = url;
        this.cityName = cityName;
        Gson gson = new Gson();
        Forms forms = new Forms();
        monitorJson = gson.toJson(forms);
    }

}
