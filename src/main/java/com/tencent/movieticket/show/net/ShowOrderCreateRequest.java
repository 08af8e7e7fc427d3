/*
 * Builds the signed form for creating a show order. The constructor signs timestamp and unionId,
 * and callers then fill the nested order form through chained setters, each returning this. Fields
 * left unset stay null in the order form.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

import java.util.List;

/**
 * 创建演出订单的request
 */
public class ShowOrderCreateRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowOrderCreateRequest(String unionId) {
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();
        // The sign covers only timestamp, unionId and a fixed suffix, so order fields set later
        // through the setters do not change it.
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "SIGN_KEY_PLACEHOLDER");
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String unionId;
        String sign;
        /**
         * Created together with the Forms holder, so every setter can write into orderForm without
         * a null check.
         */
        Order orderForm = new Order();
        String timestamp;
    }

    /**
     * Order details sent under orderForm; every value is a String, including deliveryMethod.
     */
    private class Order {
        String bonusId;
        String activityId;
        String buyUserMobile;
        String receiveDeliveryPerson;
        String receiveDeliveryMobile;
        String deliveryAddress;
        String provinceId;
        String cityId;
        String districtId;
        String deliveryMethod;
        String certName;
        String certNo;
        List<CertDetail> certDetail;
    }

    public ShowOrderCreateRequest setBonusId(String bonusId) {
        forms.orderForm.bonusId = bonusId;
        return this;
    }

    public ShowOrderCreateRequest setActivityId(String activityId) {
        forms.orderForm.activityId = activityId;
        return this;
    }

    public ShowOrderCreateRequest setBuyUserMobile(String buyUserMobile) {
        forms.orderForm.buyUserMobile = buyUserMobile;
        return this;
    }

    public ShowOrderCreateRequest setReceiveDeliveryPerson(String receiveDeliveryPerson) {
        forms.orderForm.receiveDeliveryPerson = receiveDeliveryPerson;
        return this;
    }

    public ShowOrderCreateRequest setReceiveDeliveryMobile(String receiveDeliveryMobile) {
        forms.orderForm.receiveDeliveryMobile = receiveDeliveryMobile;
        return this;
    }

    public ShowOrderCreateRequest setDeliveryAddress(String deliveryAddress) {
        forms.orderForm.deliveryAddress = deliveryAddress;
        return this;
    }

    public ShowOrderCreateRequest setProvinceId(String provinceId) {
        forms.orderForm.provinceId = provinceId;
        return this;
    }

    public ShowOrderCreateRequest setCityId(String cityId) {
        forms.orderForm.cityId = cityId;
        return this;
    }

    public ShowOrderCreateRequest setDistrictId(String districtId) {
        forms.orderForm.districtId = districtId;
        return this;
    }

    /**
     * Takes an int and stores its decimal string, for example 2 becomes "2", because the order
     * form keeps deliveryMethod as a String.
     */
    public ShowOrderCreateRequest setDeliveryMethod(int deliveryMethod) {
        forms.orderForm.deliveryMethod = String.valueOf(deliveryMethod);
        return this;
    }

    public ShowOrderCreateRequest setCertName(String certName) {
        forms.orderForm.certName = certName;
        return this;
    }

    public ShowOrderCreateRequest setCertNo(String certNo) {
        forms.orderForm.certNo = certNo;
        return this;
    }

    /**
     * Stores the caller's list reference as is, so changes made to that list after this call show
     * up in the request.
     */
    public ShowOrderCreateRequest setCertDetail(List<CertDetail> certDetail) {
        forms.orderForm.certDetail = certDetail;
        return this;
    }

    /**
     * Per-person certificate entry; it is static so callers can build instances without a request
     * object, and both fields are set once in the constructor.
     */
    public static class CertDetail {
        String certName;
        String certNo;

        public CertDetail(String certName, String certNo) {
            this.certName = certName;
            this.certNo = certNo;
        }
    }
}
