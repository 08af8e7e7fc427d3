/*
 * Response holding the list of refund reasons, each an id with its text, and a fixed report label
 * looked up from the id.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.ArrayList;

public class MovieTicketRefundReasonResponse extends BaseHttpResponse {

    public ArrayList<RefundReason> data;

    public static class RefundReason implements UnProguardable, Serializable {
        public String id;
        public String reason;

        /**
         * Only ids "1", "2" and "3" map to their fixed report labels; any other id, including
         * null, falls through to the empty string.
         */
        public String getReportLable() {
            if ("1".equalsIgnoreCase(id)) {
                return "3157";
            }
            if ("2".equalsIgnoreCase(id)) {
                return "3158";
            }
            if ("3".equalsIgnoreCase(id)) {
                return "3159";
            }
            return "";
        }
    }
}
