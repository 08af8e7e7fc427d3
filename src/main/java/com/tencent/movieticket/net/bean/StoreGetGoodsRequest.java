/*
 * Builds a signed store goods query. The caller's filters are turned into a JSON string that is
 * sent as req_str, and the same JSON is parsed back into an object for signing.
 */
package com.tencent.movieticket.net.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.movieticket.net.BaseStoreHttpRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class StoreGetGoodsRequest extends BaseStoreHttpRequest implements UnProguardable{

    public static class Req{
        public String catId;
        public String typeId;
        public String priceEnd;
        public String priceBegin;
        public String sortType;
        public String sortField;
        public String page;
        public String pageLimit;
        public String keyword;
    }

    public String req_str;

    /**
     * Gson leaves out null fields by default, so filters left unset appear neither in req_str nor
     * in the signed object; both come from the same string, so they match.
     */
    public StoreGetGoodsRequest(Req req) {
        req_str = new Gson().toJson(req);

        JsonElement element = new JsonParser().parse(req_str);
        setSign((JsonObject) element);
    }
}
