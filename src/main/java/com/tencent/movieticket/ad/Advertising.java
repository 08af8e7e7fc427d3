/*
 * Gson model of one advertising slot that holds its advertisements, display type and slot id.
 * getAdvertisements writes the list back to JSON and parses each array element again as an
 * Advertisement, stamping this slot's advertisingId on every item.
 */
package com.tencent.movieticket.ad;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位信息
 */
public class Advertising implements UnProguardable{


    private List<Advertisement> advertisements;
    public int showType;
    public String type;
    public String advertisingId;

    /**
     * When advertisements is null, Gson writes the text null. That is not an array, so the parse
     * throws, the exception is caught, and an empty list is returned.
     */
    public List getAdvertisements() {
        /* 将gson转化成string 再进行二次解析  */
        Gson gson = new Gson();
        String advertisementString = gson.toJson(advertisements);
        return fromJsonList(advertisementString, Advertisement.class);
    }

    /**
     * Json格式化list
     */
    private <T extends IWYADBanner> ArrayList fromJsonList(String json, Class<T> cls) {
        ArrayList list = null;
        if (json != null && !TextUtils.isEmpty(json)) {
            try {
                // The list is created before parsing, so a failure midway returns the items parsed
                // so far. Null comes back only for null or empty input.
                list = new ArrayList();
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonArray array = parser.parse(json).getAsJsonArray();
                for(final JsonElement elem : array) {
                    T item = gson.fromJson(elem, cls);
                    // Each item gets this slot's id, replacing any advertisingId read from the
                    // JSON.
                    item.setAdvertisingId(this.advertisingId);
                    list.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return "Advertising{" +
                "advertisingId='" + advertisingId + '\'' +
                ", type='" + type + '\'' +
                ", showType=" + showType +
                ", advertisements=" + advertisements +
                '}';
    }
}
