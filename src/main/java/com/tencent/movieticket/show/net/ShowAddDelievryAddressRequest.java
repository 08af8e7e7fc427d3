/*
 * Builds an add-address request. The constructor fills a private form with the user id, a
 * timestamp, a sign and the receiver's mobile, name, address and post code. The region setters
 * fill the same nested address, and the base class serializes the whole form once.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.model.ShowDeliveryAddressInfo;
import com.tencent.movieticket.show.util.CommonUtil;

public class ShowAddDelievryAddressRequest extends BaseShowCacheRequest {

	/**
	 * Gson uses these field names, and those of the nested address, as the JSON keys, so renaming
	 * one changes what is sent.
	 */
	private class Forms{
		String unionId;
		String timestamp;
		String sign;
		ShowDeliveryAddressInfo address = new ShowDeliveryAddressInfo();
	}
	
	private transient Forms forms = new Forms();
	
	public String getReceiveDeliveryMobile() {
		return forms.address.receiveDeliveryMobile;
	}
	public String getReceiveDeliveryPerson() {
		return forms.address.receiveDeliveryPerson;
	}
	/**
	 * Returns this so the region setters can be chained; they must run before the sign constructor
	 * is fetched, because json is built only once.
	 */
	public ShowAddDelievryAddressRequest setProvinceId(String provinceId) {
		forms.address.provinceId = provinceId;
		return this;
	}
	public ShowAddDelievryAddressRequest setCityId(String cityId) {
		forms.address.cityId = cityId;
		return this;
	}
	public ShowAddDelievryAddressRequest setDistrictId(String districtId) {
		forms.address.districtId = districtId;
		return this;
	}
	public String getProvinceId() {
		return forms.address.provinceId;
	}
	public String getCityId() {
		return forms.address.cityId;
	}
	public String getDistrictId() {
		return forms.address.districtId;
	}
	
	public String getDeliveryAddress() {
		return forms.address.deliveryAddress;
	}

	public ShowAddDelievryAddressRequest(String unionId,
			String receiveDeliveryMobile, String receiveDeliveryPerson,
			String deliveryAddress, String postCode) {
		super();
		this.forms.unionId = unionId;
		// The timestamp must be set before the sign, which reads it; the sign input is timestamp,
		// then unionId, then a fixed suffix, so none of the address fields feed it.
		this.forms.timestamp = CommonUtil.createTimestamp();
		this.forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "SIGN_SALT_PLACEHOLDER");
		
		this.forms.address.receiveDeliveryMobile = receiveDeliveryMobile;
		this.forms.address.receiveDeliveryPerson = receiveDeliveryPerson;
		this.forms.address.deliveryAddress = deliveryAddress;
		this.forms.address.postCode = postCode;
		userId = "";
	}
	
	
	@Override
	public Object getFormsObject() {
		return forms;
	}
	
	

}
