/*
 * Builds a store goods query. The Req filters are serialized to the JSON string sent as req_str,
 * and that same JSON is parsed back into an object to compute the signature.
 */
package com.tencent.movieticket.base.net.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.movieticket.base.net.BaseStoreHttpRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class StoreGetGoodsRequest extends BaseStoreHttpRequest implements UnProguardable {

    public String req_str;

    public StoreGetGoodsRequest(Req req){
        req_str  = new Gson().toJson(req);
        // Signing the parsed req_str keeps the signature over exactly the fields that are sent.
        setSign((JsonObject) new JsonParser().parse(req_str));
    }

    public static class Req{
        public String typeId;
        public String catId;
        public String priceBegin;
        public String priceEnd;
        public String sortField;
        public String sortType;
        public String keyword;
        public String page;
        public String pageLimit;
      }
}
