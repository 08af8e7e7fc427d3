/*
 * Builds the shared login part of form-encoded query strings for the request classes that extend
 * it, and computes MD5 signatures from the session key. Subclasses call buildLoginParams first and
 * append their own "&name=value" pairs to the returned builder, so the login pairs always lead the
 * query. Which credential pairs are written depends on the login type read from the LoginManager
 * singleton each time a query is built, not at construction.
 */
package com.tencent.movieticket.data.cgi;

import android.text.TextUtils;

import com.tencent.elife.login.LoginManager;
import com.pribero.sdk.utils.AppUtils;
import com.tencent.movieticket.utils.URLBuilder;

import java.net.URLEncoder;

public class BaseRequest {
    protected String uin = null;
    private String lskey = null;

    public BaseRequest(String uin, String lskey) {
        this.uin = uin;
        this.lskey = lskey;
    }

    /**
     * Maps null or empty input to "", so later URLEncoder.encode calls receive a non-null
     * argument.
     */
    protected String orEmpty(String str) {
        return !TextUtils.isEmpty(str) ? str : "";
    }

    public StringBuilder buildLoginParams() {
        StringBuilder sb;
        try {
            sb = new StringBuilder();
            // Login type 0 sends the uin with an "o0" prefix, the key itself and a g_tk value that
            // URLBuilder.md5Sign derives from the key. Any other type sends an app id, the key as
            // refresh_token, and sso=true.
            if (LoginManager.getInstance().getAccount().getLoginType() == 0) {
                sb.append(URLEncoder.encode("luin")).append("=").append(URLEncoder.encode("o0" + this.uin)).append("&").append(URLEncoder.encode("lskey")).append("=").append(URLEncoder.encode(this.lskey)).append("&").append(URLEncoder.encode("g_tk")).append("=").append(URLEncoder.encode(URLBuilder.md5Sign(this.lskey)));
            } else {
                sb.append(URLEncoder.encode("appid")).append("=").append(URLEncoder.encode("YOUR_WECHAT_APP_ID")).append("&").append(URLEncoder.encode("refresh_token")).append("=").append(URLEncoder.encode(this.lskey)).append("&").append(URLEncoder.encode("sso")).append("=").append(URLEncoder.encode("true"));
            }
        } catch (Exception e) {
            // on any failure start over with empty parameters
            sb = new StringBuilder();
        }
        return sb;
    }

    /**
     * lskey must have at least 10 characters, or charAt throws StringIndexOutOfBoundsException.
     * For example, ten trailing 'a' characters give random=970. The hash input always has the
     * order uin, random, piaokey.
     */
    public String buildTxqqSign() {
        int len = this.lskey.length();
        int key = 0;
        // the random value is the sum of the last 10 characters of lskey
        for (int i = 0; i < 10; i++) {
            key += this.lskey.charAt((len - 1) - i);
        }
        return AppUtils.toMD5("uin=" + this.uin + "&random=" + key + "&piaokey=YOUR_FEEDBACK_SIGN_KEY");
    }

    /**
     * Uses the same uin and random derivation as buildTxqqSign but a different key constant, so
     * the two signatures differ for the same session.
     */
    public String buildLsedSign() {
        int len = this.lskey.length();
        int key = 0;
        for (int i = 0; i < 10; i++) {
            key += this.lskey.charAt((len - 1) - i);
        }
        return AppUtils.toMD5("uin=" + this.uin + "&random=" + key + "&piaokey=YOUR_PAY_SIGN_KEY");
    }
}
