/*
 * Describes one share target by a numeric platform code kept as a string, plus a URL, and maps
 * that code to the share SDK's ShareDestination. getType parses the code and getShareDestination
 * switches on the result, so both depend on platForm holding one of the TYPE_ values. It is
 * Serializable, and shareEntry is transient, so it is not kept across serialization.
 */
package com.tencent.movieticket.business.data;

import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;

import java.io.Serializable;

public class SharePlatForm implements UnProguardable, Serializable {

	public static final transient int TYPE_UNKNOW = -1;

	/**
	 * 新浪微博
	 */
	public static final transient int TYPE_SINA_WEIBO = 1;

	/**
	 * QQ空间
	 */
	public static final transient int TYPE_QQ_ZONE = 2;

	/**
	 * 微信
	 */
	public static final transient int TYPE_WECHAT = 6;

	/**
	 * 微信朋友圈
	 */
	public static final transient int TYPE_WECHAT_FRIEND = 7;

	/**
	 * QQ
	 */
	public static final transient int TYPE_QQ = 8;
	
	/**
	 * 保存到相册
	 */
	public static final transient int TYPE_SAVETO_GALLERY = 9;

	public transient ShareEntry shareEntry;

	public SharePlatForm() {
	};

	/**
	 * Stores the code as its decimal text, e.g. TYPE_WECHAT gives "6".
	 */
	public SharePlatForm(int i) {
		platForm = i + "";
	}

	public String platForm; // 平台，1-新浪微博 2-QQ空间，6-微信，7-微信朋友圈，8-QQ，9-保存到相册

	public String url;

	/**
	 * Codes outside the six handled cases, including TYPE_UNKNOW and 3 to 5, fall back to
	 * SHARE_DEST_UNKOWN.
	 */
	public ShareDestination getShareDestination() {

		int type = getType();

		ShareDestination sDest = ShareDestination.SHARE_DEST_UNKOWN;
		switch (type) {
		case TYPE_SINA_WEIBO:
			sDest = ShareDestination.SHARE_DEST_SINA;
			break;
		case TYPE_QQ:
			sDest = ShareDestination.SHARE_DEST_QQ;
			break;
		case TYPE_QQ_ZONE:
			sDest = ShareDestination.SHARE_DEST_QZONE;
			break;
		case TYPE_WECHAT:
			sDest = ShareDestination.SHARE_DEST_WEIXIN;
			break;
		case TYPE_WECHAT_FRIEND:
			sDest = ShareDestination.SHARE_DEST_FRIEND_GROUP;
			break;
		case TYPE_SAVETO_GALLERY:
			sDest = ShareDestination.SHARE_DEST_SAVE;
			break;
		}

		return sDest;
	}

	public int getType() {
		int type = TYPE_UNKNOW;
		// Empty or non-numeric platForm yields TYPE_UNKNOW (-1); the parse failure is swallowed
		// without logging.
		if (!TextUtils.isEmpty(platForm)) {
			try {
				type = Integer.parseInt(platForm);
			} catch (Exception e) {

			}
		}

		return type;

	}

}
