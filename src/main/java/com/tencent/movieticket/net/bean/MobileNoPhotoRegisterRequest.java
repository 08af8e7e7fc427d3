/*
 * Registration parameters: mobile number, nickname, password and platform, which defaults to "1".
 * The fields are public, but only setPassword hashes. Assigning password directly stores it as
 * given.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.tencent.movieticket.utils.hash.MD5;
import com.pribero.sdklite.share.build.UnProguardable;

public class MobileNoPhotoRegisterRequest extends BaseCacheRequest implements UnProguardable {
	public String mobileNo;
	public String nikeName;
	public String password;
	public String platForm="1";
	
	public MobileNoPhotoRegisterRequest() {

	}

	public String getMobileNo() {
		return mobileNo;
	}

	public String getNikeName() {
		return nikeName;
	}

	public String getPassword() {
		return password;
	}
	
	public String getPlatForm() {
		return platForm;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	/**
	 * Stores the MD5 of the input, not the text itself. getPassword returns that hash, and each
	 * call hashes its own argument afresh.
	 */
	public void setPassword(String password) {
		this.password = MD5.getMD5Str(password);
	}
	
	public void setPlatForm(String platForm){
		this.platForm = platForm;
	}
}
