/*
 * Groups advertisements under one advertising id and type, and hands them out as banner objects
 * that each carry that id. The list is turned back into JSON with Gson and parsed again element by
 * element, so each returned object is a new Advertisement stamped with advertisingId.
 */
package com.tencent.movieticket.business.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.ArrayList;
import java.util.List;

public class Advertising implements UnProguardable {
    public String advertisingId;
    public String type;

    private List<Advertisement> advertisements;

    public List getAdvertisements() {
        Gson gson = new Gson();
        return fromJsonList(gson.toJson(advertisements), Advertisement.class);
    }

    private <T extends IWYADBanner> ArrayList fromJsonList(String json, Class<T> cls) {
        ArrayList mList = null;
        try {
            mList = new ArrayList();
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            JsonArray elems = jsonParser.parse(json).getAsJsonArray();
            for (JsonElement value : elems) {
                T t = gson.fromJson(value, cls);
                t.setAdvertisingId(advertisingId);
                mList.add(t);
            }

        } catch (Exception e) {
            // On a parse failure the objects built so far are returned, possibly none; the list
            // itself is never null.
            e.printStackTrace();
        }
        return mList;
    }
}
