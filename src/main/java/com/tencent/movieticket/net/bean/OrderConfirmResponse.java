/*
 * Response model for order confirmation. Its data is a PayAll holding a phone, an SMS token, a
 * slide URL and a nested paymentInfo with the pay parameter, pay status and order id.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

public class OrderConfirmResponse extends BaseHttpResponse implements UnProguardable {

    public static class paymentInfo {
        public String payParameter;
        //支付状态
        public String payStatus;
        public String orderId;
    }
    
    public static class PayAll implements UnProguardable{
        public String phone;
        public String smsToken;
        public paymentInfo paymentInfo;
        public String slideUrl;
    }
    

    public PayAll data;
}
