package com.pribero.sdk.login;

/**
 * 描述: 监听是否有效
 */
public interface ILoginVerify {
	/**
	 * 完成
	 * 
	 * @param isVerified 是否通过
	 */
	public void onVerified(boolean isVerified, WYUserInfo userInfo);

	/**
	 * 取消
	 */
	default void onCancel() {
	}

}
