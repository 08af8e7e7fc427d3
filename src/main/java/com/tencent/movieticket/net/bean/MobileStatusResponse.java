/*
 * Wraps a WYUserInfo and exposes checks on it. Every boolean check returns false when data is
 * null. The status checks delegate to WYUserInfo's static tests on getStatus, and isDeviceChanged
 * is true only for a devicechanged value of 1.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

import java.util.List;

public class MobileStatusResponse extends BaseHttpResponse {
    public WYUserInfo data;

    /**
     * Returns null when data is missing, unlike the boolean checks, which return false.
     */
    public List<String> getMobilePlatforms() {

        return data != null ? data.getPlatforms() : null;
    }
    public boolean isMobileBindedWithNoPwd() {
        return data != null ? WYUserInfo.isStatusMobileBindedWithNoPwd(data.getStatus())  : false;

    }
    
    public boolean isDeviceChanged(){
    	return data != null && data.getDevicechanged() == 1;
    }

    public boolean isMobileHasPwd() {
        return data != null ? WYUserInfo.isStatusMobileHasPwd(data.getStatus())  : false;
    }

    public boolean userNotExist() {
        return data != null ? WYUserInfo.isStatusUserNotExist(data.getStatus())  : false;
    }
}
