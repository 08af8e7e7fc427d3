/*
 * Groups the request parameters and the parsed reply for a user-info call. QQInfoParam turns a uin
 * and lsKey into a signed query string in toString. QQInfoResult receives ret, sub, msg and
 * face_url from ImageDataManager.parseQQInfo.
 */
package com.tencent.movieticket.data.other;

import android.graphics.Bitmap;

import com.tencent.elife.net.HttpParam;
import com.pribero.sdk.utils.AppUtils;

public class QQInfoData {

	public static class QQInfoParam {
		protected String lsKey = "";
		protected String uin = "";
		protected String appSign = "";

		public QQInfoParam(String uin, String lsKey) {
			this.lsKey = lsKey;
			this.uin = uin;
		}

		public String getUin() {
			return this.uin;
		}
		
		public void setAppSign(String str) {
			this.appSign = str;
		}
		
		public String getAppSign() {
			return this.appSign;
		}
		
		/**
		 * lsKey must have at least ten characters, or charAt throws
		 * StringIndexOutOfBoundsException. The last ten character codes are added as ints. If they
		 * were all '1' (code 49), random would be 490, giving uin=...&random=490& followed by the
		 * fixed piaokey entry, before AppUtils.toMD5.
		 */
		public String computeAppSign() {
			int lsKeyLen = lsKey.length();
			int sumTmp = 0;
			
			// sum of the last ten characters of lsKey
			for (int i = 0; i < 10; i++) {
				sumTmp += lsKey.charAt(lsKeyLen-1-i);
			}
			
			StringBuilder sb = new StringBuilder();
			sb.append("uin="); sb.append(uin); sb.append("&"); 
			sb.append("random="); sb.append(sumTmp); sb.append("&");
			sb.append("piaokey=PIAOKEY_PLACEHOLDER"); 
			
			String resultTmp = AppUtils.toMD5(sb.toString());
			return resultTmp;
		}

		/**
		 * Computes the sign afresh on every call, so it follows lsKey and uin; the value set by
		 * setAppSign does not enter this query. luin gets an "o0" prefix before uin.
		 */
		public String toString() {
			HttpParam httpParam = new HttpParam();
			httpParam.append("lskey", lsKey);
			httpParam.append("luin", "o0" + uin);
			
			String appSign = computeAppSign();
			httpParam.append("app_sign", appSign);

			return httpParam.toString();
		}

	}

	public static class QQInfoResult {
		private Bitmap bitmap = null;
		private int retCode = 0;
		private int subCode = 0;
		private String message = "";
		private String faceUrl = "";

		public QQInfoResult() {
			this.bitmap = null;
		}
		
		public String getFaceUrl() {
			return this.faceUrl;
		}

		public void setRetCode(int ret) {
			this.retCode = ret;
		}

		public void setMessage(String msgTmp) {
			this.message = msgTmp;
		}

		public void setSubCode(int sub) {
			this.subCode = sub;
		}

		public void setFaceUrl(String urlTmp) {
			this.faceUrl = urlTmp;
		}

	}
}
