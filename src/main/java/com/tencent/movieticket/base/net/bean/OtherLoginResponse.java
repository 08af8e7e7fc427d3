/*
 * Third-party login response that reports its user info through AccountErrorReportHelper on first
 * read.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.utils.report.AccountErrorReportHelper;
import com.pribero.sdk.login.WYUserInfo;

public class OtherLoginResponse extends BaseHttpResponse {

    private WYUserInfo data;

    /**
     * 读取userInfo时只上报一次
     **/
    private transient boolean isCheck = false;

    /**
     * The report runs on the first call even when data is null; transient keeps isCheck out of
     * serialization.
     */
    public WYUserInfo getUserInfo() {
        if (!isCheck) {
            isCheck = true;
            AccountErrorReportHelper.reportAccountError(data);
        }

        return data;
    }
}
