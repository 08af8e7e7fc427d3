/*
 * Response listing a user's delivery addresses. data wraps passportDeliveryAddresss, a list of
 * DeliveryAddressItem, each holding province, city and district ids, the recipient's name and
 * phone, and the address text. Every nested type is Serializable, so the whole result can be
 * passed between screens as one object.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.List;

public class DeliveryAddressResult extends BaseResult implements Serializable {
    private static final long serialVersionUID = -1L;

    public DeliveryAddresss data;

    /**
     * Wrapper that only holds the list, so the list sits two levels down at
     * result.data.passportDeliveryAddresss.
     */
    public static class DeliveryAddresss implements Serializable {
        private static final long serialVersionUID = -1L;

        public List<DeliveryAddressItem> passportDeliveryAddresss;
    }

    public static class DeliveryAddressItem implements Serializable {
        private static final long serialVersionUID = -1L;

        public String id; // 物流id
        public String passportUserId; // 会员user_id
        public String provinceId; // 省（直辖市）ID
        public String cityId; // 城市ID
        public String districtId; // 地区ID
        public String postCode; // 邮政编码
        public String receiveDeliveryPerson; // 收件人
        public String receiveDeliveryMobile; // 收件人联系方式
        public String deliveryAddress; // 详细地址
        /**
         * Held as the strings "1" and "0", not as a boolean.
         */
        public String isVisible; // 是否可见(1可见,0不可见)
        public String detailAddress; // 详细地址
    }

}
