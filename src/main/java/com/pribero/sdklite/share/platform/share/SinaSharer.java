/*
 * Sharer for the Sina Weibo client built on the Weibo share SDK. The constructor creates and
 * registers the SDK API, and doShare accepts only the Sina destination. For either share type it
 * sends a multi-message (text, image and web page) when the installed client reports an API level
 * of at least 10351, or a single image message otherwise. Thumbnails come from the entry's thumb
 * bitmap, cropped square and compressed to 32K. Results come back through handleResponse,
 * forwarded by ShareManager, which maps codes 0, 1 and 2 to success, cancel and failure.
 */
package com.pribero.sdklite.share.platform.share;

import com.pribero.sdk.platform.share.ShareDestination;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.pribero.sdklite.R;

class SinaSharer extends Sharer {
	private final static String APPKEY = "YOUR_WEIBO_APP_KEY";
	/**
	 * Identifier passed to WeiboShareSDK.createWeiboAPI in the constructor.
	 */
	private final static String APPID = "YOUR_WEIBO_APP_ID";
	private final static String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	/**
	 * Weibo Scopes变量
	 */
	private final static String SCOPE = "email,direct_messages_read,"
			+ "direct_messages_write," + "friendships_groups_read,"
			+ "friendships_groups_write," + "statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	private IWeiboShareAPI mWeiboShareAPI;

	SinaSharer(Context context) {
		super(context);
		// Uses the context as passed; registerApp runs once per sharer, and ShareManager keeps a
		// single instance.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, APPID);
		mWeiboShareAPI.registerApp();
	}

	/**
	 * Millisecond timestamp as the transaction id, so two requests in the same millisecond get the
	 * same id.
	 */
	private String buildTransaction() {
		return System.currentTimeMillis() + "";
	}

	/**
	 * Title and description both come from the subtitle; imagePath is the entry's local image
	 * file.
	 */
	private ImageObject getImageObject(ShareEntry shareEntry) {
		ImageObject imgObj = new ImageObject();
		imgObj.actionUrl = shareEntry.getShareUrl();
		imgObj.description = shareEntry.getSubtitle();
		imgObj.imagePath = shareEntry.getLocalImgFile();
		imgObj.title = shareEntry.getSubtitle();

		imgObj.setThumbImage(shareEntry.getThumb());
		return imgObj;
	}

	private Bitmap getThumbBitmap(ShareEntry shareEntry) {
		// Square crop to at most 200x200, then 4/5 steps until within 32K; a null thumb bitmap
		// makes the crop return null, and compressBitmap passes that null through.
		Bitmap thumb = ShareHelpler.getDefaultThumbSquare(shareEntry
				.getThumbBitmap());
		return ShareHelpler.compressBitmap(thumb,
				ShareHelpler.THUMB_SIZE_LIMIT_32K);
	}

	private WebpageObject getWebPageObject(final ShareEntry shareEntry) {
		WebpageObject pageObject = new WebpageObject();
		// A fresh GUID identifies each web page object, and defaultText repeats the content.
		pageObject.identify = Utility.generateGUID();
		pageObject.title = shareEntry.getSubtitle();
		pageObject.description = shareEntry.getContent();
		pageObject.setThumbImage(shareEntry.getThumb());
		pageObject.actionUrl = shareEntry.getShareUrl();
		pageObject.defaultText = shareEntry.getContent();
		pageObject.checkArgs();
		return pageObject;
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 */
	private void sendMultiMessage(Activity activity, ShareEntry shareEntry,
			ShareListener shareListener) {

		TextObject textObject = new TextObject();
		// Title and content joined by one space; by Java string concatenation a null part appears
		// as the text null.
		textObject.text = shareEntry.getTitle() + " " + shareEntry.getContent();
		textObject.checkArgs();

		ImageObject imgObj = getImageObject(shareEntry);
		imgObj.checkArgs();

		WebpageObject webPageObject = getWebPageObject(shareEntry);
		webPageObject.checkArgs();

		WeiboMultiMessage message = new WeiboMultiMessage();
		message.textObject = textObject;
		message.imageObject = imgObj;
		message.mediaObject = webPageObject;
		// The combined message's checkArgs decides between sending and failing with "wrong
		// arguments".
		if (message.checkArgs()) {
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			request.transaction = buildTransaction();
			request.multiMessage = message;
			sendRequest(activity, request);
		} else {
			onShareFail("wrong arguments");
		}
	}

	private void sendRequest(Activity activity, BaseRequest request) {
		// The listener hears onSentRequestToSharer synchronously, before the SDK call.
		onSendRequestToSharer();
		mWeiboShareAPI.sendRequest(activity, request);
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 */
	private void sendSingleMessage(Activity activity, ShareEntry shareEntry,
			ShareListener shareListener) {
		// 1. 初始化微博的分享消息

		ImageObject imgObj = getImageObject(shareEntry);
		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = imgObj;
		// The single message carries only the image object, without text or web page.
		if (weiboMessage.checkArgs()) {
			// 2. 初始化从第三方到微博的消息请求
			SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
			// 用transaction唯一标识一个请求
			request.transaction = buildTransaction();
			request.message = weiboMessage;

			// 3. 发送请求消息到微博，唤起微博分享界面
			sendRequest(activity, request);
		} else {
			onShareFail("wrong arguments");
		}

	}

	private void shareToSinaWeiBo(Activity activity, ShareEntry shareEntry,
			ShareListener shareListener) {
		switch (shareEntry.getShareType()) {
		case SHARE_IMAGE_CONTENT:
		case SHARE_IMGAGE_ONLY:
			int supportApiLevel = mWeiboShareAPI.getWeiboAppSupportAPI();
			// 微博客户端支持的API版本足够高时才发送多消息
			if (supportApiLevel >= 10351) {
				sendMultiMessage(activity, shareEntry, shareListener);
			} else {
				sendSingleMessage(activity, shareEntry, shareListener);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean canIconUseImageOnServer() {
		// Always false, so Sharer.shareIt builds a local thumb whenever the entry has none.
		return false;
	}

	@Override
	public void destory() {
		super.destory();
	}

	@Override
	void doShare(Activity act, ShareDestination dest, ShareEntry shareEntry,
			ShareListener listener) {
		switch (dest) {
		case SHARE_DEST_SINA:
			shareToSinaWeiBo(act, shareEntry, listener);
			break;
		default:
			// Any destination other than SHARE_DEST_SINA throws; ShareManager routes only SINA
			// here.
			throw new IllegalArgumentException(
					"this sharer doesn't support com.pribero.share.share to " + dest.name());
		}
	}

	@Override
	Bitmap genSuitableThumb(ShareEntry actShareEntry) {
		return getThumbBitmap(actShareEntry);
	}

	@Override
	protected String getShareAppName() {
		return getContext().getString(R.string.share_app_name_sina);
	}

	public void handleResponse(BaseResponse baseResp) {
		// Codes other than 0, 1 and 2 are ignored, so the entry stays held until the next share or
		// release.
		switch (baseResp.errCode) {
		case 0:
			// 分享成功
			onShareSuccess();
			break;
		case 1:
			// 分享取消
			onShareCancel();
			break;
		case 2:
			// 分享失败
			onShareFail(baseResp.errMsg);
			break;
		}
	}

	@Override
	protected boolean isAppInstalled() {
		return mWeiboShareAPI.isWeiboAppInstalled();
	}

	@Override
	void modifyShareEntryIfNeed(ShareEntry shareEntry) {
		// Runs in shareIt before thumb generation: a set thumb is replaced by the thumb bitmap
		// compressed to 32K, and with no thumb the entry is left for shareIt to fill.
		if (shareEntry.getThumb() != null) {
			shareEntry.setThumb(ShareHelpler.compressBitmap(
					shareEntry.getThumbBitmap(),
					ShareHelpler.THUMB_SIZE_LIMIT_32K));
		}
	}

	@Override
	boolean needLogin() {
		return false;
	}

	/**
	 * Weibo results arrive through handleResponse instead, so activity results are ignored here.
	 */
	@Override
	void onActivityResult(int requestcode, int resultcode, Intent data) {
	}
}
