/*
 * Builds a signed store request whose query is always the same fixed set of type, keyword and sort
 * values.
 */
package com.tencent.movieticket.net.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.movieticket.net.BaseStoreHttpRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class StoreGetIPRequest extends BaseStoreHttpRequest implements UnProguardable{

    /**
     * These are the only values ever sent, since no instance of this private class is changed.
     */
    private static class Req {
        public int typeId = 1;
        public String keyword = "keyword";
        public String sortField = "hot";
        public String sortType = "desc";
    }

    public String req_str;

    public StoreGetIPRequest(){
        req_str = new Gson().toJson(new Req());

        // A second fresh Req serializes to the same JSON as req_str, because all its fields hold
        // fixed defaults.
        JsonElement element = new JsonParser().parse(new Gson().toJson(new Req()));
        setSign((JsonObject) element);
    }

}
