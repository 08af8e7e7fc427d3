/*
 * Shares an entry to Weixin, either a private chat or the friend group timeline, through the WX
 * API registered in the constructor. doShare sets the scene from the destination and builds either
 * an image message from the local image path or a web page message with title, summary and
 * thumbnail. It then reports start and sends the request, and the app's reply later arrives in
 * handleResponse.
 */
package com.tencent.movieticket.business.other.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.movieticket.R;

/**
 *
 *分享到微信好友、微信朋友圈（图文、图片）
 */
class WXSharer extends Sharer {
	private IWXAPI api;

	WXSharer(Context context) {
		super(context);
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * Appends the current milliseconds to the prefix, so the prefix img at time 1000 gives
	 * img1000; a null prefix gives just the digits.
	 */
	private String generateTransaction(String transaction) {
		if (transaction == null)
			return String.valueOf(System.currentTimeMillis());
		else
			return transaction + System.currentTimeMillis();
	}

	/**
	 * Unlike the Sina sharer, this does not check the result against a size limit.
	 */
	@Override
	Bitmap createThumb(ShareEntry entry) {
		return ShareHelpler.compressForShare(entry.getBitmap2());
	}

	@Override
	protected String getName() {
		return getContext().getString(R.string.weixin);
	}

	@Override
	void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	void doShare(Activity activity, ShareDestination dest, ShareEntry entry, ShareListener listener) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();

		switch (dest) {
		case SHARE_DEST_FRIEND_GROUP: {
			// When the installed app's supported API is below the timeline level, code 104 reaches
			// the listener as onShareErrorDetail and nothing is sent.
			boolean hasSupportTimeline = api.getWXAppSupportAPI() >= com.tencent.mm.sdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT;
			if (hasSupportTimeline) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				entry.setTitle(entry.getTitle());
			} else {
				notifyNotSupported();
				return;
			}
			break;
		}

		case SHARE_DEST_WEIXIN: {
			req.scene = SendMessageToWX.Req.WXSceneSession;
			break;
		}

		default: {
			throw new IllegalArgumentException("don't support share to " + dest.name());
		}
		}

		// 根据转发类型来
		switch (entry.getShareType()) {

		case SHARE_IMGAGE_ONLY: {
			WXImageObject imageObj = new WXImageObject();
			imageObj.setImagePath(entry.getLocalImagePath());

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imageObj;

			msg.setThumbImage(entry.getThumbnail());

			// 构造一个Req
			req.transaction = generateTransaction("img");
			req.message = msg;
		}

			break;

		case SHARE_IMAGE_CONTENT: {
			WXWebpageObject textObj = new WXWebpageObject();
			textObj.webpageUrl = entry.getTargetUrl();
			WXMediaMessage msg = new WXMediaMessage(textObj);
			msg.title = entry.getTitle();
			msg.description = entry.getSummary();
			msg.setThumbImage(entry.getThumbnail());

			WXImageObject imageObj = new WXImageObject();
			imageObj.setImagePath(entry.getLocalImagePath());

			// 构造一个Req
			req.transaction = generateTransaction("webpage");
			req.message = msg;
		}

			break;

		default:
			throw new IllegalArgumentException("don't support share to " + entry.getShareType().name());
		}

		// The listener hears onShareComplete before the request is sent, even if sendReq then
		// returns false and a failure follows.
		notifyStart();

		// 调用api接口发送数据到微信
		if (!api.sendReq(req)) {
			showMessage("not sent");
		}

	}

	@Override
	protected boolean requiresThumbDownload() {
		return false;
	}

	@Override
	protected boolean isAppInstalled() {
		//检测应用是否已安装
		return api.isWXAppInstalled();
	}

	/**
	 * A denial and any unlisted code both end as onShareFailed through showMessage; cancel goes
	 * through code 100, and success calls the listener directly.
	 */
	public void handleResponse(BaseResp baseResp) {
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED: {
			// 认证被否决
			this.showMessage(getContext().getString(2131100191));
			break;
		}
		case BaseResp.ErrCode.ERR_USER_CANCEL: {
			// 用户取消
			notifyCancel();
			break;
		}
		case BaseResp.ErrCode.ERR_OK: {
			// 操作成功
			notifySuccess();
			break;
		}
		default: {
			showMessage("");
			break;
		}
		}
	}

	/**
	 * Nothing is adjusted before sharing, so a thumbnail already on the entry is sent as given.
	 */
	@Override
	void prepareEntry(ShareEntry entry) {
		return;
	}
}
