/*
 * A serializable delivery address record in which every field, including flags such as isDefault
 * and isVisible and all the ids, is kept as a String, so callers compare or parse the text
 * themselves.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

/**
 * address item
 */
public class ShowDeliveryAddressInfo implements Serializable {
    public String orderId;
    public String passportUserId;
    public String id;
    public String deliveryAddress;
    public String showStatusName;
    public String deliveryTime;
    public String postCode;
    public String deliveryNo;
    public String isVisible;
    public String cityId;
    public String districtId;
    public String deliveryCompanyName;
    public String isDefault;
    public String receiveDeliveryMobile;
    public String provinceId;
    public String detailAddress;
    public String receiveDeliveryPerson;
    
}
