/*
 * Callback contract that receives a login outcome flag together with the user info.
 */
package com.tencent.movieticket.business.login;

import com.pribero.sdk.login.WYUserInfo;

public interface ILoginVerify {
	public void onLoginResult(boolean result, WYUserInfo userinfo);
}
