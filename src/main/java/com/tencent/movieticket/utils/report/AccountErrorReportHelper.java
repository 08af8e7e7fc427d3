/*
 * Sends up to two USER_ACCOUNT_ERROR events through TCAgent for one user record: TOKEN_ERROR when
 * the token is null or empty, and UID_ERROR when the UID contains only digits. The two checks are
 * independent, so one record can raise both events. Each event carries the mobile number, open id,
 * token and UID under the short keys no, oid, tk and uid. Any exception thrown while reading the
 * record or sending an event is caught and ignored, so callers never see a failure.
 */
package com.tencent.movieticket.utils.report;

import android.text.TextUtils;

import com.tencent.movieticket.AppCore;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.WYUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户上报的帮助类
 */
public final class AccountErrorReportHelper {

    /**
     * 上报账户错误的数据（token为空或uid全为数字时）
     * 
     * @see {@link com.pribero.sdk.login.WYUserInfo}
     */
    public static final void reportAccountError(WYUserInfo userInfo) {
        try {
            if (TextUtils.isEmpty(userInfo.getToken())) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("no", userInfo.getMobileNo());
                params.put("oid", userInfo.getOpenId());
                params.put("tk", userInfo.getToken());
                params.put("uid", userInfo.getUID());

                TCAgent.onEvent(AppCore.getAppContext(), "USER_ACCOUNT_ERROR", "TOKEN_ERROR", params);
            }

            if (TextUtils.isDigitsOnly(userInfo.getUID())) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("no", userInfo.getMobileNo());
                params.put("oid", userInfo.getOpenId());
                params.put("tk", userInfo.getToken());
                params.put("uid", userInfo.getUID());

                TCAgent.onEvent(AppCore.getAppContext(), "USER_ACCOUNT_ERROR", "UID_ERROR", params);
            }

        } catch (Exception e) {
        }
    }
}
