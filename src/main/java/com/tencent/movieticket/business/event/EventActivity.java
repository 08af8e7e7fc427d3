package com.tencent.movieticket.business.event;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.data.EncryptInfo;
import com.tencent.movieticket.business.data.IWYADBanner;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.login.utils.LoginHelper;
import com.tencent.movieticket.setting.red.packet.MyHongBaoFragmentActivity;
import com.tencent.movieticket.business.pay.PayResultListener;
import com.tencent.movieticket.business.presell.PresellOrderInfo;
import com.tencent.movieticket.business.presell.PresellOrderPaymentActivity;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.business.utils.LogUtil;
import com.tencent.movieticket.business.utils.StringUtils;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.NetHelper;
import com.tencent.movieticket.base.net.bean.ShareHongBaoRequest;
import com.tencent.movieticket.base.net.bean.ShareHongbaoResponse;
import com.tencent.movieticket.share.ShareDialogEx;
import com.tencent.movieticket.show.activity.ShowAddNewDeliveryAddressActivity;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.ServerSetting;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareListener;
import com.pribero.sdk.platform.share.Sharer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with LoginManager in onCreate and unregisters in onDestroy, so onVerified and
 * onCancel reach it only while it is alive.
 */
public class EventActivity extends WYBaseTitleActivity implements ILoginVerify {

	/**
	 * The same object as event, viewed through IWYADBanner to read titles and URLs.
	 */
	private IWYADBanner banner;
	/**
	 * Kept as Object so it can be written back as Serializable in onSaveInstanceState.
	 */
	private Object event;
	/**
	 * Page-level share data from launch, used by the title bar share button.
	 */
	EventShareInfo shareInfo;
	private RelativeLayout overlayLayout;
	WebView webView;

	/**
	 * Action codes chain from 0x64: ACTION_PRESELL is 0x65 and ACTION_SHOW_USER_TOKEN is 0x66, all
	 * distinct from the request code 0x67.
	 */
	static final int REQEST_CODE_ADD_ADDRESS = 0x67;
	private static final int ACTION_HONGBAO = 0x64;
	private static final int ACTION_PRESELL = ACTION_HONGBAO + 1;
	private static final int ACTION_SHOW_USER_TOKEN = ACTION_PRESELL + 1;

	/**
	 * -1 means no action is waiting for login; onVerified and onCancel both reset it to -1.
	 */
	private int pendingLoginAction = -1;

	ShareDialogEx shareDialog;
	/**
	 * Built on the first share dialog and reused by later dialogs until its reset clears the
	 * field.
	 */
	ShareListener shareListener;
	EventUrlHandler urlHandler;

	/**
	 * Set by handleScheme for every URL that urlHandler does not claim, with placeholders
	 * replaced. Pending login actions, payment success, the address result and the retry dialog
	 * all read it later.
	 */
	String currentUrl;
	String longPressImageUrl = "";

	private String eventType;

	/**
	 * The event must be Serializable, or the cast throws; onCreate also casts it to IWYADBanner,
	 * so it must implement that as well.
	 */
	public static void launch(Context context, Object event, EventShareInfo shareInfo) {

		LogUtil.logDebug("channel", "lauching....................");

		Intent intent = new Intent(context, EventActivity.class);
		intent.putExtra("event", (Serializable) event);
		intent.putExtra("share_info", shareInfo);
		AnimaUtils.startActivityWithAnim(context, intent);
	}

	private void showShareDialog(final EventShareInfo info) {
		// Does nothing for a null info or while finishing. A login message is only toasted to
		// signed-out users, and the dialog still opens for them.
		if (!isFinishing() && null != info) {
			if (!TextUtils.isEmpty(info.loginmsg)) {
				if (!LoginManager.getInstance().isLogin()) {
					Toast.makeText(this, info.loginmsg, Toast.LENGTH_SHORT).show();
				}
			}
			// Cancels any earlier dialog, so only one share dialog exists at a time.
			if (shareDialog != null) {
				shareDialog.cancel();
				shareDialog = null;
			}
			shareDialog = new ShareDialogEx(this, info.getPlatFormList(this));
			if (shareListener == null) {
				shareListener = new BaseShareListener(this) {
					@Override
					public void onSuccess(ShareEntry shareEntry) {
						super.onSuccess(shareEntry);
						// The cast assumes the entry's extra is an EventShareInfo.
						EventShareInfo shareInfo = (EventShareInfo) shareEntry.getExtra();
						TCAgent.onEvent(EventActivity.this, "SHARE_H5_EVENT_SUCCESS", shareInfo.eventid);
						// A red-packet request goes only for event ids EventShareManager still
						// allows; shareIfLoggedIn checks this again and also needs a signed-in
						// user.
						if (EventShareManager.getInstance().shouldShare(shareInfo.eventid)) {
							shareIfLoggedIn(shareInfo);
						}
						// The success callback goes through openUrl, so it may itself be an app
						// link, while the failure callback below is loaded straight into the
						// WebView.
						if (!TextUtils.isEmpty(info.getSucCallback())) {
							openUrl(info.getSucCallback());
						}
					}

					@Override
					public void reset() {
						super.reset();
						shareListener = null;
					}

					@Override
					public void onFailure(String code, ShareEntry shareEntry) {
						super.onFailure(code, shareEntry);
						if (!TextUtils.isEmpty(info.getFailCallback())) {
							webView.loadUrl(info.getFailCallback());
						}
					}

					@Override
					public void onSharerStarted(Sharer sharer, ShareEntry entry) {
						shareDialog.hide();
					}

					@Override
					protected void onBeforeShare(ShareEntry entry, ShareDestination destination) {
						// When the info carries no platform list, the entry is filled from the
						// info just before sharing.
						if (info.getPlatFormList(getBaseContext()) == null) {
							info.setupShareEntry(getBaseContext(), entry);
						}
					}
				};
			}
			shareDialog.showPlain(this, shareListener);
			TCAgent.onEvent(this, "SHARE_H5");
		}
	}

	/**
	 * Sends the encrypted user params with the event id. Only a succeeded status with a non-null,
	 * successful response and data shows the result dialog and records the event id; every other
	 * outcome shows the generic error.
	 */
	private void requestShareHongbao(final EventShareInfo info, List<EncryptInfo> encryptInfos) {
		String encry = EventUrlHandler.buildEncryptedParams(encryptInfos);
		getLoadingDialog().show();
		ApiManager.getInstance().getAsync(new ShareHongBaoRequest(encry, info.eventid), new ApiManager.ApiListener<ShareHongBaoRequest, ShareHongbaoResponse>() {

			@Override
			public boolean onComplete(Object reference, ApiManager.ErrorStatus errorStatus, ShareHongBaoRequest request,
					ShareHongbaoResponse response) {
				dismissLoading();
				if (errorStatus.isSucceed() && response != null && response.data != null && response.isSucceed()) {
					showHongbaoDialog(response.data);
					EventShareManager.getInstance().add(info.eventid);
				} else {
					showHongbaoError();
				}
				return false;
			}

		});
	}

	final void showHongbaoError() {
		new TorvitorDialog.Builder(this).setCancelable(true).setMessage(R.string.net_request_error).setPositiveButton(R.string.ok, null).create().show();
	}

	/**
	 * A successful result offers a button to the red-packet list. It adds a store button labelled
	 * okbtntext only when both okbtntext and pkgname are set; otherwise, and on any unsuccessful
	 * result, there is a plain OK button.
	 */
	private void showHongbaoDialog(final ShareHongbaoResponse.ShareHongbaoInfo info) {
		if (null == info) {
			return;
		}
		TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
		builder.setCancelable(true).setMessage(info.msg);
		if (info.succeed()) {
			builder.setPositiveButton(R.string.check_hongbao, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					MyHongBaoFragmentActivity.start(EventActivity.this);
				}
			}).setPositiveTextColor(getResources().getColor(R.color.dialog_ok_text_color));
			if (!TextUtils.isEmpty(info.okbtntext) && !TextUtils.isEmpty(info.pkgname)) {
				builder.setNegativeButton(info.okbtntext, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The store address is formatted from market_desc with pkgname; if no app
						// can open it, the start throws and a short failure toast is shown.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_desc, info.pkgname)));
						try {
							AnimaUtils.startActivityWithAnim(EventActivity.this, intent);
						} catch (Exception e) {
							Toast.makeText(EventActivity.this, "打开失败", Toast.LENGTH_SHORT).show();
						}
					}
				}).setNegativeTextColor(getResources().getColor(R.color.theme_color));
			} else {
				builder.setNegativeButton(R.string.ok, null);
			}
		} else {
			builder.setNegativeButton(R.string.ok, null);
		}
		builder.create().show();
	}

	void openUrl(String url) {
		if (url == null) {
			return;
		}

		if (handleScheme(url)) {
			return;
		}

		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse(url));
			AnimaUtils.startActivityWithAnim(this, intent);
			return;
		}

		if (!url.startsWith("http")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				AnimaUtils.startActivityWithAnim(this, intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		loadUrl(url);
	}

	/**
	 * Removes the WebView from its parent and nulls the field; layout errors are only printed.
	 */
	private void detachWebView() {
		if (webView != null) {
			try {
				ViewGroup p = (ViewGroup) webView.getParent();
				if (p != null) {
					p.removeView(webView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			webView = null;
		}
	}

	/**
	 * Needs webView to be set; it is assigned in showRightButtonIfHidden.
	 */
	private void loadUrl(String url) {
		LogUtil.logInfo("Event", url);
		webView.loadUrl(url);
		webView.requestFocus();
	}

	// Returns true when the url is an app scheme handled here instead of being loaded.
	private boolean handleScheme(String url) {
		// urlHandler gets the first chance; a URL it claims leaves currentUrl unchanged.
		if (urlHandler.handleUrl(url)) {
			return true;
		}

		currentUrl = EventUrlHandler.replacePlaceholders(url);
		String scheme = EventUrlHandler.stripQuery(url);

		// Signed-out users are sent to login with ACTION_HONGBAO pending; onVerified continues
		// with verifyHongbaoLogin.
		if (scheme.equalsIgnoreCase("wxmovie://hongbao")) {
			if (!LoginManager.getInstance().isLogin()) {
				pendingLoginAction = ACTION_HONGBAO;
				LoginAndRegisterActivity.start(this);
			} else {
				verifyHongbaoLogin();
			}
			return true;
		}

		if (scheme.equalsIgnoreCase("wxmovie://presell")) {
			if (LoginManager.getInstance().isLogin()) {
				verifyPresellLogin();
			} else {
				pendingLoginAction = ACTION_PRESELL;
				LoginAndRegisterActivity.start(this);
			}
			return true;
		}

		// A link that gives no order, or an invalid one, is still consumed, with nothing shown.
		if (scheme.equalsIgnoreCase("wxmovie://presellorder")) {
			PresellOrderInfo order = PresellOrderInfo.create(url);
			if (order != null && order.isValid()) {
				PresellOrderPaymentActivity.start3(this, order);
			}
			return true;
		}

		// Every parameter is URL-decoded except eventid, which is read raw.
		if (scheme.equalsIgnoreCase("wxmovie://share")) {
			String title = StringUtils.getDecodedQueryParam("title", url);
			String content = StringUtils.getDecodedQueryParam("content", url);
			String icon = StringUtils.getDecodedQueryParam("icon", url);
			String str = StringUtils.getDecodedQueryParam("url", url);
			String sucCallBack = StringUtils.getDecodedQueryParam("succallback", url);
			String failCallBack = StringUtils.getDecodedQueryParam("failcallback", url);
			String eventid = StringUtils.getQueryParam("eventid", url);
			final EventShareInfo info = new EventShareInfo();
			info.title = title;
			info.content = content;
			info.icon = icon;
			info.url = str;
			info.eventid = eventid;
			info.setFailCallback(failCallBack);
			info.setSucCallback(sucCallBack);
			showShareDialog(info);
			return true;
		}

		if (scheme.equalsIgnoreCase("wxmovie://htmllike")) {
			Intent intent = new Intent("com.tencent.movieticket.like.fromhtml");
			intent.putExtra("activeId", StringUtils.getQueryParam("activeId", url));
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			return true;
		}

		if (scheme.equalsIgnoreCase("wxmovie://shareplatform")) {
			String title = StringUtils.getDecodedQueryParam("title", url);
			String content = StringUtils.getDecodedQueryParam("content", url);
			String icon = StringUtils.getDecodedQueryParam("icon", url);
			String platformStr = StringUtils.getDecodedQueryParam("platform", url);
			String sucCallBack = StringUtils.getDecodedQueryParam("succallback", url);
			String failCallBack = StringUtils.getDecodedQueryParam("failcallback", url);
			String eventid = StringUtils.getQueryParam("eventid", url);
			TCAgent.onEvent(this, "DISCOVERY_H5_SHARE", title);
			final EventShareInfo info = new EventShareInfo();
			info.title = title;
			info.content = content;
			info.icon = icon;
			info.defaultShare = false;
			info.setPlatFormList(parseJsonList(platformStr, SharePlatForm.class));
			info.eventid = eventid;
			info.setFailCallback(failCallBack);
			info.setSucCallback(sucCallBack);
			showShareDialog(info);
			return true;
		}

		// An empty imgUrl is consumed without showing the overlay.
		if (scheme.equalsIgnoreCase("wxmovie://onImageLongClick")) {
			String imageUrl = StringUtils.getDecodedQueryParam("imgUrl", url);
			if (!TextUtils.isEmpty(imageUrl)) {
				longPressImageUrl = imageUrl;
				showLongPressOverlay();
			}
			return true;
		}

		// When signed out, onVerified reopens currentUrl, which runs this branch again now that
		// the user is signed in.
		if (scheme.equalsIgnoreCase("wxmovie://usertoken")) {
			if (LoginManager.getInstance().isLogin()) {
				String newUrl = StringUtils.getDecodedQueryParam("url", url);
				newUrl = EventUrlHandler.appendToken(newUrl);
				loadUrl(newUrl);
			} else {
				pendingLoginAction = ACTION_SHOW_USER_TOKEN;
				LoginAndRegisterActivity.start(this);
			}
			return true;
		}

		// Only success acts, loading the url parameter of currentUrl as it stands when the
		// callback runs.
		if (scheme.equalsIgnoreCase("wxmovie://payment")) {
			EventPayHandler.getInstance().pay(this, url, new PayResultListener<EventPayHandler.EventPayInfo>() {
				@Override
				public void onPaySuccess(String result, EventPayHandler.EventPayInfo info) {
					webView.loadUrl(StringUtils.getDecodedQueryParam("url", currentUrl));
				}

				@Override
				public void onPayFinished(boolean handled, String result, EventPayHandler.EventPayInfo info) {
				}

				@Override
				public void onPayFailed(String result, EventPayHandler.EventPayInfo info) {
				}
			});
			return true;
		}

		// The outcome comes back in onActivityResult under REQEST_CODE_ADD_ADDRESS.
		if (scheme.equalsIgnoreCase("wxmovie://address/add")) {
			ShowAddNewDeliveryAddressActivity.startForResult(this, REQEST_CODE_ADD_ADDRESS);
			return true;
		}

		// False lets openUrl go on to the tel, system and WebView handling.
		return false;
	}

	/**
	 * Must run before any openUrl call, because handleScheme needs the urlHandler created here.
	 */
	private void initWebView() {
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		urlHandler = new EventUrlHandler(this);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setSaveFormData(false);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// setMediaPlaybackRequiresUserGesture exists only from API 17, so media autoplay is
		// enabled only on those versions.
		if (Build.VERSION.SDK_INT >= 17) {
			webSettings.setMediaPlaybackRequiresUserGesture(false);
		}
		webSettings.setSavePassword(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		String cacheDirPath = getFilesDir().getPath();
		webSettings.setGeolocationDatabasePath(cacheDirPath);
		webView.setWebViewClient(new EventWebViewClient(this));
		webView.setWebChromeClient(new EventWebChromeClient(this));
		webView.setDownloadListener(new EventDownloadListener(this));

		// Appends name/value tokens to the default user agent so pages can read the app version,
		// channel, device identifiers and the selected city id.
		String ua = webSettings.getUserAgentString();
		StringBuilder sb = new StringBuilder(ua);
		sb.append(" ").append("torvitor").append("/").append(MemoryCacheManager.getInstance().getVersionName())
				.append(" ").append("imei").append("/").append(MemoryCacheManager.getInstance().getYingYongBaoChannel())
				.append(",").append(MemoryCacheManager.getInstance().getMacAddress()).append(" deviceid/")
				.append(MemoryCacheManager.getInstance().getDeviceId()).append(" cityid/")
				.append(AppPreference.getInstance().getCity().getId()).append(" mac/").append(NetHelper.getMacAddress(this));
		ua = sb.toString();
		LogUtil.logInfo("EventActivity", "new ua=" + ua);
		webSettings.setUserAgentString(ua);

		// Clears all stored cookies each time the WebView is set up; failures are only printed.
		try {
			CookieManager.getInstance().removeAllCookie();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the dismissal to the UI thread, so it can be called from any thread.
	 */
	final void finishLoading() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissLoading();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logDebug("channel", "onCreate........");
		// Auto view and data setup are off, so this method fixes the order: the WebView is set up
		// in showRightButtonIfHidden before loadBannerData opens the first URL.
		setAutoInitViews(false);
		setAutoInitData(false);
		setContentView(R.layout.activity_event);
		LoginManager.getInstance().registerLoginVerify(this);
		// Saved state is used first, so a recreated activity keeps the page it was launched with.
		event = savedInstanceState != null ? savedInstanceState.getSerializable("event")
				: getIntent().getSerializableExtra("event");
		// Throws ClassCastException if the event does not implement IWYADBanner.
		banner = (IWYADBanner) event;
		shareInfo = (EventShareInfo) (savedInstanceState != null ? savedInstanceState.getSerializable("share_info")
				: getIntent().getSerializableExtra("share_info"));
		showRightButtonIfHidden();
		loadBannerData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request code with result 3002 and non-null data reloads the url parameter of
		// currentUrl; any other result goes to the base class.
		if (requestCode == REQEST_CODE_ADD_ADDRESS && resultCode == 3002 && data != null) {
			loadUrl(StringUtils.getDecodedQueryParam("url", currentUrl));
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("event", (Serializable) this.event);
		outState.putSerializable("share_info", this.shareInfo);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Gets user-bound encrypted info, puts it into currentUrl, then takes the nested page address
	 * from the url parameter.
	 */
	private void verifyPresellLogin() {
		LoginHelper.getEncryptInfoForUser(new LoginHelper.EncryptResponseListener() {

			@Override
			public void onResult(List<EncryptInfo> encryptInfos, boolean hasToken) {
				// The loading dialog is dismissed even when no info came back, and unlike the
				// red-packet path no error is shown then.
				getLoadingDialog().dismiss();
				if (encryptInfos != null) {
					String url = StringUtils.getQueryValueToEnd("url", buildUrlWithParams(currentUrl, encryptInfos));
					LogUtil.logInfo("EventActivity", "presell url=" + url);
					// the user's encrypted details go to the app's own hosts alone
					if (ServerSetting.isAppUrl(url)) {
						loadUrl(url);
					}
				}
			}

			@Override
			public void onStart() {
				getLoadingDialog().show();
			}
		});
	}

	/**
	 * Uses getEncryptInfos rather than the user-bound call; a failure shows a toast only when
	 * there is also no token.
	 */
	private void verifyHongbaoLogin() {
		LoginHelper.getEncryptInfos(new LoginHelper.EncryptResponseListener() {

			@Override
			public void onResult(List<EncryptInfo> encryptInfos, boolean hasToken) {
				getLoadingDialog().dismiss();
				if (encryptInfos != null) {
					loadHongbaoUrl(currentUrl, encryptInfos);
				} else if (!hasToken) {
					Toast.makeText(EventActivity.this, R.string.net_request_error, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {
				getLoadingDialog().show();
			}
		});
	}

	/**
	 * Does nothing for signed-out users or events already recorded by EventShareManager.
	 */
	private void shareIfLoggedIn(final EventShareInfo info) {
		if (EventShareManager.getInstance().shouldShare(info.eventid) && LoginManager.getInstance().isLogin()) { // 已登录
			LoginHelper.getEncryptInfos(new LoginHelper.EncryptResponseListener() {

				@Override
				public void onResult(List<EncryptInfo> encryptInfos, boolean hasToken) {
					getLoadingDialog().dismiss();
					if (encryptInfos != null) {
						requestShareHongbao(info, encryptInfos);
					} else if (!hasToken) {
						Toast.makeText(EventActivity.this, R.string.net_request_error, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onStart() {
					getLoadingDialog().show();
				}

			});
		}
	}

	/**
	 * String.replace swaps every %p% for signed params when eventType equals "5555", and for
	 * encrypted params otherwise; token placeholders are then filled. For example, "a?p=%p%"
	 * becomes "a?p=" followed by the built params.
	 */
	private String buildUrlWithParams(String url, List<EncryptInfo> encryptInfos) {
		if ("5555".equals(eventType)) {
			url = url.replace("%p%", urlHandler.buildSignedParams(encryptInfos));
		} else {
			url = url.replace("%p%", urlHandler.buildEncryptedParams(encryptInfos));
		}
		url = urlHandler.replaceTokenPlaceholders(url, encryptInfos);
		return url;
	}

	private void loadHongbaoUrl(String url, List<EncryptInfo> encryptInfos) {
		url = buildUrlWithParams(url, encryptInfos);
		// After the params are put in, the target page is taken from the url parameter of the
		// wxmovie link.
		url = StringUtils.getQueryValueToEnd("url", url);
		// The device value is the device info, a "|", then the URL-encoded user agent.
		String device = YingYongBaoDeviceHelper.getDeviceInfo(EventActivity.this) + "|" + StringUtils.urlEncode(webView.getSettings().getUserAgentString());
		// Appended with "&" in every case, so the target page URL is expected to already have a
		// query.
		url = url + "&device=" + device;
		LogUtil.logInfo("EventActivity", "hongbao url =" + url);
		// the signed login details and the device go to the app's own hosts alone
		if (ServerSetting.isAppUrl(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through WebView history; on the first page it finishes the activity and
		// still passes the key to the base class.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView with the activity; any exception is ignored.
		try {
			webView.onPause();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the WebView with the activity; any exception is ignored.
		try {
			webView.onResume();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters first so login results no longer reach this activity while it is torn down.
		LoginManager.getInstance().unregisterLoginVerify(this);
		if (webView != null) {
			// Stops, clears and destroys the WebView, then detaches it and nulls the field.
			webView.stopLoading();
			webView.clearHistory();
			webView.destroy();
			detachWebView();
			System.gc();
		}
		super.onDestroy();
	}

	@Override
	public void onTitleBarRightButtonClick(View v) {
		// A null shareInfo makes showShareDialog do nothing.
		showShareDialog(shareInfo);
	}

	/**
	 * Shows the loading dialog, enables cookies, sets up the WebView and the share icon, and adds
	 * the debug URL bar; the dialog is dismissed at the end without waiting for any page to load.
	 */
	protected void showRightButtonIfHidden() {
		getLoadingDialog().show();
		CookieManager.getInstance().setAcceptCookie(true);
		webView = (WebView) findViewById(R.id.event_webview);
		initWebView();
		setRightDrawable(R.drawable.share_icon);

		// In debug mode only, the edit box sends any typed URL through openUrl, and a tap on the
		// title shows or hides that bar.
		if (MemoryCacheManager.getInstance().isDebugMode()) {
			final LinearLayout urlLayout = (LinearLayout) findViewById(R.id.event_url_layout);

			final EditText text = (EditText) findViewById(R.id.change_url_edit);
			Button button = (Button) findViewById(R.id.change_url_button);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = text.getText().toString();
					openUrl(url);
				}
			});

			getTitleText().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (urlLayout.getVisibility() == View.VISIBLE) {
						urlLayout.setVisibility(View.GONE);
					} else {
						urlLayout.setVisibility(View.VISIBLE);
					}

				}
			});
		}
		finishLoading();
	}

	/**
	 * Prefers the show title and show URL, falling back to the plain ones when they are empty; a
	 * null banner leaves the page blank.
	 */
	protected void loadBannerData() {
		if (banner != null) {
			if (TextUtils.isEmpty(banner.getShowTitle())) {
				setTitleText(banner.getTitle());
			} else {
				setTitleText(banner.getShowTitle());
			}
			String url = TextUtils.isEmpty(banner.getShowUrl()) ? banner.getUrl() : banner.getShowUrl();
			LogUtil.logInfo("EventActivity", "income url=" + url);
			openUrl(url);
			// Page type 14 is set only when the banner title equals the like_title string.
			if (getString(R.string.like_title).equals(banner.getTitle())) {
				setPageType(14);
			}
		}
	}

	/**
	 * The message depends on connectivity, but both OK buttons reload currentUrl.
	 */
	final void showRetryDialog() {
		dismissLoading();
		TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
		builder.setCancelable(true);
		if (NetHelper.isConnected(this)) {
			builder.setMessage(R.string.net_error).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					loadUrl(currentUrl);
				}
			});
		} else {
			builder.setMessage(R.string.net_work_unavailable_error).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					loadUrl(currentUrl);
				}
			});
		}
		builder.create().show();
	}

	/**
	 * Dismisses only when the dialog is showing, so repeated calls are harmless.
	 */
	final void dismissLoading() {
		if (getLoadingDialog().isShowing()) {
			getLoadingDialog().dismiss();
		}
	}

	/**
	 * Shared by both overlay buttons; each click only hides the overlay.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hideOverlay();
		}
	};

	private void showLongPressOverlay() {
		// The layout's own click listener is cleared, so a tap outside the buttons does not close
		// it; it slides in from the bottom.
		overlayLayout = (RelativeLayout) findViewById(R.id.overlay_layout);
		overlayLayout.setOnClickListener(null);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.enter_from_bottom);
		overlayLayout.setAnimation(animation);
		animation.start();
		overlayLayout.setVisibility(View.VISIBLE);
		Button saveButton = (Button) findViewById(R.id.long_press_save);
		saveButton.setOnClickListener(clickListener);
		View cancelButton = findViewById(R.id.long_press_cancel);
		cancelButton.setOnClickListener(clickListener);
	}

	/**
	 * Needs showLongPressOverlay to have run first, since overlayLayout is only assigned there.
	 */
	final void hideOverlay() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.exit_to_bottom);
		overlayLayout.setAnimation(animation);
		animation.start();
		overlayLayout.setVisibility(View.GONE);
	}

	/**
	 * Returns null for empty text, malformed JSON or a non-array root. Otherwise Gson decodes each
	 * element into clz: '[{"a":1},{"a":2}]' gives two items and "[]" gives an empty list.
	 */
	public <T> ArrayList<T> parseJsonList(String jsonStr, Class<T> clz) {
		ArrayList<T> list = new ArrayList<T>();
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		JsonElement root;
		try {
			root = new JsonParser().parse(jsonStr);
		} catch (JsonParseException e) {
			return null;
		}
		if (!root.isJsonArray()) {
			return null;
		}
		JsonArray arry = root.getAsJsonArray();
		Gson gson = new Gson();
		for (JsonElement jsonElement : arry) {
			list.add(gson.fromJson(jsonElement, clz));
		}
		return list;
	}

	@Override
	public void onVerified(boolean success, WYUserInfo info) {
		// ACTION_SHOW_USER_TOKEN reopens currentUrl whether or not login succeeded; presale
		// resumes only on success and otherwise hides the loading dialog; red packets need success
		// and a live WebView.
		switch (pendingLoginAction) {
			case ACTION_SHOW_USER_TOKEN:
				openUrl(currentUrl);
				break;
			case ACTION_PRESELL:
				if (success) {
					verifyPresellLogin();
				} else {
					dismissLoading();
				}
				break;
			case ACTION_HONGBAO:
				if (success && webView != null) {
					verifyHongbaoLogin();
				}
				break;
			default:
				break;
		}
		// Whatever action was pending, each verification clears EventShareManager and resets the
		// pending action.
		EventShareManager.getInstance().clear();
		pendingLoginAction = -1;
	}

	@Override
	public void onCancel() {
		// A cancelled login drops the pending action. The activity finishes when the banner's own
		// URL, without its query, is the usertoken link.
		pendingLoginAction = -1;
		String result = EventUrlHandler.stripQuery(banner.getUrl());
		if ("wxmovie://usertoken".equalsIgnoreCase(result)) {
			finish();
		}
	}
}
