/*
 * WeChat app-pay order response: data carries the appid, nonce, partner id, prepay id, timestamp
 * and sign returned by the server.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

public class GetWeiXinPaymentFormResult extends BaseResult {
    private static final long serialVersionUID = -5169238811169796183L;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 6817400880555196497L;
        public String appid; // 公众号id
        public String noncestr; // 随机字符串
        public String partnerid; // 商户号
        public String prepayid; // 预支付交易会话id
        /**
         * Boxed Long, so it can be null, and toString then prints "null".
         */
        public Long timestamp; // 时间戳
        public String sign; // 签名

        @Override
        public String toString() {
            // Quotes every field, timestamp included, and prints null fields as "null".
            return "Data{" + "appid='" + appid + '\'' + ", noncestr='" + noncestr + '\'' + ", partnerid='"
                    + partnerid + '\'' + ", prepayid='" + prepayid + '\'' + ", timestamp='" + timestamp + '\''
                    + ", sign='" + sign + '\'' + '}';
        }
    }
}
