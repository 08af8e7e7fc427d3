/*
 * Response for the out-of-stock registration, with the outcome given as a code and message nested
 * under data.returnInfo.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class ShowRecordOutstockResponse extends BaseHttpResponse {
    public RegisterResult data;

    public class RegisterResult {
        public ReturnInfo returnInfo;

        public class ReturnInfo {
            public int code;
            public String message;
        }
    }
}
