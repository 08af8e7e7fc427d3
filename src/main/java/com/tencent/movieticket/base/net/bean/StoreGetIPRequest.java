/*
 * Sends a fixed query built from Req's defaults: type 1, hot sort, descending.
 */
package com.tencent.movieticket.base.net.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.movieticket.base.net.BaseStoreHttpRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class StoreGetIPRequest extends BaseStoreHttpRequest implements UnProguardable {

    public String req_str  = new Gson().toJson(new Req());

    public StoreGetIPRequest(){
        // A fresh Req serializes to the same JSON as req_str, so the signature covers what is
        // sent.
        setSign((JsonObject) new JsonParser().parse(new Gson().toJson(new Req())));
    }

    private static class Req{
        public int typeId = 1;
        public String keyword = "keyword";
        public String sortField = "hot";
        public String sortType = "desc";
    }
}
