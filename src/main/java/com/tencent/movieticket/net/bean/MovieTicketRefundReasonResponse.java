/*
 * Response model listing refund reasons. Each reason has an id, display text and a report label
 * derived from the id.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.ArrayList;

public class MovieTicketRefundReasonResponse extends BaseHttpResponse {

    public static class RefundReason implements UnProguardable, Serializable {
        public String id;
        public String reason;

        /**
         * Matches id case-insensitively against "1", "2" and "3", each of which maps to its own
         * fixed label. Any other id, including null, returns the empty initial value.
         */
        public String getReportLable() {
            String rId = "";
            if("1".equalsIgnoreCase(id)) {
                rId = "3157";
            } else if("2".equalsIgnoreCase(id)) {
                rId = "3158";
            } else if("3".equalsIgnoreCase(id)) {
                rId = "3159";
            }
            return rId;
        }
    }

    public ArrayList<RefundReason> data;
}
