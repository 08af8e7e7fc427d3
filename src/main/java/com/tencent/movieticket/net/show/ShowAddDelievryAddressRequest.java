/*
 * Builds the body for adding a delivery address. The constructor fills a private Forms holder with
 * unionId, a timestamp, a sign and the address fields, and the chained setters add province, city
 * and district. getFormsObject then hands the holder to the base class for one-time JSON
 * conversion, so setters take effect only if they are called before parse runs.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.model.ShowDeliveryAddressInfo;
import com.tencent.movieticket.show.util.CommonUtil;

/**
 * 地址service请求体
 */
public class ShowAddDelievryAddressRequest extends BaseShowCacheRequest{

    /**
     * Transient, so Gson and Java serialization skip it as a field of the request itself; its
     * content is carried by the json string that parse builds.
     */
    private transient Forms forms;

    public ShowAddDelievryAddressRequest(String unionId, String receiveDeliveryMobile, String receiveDeliveryPerson, String deliveryAddress, String postCode) {
        forms = new Forms();
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();      //当前时间

        //sign为（当前时间戳 + unionId + 签名密钥）的签名值
        String str = forms.timestamp + "";
        // The sign input is the timestamp, then unionId, then the fixed key string, joined with no
        // separators.
        str += unionId;
        str += "YOUR_SHOW_SIGN_KEY";
        forms.sign = CommonUtil.createSign(str);

        forms.address.receiveDeliveryMobile = receiveDeliveryMobile;      //手机号码
        forms.address.receiveDeliveryPerson = receiveDeliveryPerson;      //收货人
        forms.address.deliveryAddress = deliveryAddress;                 //具体地址
        forms.address.postCode = postCode ;                              //邮编号

        // Sets the inherited userId to an empty string for this request.
        userId = "";
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    /**
     * Gson uses these field names as the JSON keys, so renaming one changes what is sent.
     */
    private class Forms {
        String unionId;
        String timestamp;
        String sign;
        /**
         * Created eagerly so the constructor and the setters can write address fields without a
         * null check.
         */
        ShowDeliveryAddressInfo address = new ShowDeliveryAddressInfo();
    }

    /**
     * 省份ID
     */
    public String getProvinceId() {
        return forms.address.provinceId;
    }

    /**
     * Returns this so calls can chain, e.g. new
     * ShowAddDelievryAddressRequest(...).setProvinceId(p).setCityId(c).
     */
    public ShowAddDelievryAddressRequest setProvinceId(String provinceId) {
        this.forms.address.provinceId = provinceId;
        return this;
    }

    /**
     * 城市ID
     */
    public String getCityId() {
        return forms.address.cityId;
    }

    public ShowAddDelievryAddressRequest setCityId(String cityId) {
        this.forms.address.cityId = cityId;
        return this;
    }

    /**
     * 区域
     */
    public String getDistrictId() {
        return forms.address.districtId;
    }

    public ShowAddDelievryAddressRequest setDistrictId(String districtId) {
        this.forms.address.districtId = districtId;
        return this;
    }

    /**
     * 收件人手机号码
     */

    public String getReceiveDeliveryMobile(){
        return forms.address.receiveDeliveryMobile;
    }

    /**
     * 收件人
     */

    public String getReceiveDeliveryPerson(){
        return forms.address.receiveDeliveryPerson;
    }

    public String getDeliveryAddress() {
        return forms.address.deliveryAddress;
    }


}
