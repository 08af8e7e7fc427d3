/*
 * Builds a signed form carrying one delivery address for a user. The constructor signs over
 * timestamp and unionId and fills the contact fields of a ShowDeliveryAddressInfo that the Forms
 * constructor creates up front. The chainable setters then add the address id and region ids. The
 * getters read back from that same address object, so they return whatever was last set, and null
 * for anything never set.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.model.ShowDeliveryAddressInfo;
import com.tencent.movieticket.show.util.CommonUtil;

public class ShowUpdateDeliveryAddressRequest extends BaseShowCacheRequest {
    private transient Forms forms = new Forms();

    public ShowUpdateDeliveryAddressRequest(String unionId, String receiveDeliveryMobile, String receiveDeliveryPerson, String deliveryAddress, String postCode) {
        this.forms.unionId = unionId;
        this.forms.timestamp = CommonUtil.createTimestamp();
        // The address fields are not part of the sign, so setting them before or after this line
        // leaves the sign the same.
        this.forms.sign = CommonUtil.createSign((this.forms.timestamp + unionId) + "YOUR_SIGN_SALT");
        this.forms.address.receiveDeliveryMobile = receiveDeliveryMobile;
        this.forms.address.receiveDeliveryPerson = receiveDeliveryPerson;
        this.forms.address.deliveryAddress = deliveryAddress;
        // postCode is stored but has no getter in this class.
        this.forms.address.postCode = postCode;
    }

    public String getAddressId() {
        return this.forms.address.id;
    }

    public String getCityId() {
        return this.forms.address.cityId;
    }

    public String getDeliveryAddress() {
        return this.forms.address.deliveryAddress;
    }

    public String getDistrictId() {
        return this.forms.address.districtId;
    }

    public Object getFormsObject() {
        return this.forms;
    }

    public String getProvinceId() {
        return this.forms.address.provinceId;
    }

    public String getReceiveDeliveryMobile() {
        return this.forms.address.receiveDeliveryMobile;
    }

    public String getReceiveDeliveryPerson() {
        return this.forms.address.receiveDeliveryPerson;
    }

    /**
     * Setters return this for chaining. If setAddressId is never called, the address goes out with
     * a null id.
     */
    public ShowUpdateDeliveryAddressRequest setAddressId(String addressId) {
        this.forms.address.id = addressId;
        return this;
    }

    public ShowUpdateDeliveryAddressRequest setCityId(String cityId) {
        this.forms.address.cityId = cityId;
        return this;
    }

    public ShowUpdateDeliveryAddressRequest setDistrictId(String districtId) {
        this.forms.address.districtId = districtId;
        return this;
    }

    public ShowUpdateDeliveryAddressRequest setProvinceId(String provinceId) {
        this.forms.address.provinceId = provinceId;
        return this;
    }

    private class Forms {
        ShowDeliveryAddressInfo address;
        String sign;
        String timestamp;
        String unionId;

        private Forms() {
            this.address = new ShowDeliveryAddressInfo();
        }
    }
}
