/*
 * Response wrapping a returnInfo with a numeric code and a message. Both nested classes are
 * non-static, so each instance is tied to an enclosing one.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;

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
