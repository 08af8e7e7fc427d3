/*
 * Request carrying one mobile number. The public field starts empty and is replaced by whatever
 * the constructor receives, null included.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 忘记密码时-根据手机号获取Uid
 *
 * @see GetUserByMobileResponse
 */
public class GetUserByMobileRequest extends BaseCacheRequest implements UnProguardable {
    public String mobileNo = "";

    public GetUserByMobileRequest(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
