package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 查询该手机号的用户状态
 *
 * @see MobileStatusResponse
 */
public class MobileStatusRequest extends BaseCacheRequest implements UnProguardable {
    //***********参数****************//
    public String mobileNo = "";
}
