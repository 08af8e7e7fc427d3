/*
 * Reply holding a user looked up by phone number; data is kept untyped and turned into a
 * WYUserInfo lazily on first read.
 */
package com.tencent.movieticket.base.net.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 忘记密码时-根据手机号获取Uid返回值
 */
public class GetUserByMobileResponse extends BaseHttpResponse {

    //****************参数**************//
    private Object data;

    /** WYUserInfo */
    private transient WYUserInfo userInfo;

    /**
     * 获取用户信息
     */
    public WYUserInfo getUserInfo() {
        if(userInfo == null) {
            if (data != null) {
                // Gson serializes the untyped value and parses it again; a JSON false, held as a
                // Boolean, becomes the text "false" and is skipped, leaving the result null, and
                // that null case is retried on every call.
                Gson gson = new Gson();
                String dataStr = gson.toJson(data);
                if(!TextUtils.isEmpty(dataStr) && !dataStr.equalsIgnoreCase("false")) {
                    userInfo = gson.fromJson(dataStr, WYUserInfo.class);
                }
            }
        }
        return userInfo;
    }


}
