/*
 * Gathers the fields sent to update a delivery address: the address record plus user id, timestamp
 * and signature, all as Strings.
 */
package com.tencent.movieticket.show.model;

public class UpdateDelievryAddressRequestParam {
    
    public UpdateDelievryAddressRequestInfo address;
    public String unionId;
    public String timestamp;
    public String sign;
    
    public static class UpdateDelievryAddressRequestInfo{
        
        public String id;
        /**
         * isDefault and the area ids are Strings, not booleans or ints.
         */
        public String isDefault;
        public String cityId;
        public String districtId;
        public String postCode;
        public String deliveryAddress;
        public String provinceId;
        public String receiveDeliveryPerson;
        public String receiveDeliveryMobile;
        
    }
    
}
