/*
 * Reply describing a phone number's account state; each predicate returns false when data is
 * absent, and the status checks defer to WYUserInfo's static status tests.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

import java.util.List;

/**
 * 查询该手机号的用户状态
 */
public class MobileStatusResponse extends BaseHttpResponse{
    //**********返回值**************//
    public WYUserInfo data;

    /**
     * 手机号已绑定但未设置密码
     */
    public boolean isMobileBindedWithNoPwd() {

        return  (data != null && WYUserInfo.isStatusMobileBindedWithNoPwd(data.getStatus()));
    }

    /**
     * 手机号已设置密码
     */
    public boolean isMobileHasPwd() {

        return  (data != null && WYUserInfo.isStatusMobileHasPwd(data.getStatus()));
    }

    /**
     * 该手机号的用户是否不存在
     */
    public boolean userNotExist() {

        return data != null && WYUserInfo.isStatusUserNotExist(data.getStatus());
    }

    /**
     * 获取手机号平台类型
     * @return WYUserInfo中的平台类型列表
     */
    public List<String> getMobilePlatforms() {

        if (data != null) {
            return data.getPlatforms();
        } else {
            // Null rather than an empty list when data is missing, so callers must check for it.
            return null;
        }
    }

    /**
     * 是否换设备。
     */
    public boolean isDeviceChanged() {

        // Only the exact value 1 counts as a device change; 0 or any other number reads as
        // unchanged.
        return data != null && data.getDevicechanged() == 1;
    }
}
