/*
 * A BaseFieldNameReplaceFilter subclass that only adds eleven private String fields, each holding
 * a fixed numeric code string. It declares no methods.
 */
package com.tencent.movieticket.net.bean.filter;

import com.pribero.sdk.net.filter.BaseFieldNameReplaceFilter;

public class CinemaDetailFilter extends BaseFieldNameReplaceFilter {

        private String park = "1";
        private String card = "2";
        private String wifi = "3";
        private String rest = "4";
        private String nearby = "5";
        private String couple = "6";
        private String child = "7";
        private String glass = "8";
        private String other = "9";
        /**
         * The codes jump from the single digits 1 to 9 to four-digit values here.
         */
        private String refund = "1002";
        private String snack = "1005";
}
