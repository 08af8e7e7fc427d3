/*
 * Builds a signed form that carries one delivery address for the user named by unionId. The
 * constructor fills the phone, name, address text and post code. The address id and the province,
 * city and district ids are set afterwards through setters that return this, so they can be
 * chained. Every getter and setter reads or writes the same ShowDeliveryAddressInfo that
 * getFormsObject returns, so a later value reaches the form only if it is set before the form is
 * read.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.model.ShowDeliveryAddressInfo;
import com.tencent.movieticket.show.util.CommonUtil;

public class ShowUpdateDeliveryAddressRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowUpdateDeliveryAddressRequest(String unionId, String phone, String name, String address,
                                            String postCode) {
        forms.unionId = unionId;
        // Timestamp is set before the sign, which is computed over timestamp, unionId and a fixed
        // string.
        forms.timestamp = CommonUtil.createTimestamp();
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "APP_SECRET_PLACEHOLDER");
        forms.address.receiveDeliveryMobile = phone;
        forms.address.receiveDeliveryPerson = name;
        forms.address.deliveryAddress = address;
        forms.address.postCode = postCode;
    }

    public String getAddressId() {
        return forms.address.id;
    }

    /**
     * Returns this so calls chain, for example new ShowUpdateDeliveryAddressRequest(u, phone,
     * name, addr, code).setAddressId(id).setProvinceId(p).setCityId(c).
     */
    public ShowUpdateDeliveryAddressRequest setAddressId(String id) {
        forms.address.id = id;
        return this;
    }

    public String getDeliveryAddress() {
        return forms.address.deliveryAddress;
    }

    public String getReceiveDeliveryMobile() {
        return forms.address.receiveDeliveryMobile;
    }

    public String getReceiveDeliveryPerson() {
        return forms.address.receiveDeliveryPerson;
    }

    public String getProvinceId() {
        return forms.address.provinceId;
    }

    public ShowUpdateDeliveryAddressRequest setProvinceId(String provinceId) {
        forms.address.provinceId = provinceId;
        return this;
    }

    public String getCityId() {
        return forms.address.cityId;
    }

    public ShowUpdateDeliveryAddressRequest setCityId(String cityId) {
        forms.address.cityId = cityId;
        return this;
    }

    public String getDistrictId() {
        return forms.address.districtId;
    }

    public ShowUpdateDeliveryAddressRequest setDistrictId(String districtId) {
        forms.address.districtId = districtId;
        return this;
    }


    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String unionId;
        String timestamp;
        String sign;
        ShowDeliveryAddressInfo address = new ShowDeliveryAddressInfo();
    }



}
