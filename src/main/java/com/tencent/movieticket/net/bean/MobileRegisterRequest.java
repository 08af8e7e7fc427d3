/*
 * Registration parameters with a mobile number, a code and a platform defaulting to "1". password
 * is private and set only through setPassword.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.login.RegUtils;
import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MobileRegisterRequest extends BaseCacheRequest implements UnProguardable{
    public String mobileNo;
    private String password;
    public String code;
    public String platForm="1";
    public void setPassword(String password) {
        // Stores RegUtils.encryptPassword's output, never the raw text.
        this.password = RegUtils.encryptPassword(password);
    }

    public MobileRegisterRequest() {

    }
}
