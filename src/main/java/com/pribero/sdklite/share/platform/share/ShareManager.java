/*
 * Singleton entry point that routes a share request to one of three platform sharers. Each sharer
 * is created lazily from the activity's application context on first use and then reused, so later
 * calls share the same instance and its state. share switches on the destination: WEIXIN and
 * FRIEND_GROUP go to the WXSharer, QQ and QZONE to the QQSharer, SINA to the SinaSharer, and other
 * destinations do nothing. The hosting activity must forward onActivityResult and the platform
 * response callbacks here, and call destory on teardown to release each sharer created so far.
 */
package com.pribero.sdklite.share.platform.share;

import com.pribero.sdk.platform.share.ShareDestination;
import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class ShareManager {
	/**
	 * Only stored and read back through setDebug and isDebug within this class.
	 */
	private boolean debug = false;

	// avoid being init the instance more than ones.
	private final static ShareManager instance = new ShareManager();

	/**
	 * Each sharer field stays null until the first share to its platform; the forwarding methods
	 * skip null sharers, so callbacks arriving before any share are dropped.
	 */
	private QQSharer mQQSharer;
	private SinaSharer mSinaSharer;
	private WXSharer mWeixinSharer;

	private ShareManager() {

	}

	public static ShareManager getInstance() {
		return instance;
	}

	private void initQQSharer(Activity act) {
		if (mQQSharer == null) {
			// The application context keeps the long-lived sharer from holding on to the activity.
			mQQSharer = new QQSharer(act.getApplicationContext());
		}
	}

	private void initSinaShare(Activity act) {
		if (mSinaSharer == null) {
			mSinaSharer = new SinaSharer(act.getApplicationContext());
		}
	}

	private void initWeiXinSharer(Activity act) {
		if (mWeixinSharer == null) {
			mWeixinSharer = new WXSharer(act.getApplicationContext());
		}
	}

	/**
	 * 释放资源;在activity.onDestory()时调用
	 */
	public void destory() {
		// Sharers are released but the fields are not nulled, so a later share reuses the same
		// instances.
		if (mQQSharer != null) {
			mQQSharer.releaseResource();
		}
		if (mWeixinSharer != null) {
			mWeixinSharer.releaseResource();
		}
		if (mSinaSharer != null) {
			mSinaSharer.releaseResource();
		}
	}

	/**
	 * Does nothing if no Sina share has been started, because the sharer is then still null.
	 */
	public void handleSinaShareResponse(BaseResponse intent) {
		if (mSinaSharer != null) {
			mSinaSharer.handleResponse(intent);
		}
	}
	
	/**
	 * Same rule as the Sina path: ignored until a WXSharer exists.
	 */
	public void handleWeixinResponse(BaseResp intent) {
		if (mWeixinSharer != null) {
			mWeixinSharer.handleResponse(intent);
		}
	}

	public boolean isDebug() {
		return debug;
	}

	/**
	 * 平台的onActivityResult，必须在本activity重写时调用
	 * 
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result goes to every sharer created so far; SinaSharer's handler is empty.
		if (mQQSharer != null) {
			mQQSharer.onActivityResult(requestCode, resultCode, data);
		}
		if (mWeixinSharer != null) {
			mWeixinSharer.onActivityResult(requestCode, resultCode, data);
		}
		if (mSinaSharer != null) {
			mSinaSharer.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void share(Activity act,ShareDestination dest, ShareEntry shareEntry) {
		// Passes a null listener, so Sharer.share skips background preparation and no callbacks
		// are delivered.
		share(act, dest, shareEntry, null);
	}

	public void share(Activity act, ShareDestination dest,
			ShareEntry shareEntry, ShareListener listener) {
		// dest must be non-null, since switching on a null enum throws NullPointerException;
		// unlisted destinations fall through silently.
		switch (dest) {
		case SHARE_DEST_WEIXIN:
			shareToWeiXin(act,shareEntry, listener);
			break;
		case SHARE_DEST_FRIEND_GROUP:
			shareToFriendGroup(act,shareEntry, listener);
			break;
		case SHARE_DEST_QZONE:
			shareToQzone(act,shareEntry, listener);
			break;
		case SHARE_DEST_QQ:
			shareToQQ(act,shareEntry, listener);
			break;
		case SHARE_DEST_SINA:
			shareToSinaWeiBo(act,shareEntry, listener);
			break;
		default:
			break;
		}
	}

	/**
	 * 分享到微信朋友圈
	 * 
	 * @param act
	 * @param shareEntry
	 */
	public void shareToFriendGroup(Activity act, ShareEntry shareEntry) {
		// The overloads without a listener supply a BaseShareListener built on the application
		// context instead of null.
		shareToFriendGroup(act, shareEntry, new BaseShareListener(act
				.getApplicationContext()));
	}

	public void shareToFriendGroup(Activity act, ShareEntry entry,
			ShareListener listener) {
		// Lazy init must come first because the field is null until then.
		initWeiXinSharer(act);
		mWeixinSharer.share(act,ShareDestination.SHARE_DEST_FRIEND_GROUP, entry, listener);
	}

	/**
	 * 分享到QQ
	 * 
	 * @param act
	 * @param shareEntry
	 */
	public void shareToQQ(Activity act, ShareEntry shareEntry) {
		shareToQQ(act, shareEntry, new BaseShareListener(act
				.getApplicationContext()));
	}

	public void shareToQQ(Activity act, ShareEntry shareEntry,
			ShareListener listener) {
		initQQSharer(act);
		// QQ and Qzone share one QQSharer; only the destination argument tells them apart.
		mQQSharer.share(act, ShareDestination.SHARE_DEST_QQ, shareEntry, listener);
	}

	/**
	 * 分享到qzone
	 * 
	 * @param act
	 * @param shareEntry
	 */
	public void shareToQzone(Activity act, ShareEntry shareEntry) {
		shareToQzone(act, shareEntry, new BaseShareListener(act
				.getApplicationContext()));
	}

	public void shareToQzone(Activity act, ShareEntry entry,
			ShareListener listener) {
		initQQSharer(act);
		mQQSharer.share(act, ShareDestination.SHARE_DEST_QZONE, entry, listener);
	}

	public void shareToSinaWeiBo(Activity activity, ShareEntry shareEntry) {
		shareToSinaWeiBo(activity, shareEntry, new BaseShareListener(
				activity.getApplicationContext()));
	}

	public void shareToSinaWeiBo(Activity activity, ShareEntry shareEntry,
			ShareListener shareListener) {
		initSinaShare(activity);
		mSinaSharer.share(activity, ShareDestination.SHARE_DEST_SINA, shareEntry,
				shareListener);
	}

	public void shareToWeiXin(Activity act, ShareEntry shareEntry) {
		shareToWeiXin(act, shareEntry, new BaseShareListener(act
				.getApplicationContext()));
	}

	public void shareToWeiXin(Activity act, ShareEntry entry,
			ShareListener listener) {
		initWeiXinSharer(act);
		mWeixinSharer.share(act, ShareDestination.SHARE_DEST_WEIXIN, entry,
				listener);
	}
}
