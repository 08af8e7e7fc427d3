/*
 * Keeps the reply's data as an untyped object and turns it into a WYUserInfo on first access by
 * re-serializing it through Gson.
 */
package com.tencent.movieticket.net.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

public class GetUserByMobileResponse extends BaseHttpResponse {
    private Object data;
    private transient WYUserInfo userInfo;

    public WYUserInfo getUserInfo() {
        // The result is cached in the transient userInfo, so a non-null result is built once. A
        // null result is retried on every call.
        if (userInfo == null && data != null) {
            Gson gson = new Gson();
            String dataJson = gson.toJson(data);
            
            // data may be the literal false instead of an object. Its JSON text "false" is
            // skipped, leaving userInfo null.
            if(!TextUtils.isEmpty(dataJson) && !dataJson.equalsIgnoreCase("false"))
            	userInfo = gson.fromJson(dataJson, WYUserInfo.class);
        }
        return userInfo;

    }

}
