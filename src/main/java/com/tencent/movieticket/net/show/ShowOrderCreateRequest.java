/*
 * Builds a signed order-creation form. The constructor sets unionId, a fresh timestamp and a sign
 * over them. The chainable setters then fill the nested Order, which the Forms constructor creates
 * up front, so no setter meets a null. Every setter returns this, so calls can come in any order,
 * and fields never set stay null.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

import java.util.List;

public class ShowOrderCreateRequest extends BaseShowCacheRequest {
    private transient Forms forms = new Forms();

    public ShowOrderCreateRequest(String unionId) {
        this.forms.unionId = unionId;
        this.forms.timestamp = CommonUtil.createTimestamp();
        // Only timestamp and unionId go into the sign, so none of the order fields set later
        // change it.
        this.forms.sign = CommonUtil.createSign((this.forms.timestamp + unionId) + "YOUR_SIGN_SALT");
    }

    public Object getFormsObject() {
        return this.forms;
    }

    /**
     * Each setter writes straight into the shared order object and returns this. Calling one twice
     * keeps the last value.
     */
    public ShowOrderCreateRequest setActivityId(String activityId) {
        this.forms.orderForm.activityId = activityId;
        return this;
    }

    public ShowOrderCreateRequest setBonusId(String bonusId) {
        this.forms.orderForm.bonusId = bonusId;
        return this;
    }

    public ShowOrderCreateRequest setBuyUserMobile(String buyUserMobile) {
        this.forms.orderForm.buyUserMobile = buyUserMobile;
        return this;
    }

    /**
     * The list reference itself is stored, so later changes the caller makes to that list show up
     * in the form.
     */
    public ShowOrderCreateRequest setCertDetail(List<CertDetail> certDetail) {
        this.forms.orderForm.certDetail = certDetail;
        return this;
    }

    public ShowOrderCreateRequest setCertName(String certName) {
        this.forms.orderForm.certName = certName;
        return this;
    }

    public ShowOrderCreateRequest setCertNo(String certNo) {
        this.forms.orderForm.certNo = certNo;
        return this;
    }

    public ShowOrderCreateRequest setCityId(String cityId) {
        this.forms.orderForm.cityId = cityId;
        return this;
    }

    public ShowOrderCreateRequest setDeliveryAddress(String deliveryAddress) {
        this.forms.orderForm.deliveryAddress = deliveryAddress;
        return this;
    }

    /**
     * The int is stored as its decimal text, e.g. 2 becomes the string 2.
     */
    public ShowOrderCreateRequest setDeliveryMethod(int deliveryMethod) {
        this.forms.orderForm.deliveryMethod = String.valueOf(deliveryMethod);
        return this;
    }

    public ShowOrderCreateRequest setDistrictId(String districtId) {
        this.forms.orderForm.districtId = districtId;
        return this;
    }

    public ShowOrderCreateRequest setProvinceId(String provinceId) {
        this.forms.orderForm.provinceId = provinceId;
        return this;
    }

    public ShowOrderCreateRequest setReceiveDeliveryMobile(String receiveDeliveryMobile) {
        this.forms.orderForm.receiveDeliveryMobile = receiveDeliveryMobile;
        return this;
    }

    public ShowOrderCreateRequest setReceiveDeliveryPerson(String receiveDeliveryPerson) {
        this.forms.orderForm.receiveDeliveryPerson = receiveDeliveryPerson;
        return this;
    }

    /**
     * Public and static, so callers can build the list passed to setCertDetail without an outer
     * instance. Each entry pairs certName with certNo.
     */
    public static class CertDetail {
        String certName;
        String certNo;

        public CertDetail(String certName, String certNo) {
            this.certName = certName;
            this.certNo = certNo;
        }
    }

    private class Forms {
        String sign;
        String timestamp;
        String unionId;
        Order orderForm;

        private Forms() {
            this.orderForm = new Order();
        }
    }

    /**
     * Holds the order fields. Every one is a string or a list, so numeric input such as the
     * delivery method is converted before it lands here.
     */
    private class Order {
        String activityId;
        String bonusId;
        String buyUserMobile;
        List<CertDetail> certDetail;
        String certName;
        String certNo;
        String cityId;
        String deliveryAddress;
        String deliveryMethod;
        String districtId;
        String provinceId;
        String receiveDeliveryMobile;
        String receiveDeliveryPerson;

        private Order() {
        }
    }
}
