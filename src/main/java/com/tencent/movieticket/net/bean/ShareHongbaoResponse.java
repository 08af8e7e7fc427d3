/*
 * Models a share response whose data part holds a string result code, a message, a package name
 * and a button text, with constants naming the known code values.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class ShareHongbaoResponse extends BaseHttpResponse{
    public static class ShareHongbaoInfo{
        public static final String CODE_SUCCESS = "1";
        public static final String CODE_REACH_LIMIT = "2";
        public static final String CODE_NO_LEFT = "3";
        public static final String CODE_NO_RESULT = "4";
        public static final String CODE_NOT_QUALIFIED = "5";
        public static final String CODE_404 = "6";
        public static final String CODE_NETWORK_ERROR = "-1";

        public String code;
        public String msg;
        public String pkgname;
        public String okbtntext;

        /**
         * Only the code "1" passes; a null code or any other value, including "-1", gives false,
         * and calling equals on the constant keeps a null code from throwing.
         */
        public boolean succeed() {
            return CODE_SUCCESS.equals(code);
        }
    }
    public ShareHongbaoInfo data;
}
