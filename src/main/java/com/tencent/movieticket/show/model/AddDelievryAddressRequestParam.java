/*
 * Request body for adding a delivery address: the login id, signature and timestamp sit at top
 * level, and the address fields are grouped in the nested AddDelievryAddressRequestInfo held by
 * address.
 */
package com.tencent.movieticket.show.model;

public class AddDelievryAddressRequestParam {

    public String unionId; // 联合登录id

    public String sign; // 签名
    public String timestamp; // 时间戳

    public static class AddDelievryAddressRequestInfo {

        public String cityId; // 城市id
        public String districtId; // 地区id
        public String provinceId; // 城市所在省级id
        public String postCode; // 邮政编码
        public String receiveDeliveryPerson; // 收件人
        public String receiveDeliveryMobile; // 手机
        public String deliveryAddress; // 收货地址
    }

    public AddDelievryAddressRequestInfo address;
}
