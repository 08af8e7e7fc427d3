/*
 * Holds a captcha's id and image, valid only when both are present.
 */
package com.tencent.movieticket.business.data;

import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

public class Captcha implements UnProguardable {
	public String captchaId; // 验证码ID
	public String captchaImg; // 验证码图片

	public boolean isValid() {
		// Returns false if either field is null or empty.
		return !TextUtils.isEmpty(captchaId) && !TextUtils.isEmpty(captchaImg);
	}
}
