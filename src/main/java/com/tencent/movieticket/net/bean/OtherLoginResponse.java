/*
 * Reply to an external sign-in holding the user info; the first getUserInfo call on an instance
 * also passes that info to AccountErrorReportHelper.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.utils.AccountErrorReportHelper;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 第三方登陆返回
 */
public class OtherLoginResponse extends BaseHttpResponse {

    /**
     * Being transient, Gson leaves it out of the JSON, so each parsed reply starts unchecked.
     */
    private transient boolean isCheck = false;

    private WYUserInfo data;

    public WYUserInfo getUserInfo() {
        if (!isCheck) {
            isCheck = true;
            AccountErrorReportHelper.reportAccountError(data);
        }
        return data;
    }

}
