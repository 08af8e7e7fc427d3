/*
 * Response for a shared red packet: result code, message, package name and button text, with
 * constants for each code.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class ShareHongbaoResponse extends BaseHttpResponse {

    public ShareHongbaoInfo data;


    public static class ShareHongbaoInfo {
        public static final String CODE_SUCCESS = "1";              // 成功
        public static final String CODE_REACH_LIMIT = "2";          // 达到上限
        public static final String CODE_NO_LEFT = "3";              // 已领完
        public static final String CODE_NO_RESULT = "4";            // 未领到
        public static final String CODE_NOT_QUALIFIED = "5";        // 不具备领取资格
        public static final String CODE_404 = "6";                  // 404
        public static final String CODE_NETWORK_ERROR = "-1";       // 网络异常


        public String code;
        public String msg;
        public String pkgname;
        public String okbtntext;

        /**
         * Only code "1" counts as success; calling equals on the constant makes a null code give
         * false.
         */
        public boolean succeed() {
            return CODE_SUCCESS.equals(code);
        }
    }
}
