package com.tencent.movieticket.url;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.C;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.IWYADBanner;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.NetHelper;
import com.tencent.movieticket.base.net.bean.ShareHongBaoRequest;
import com.tencent.movieticket.base.net.bean.ShareHongbaoResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.data.EncryptInfo;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.login.utils.LoginHelper;
import com.tencent.movieticket.business.pay.PayResultListener;
import com.tencent.movieticket.business.presell.PresellOrderInfo;
import com.tencent.movieticket.business.presell.PresellOrderPaymentActivity;
import com.tencent.movieticket.event.FireEvent;
import com.tencent.movieticket.pay.activity.VipCardPaymentActivity;
import com.tencent.movieticket.setting.red.packet.MyHongBaoFragmentActivity;
import com.tencent.movieticket.show.activity.ShowAddNewDeliveryAddressActivity;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.misc.StringUtils;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.BitmapTools;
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

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * H5页面。
 */
public class WebViewActivity extends WYBaseTitleActivity implements IJsLive, IJsLocation, IJsStandard, ILoginVerify {

	private static final String EXTRA_EVENT_BANNER = "event";
	/**
	 * The same key is read in onCreate both as a serialized UrlShareInfo and as a plain URL
	 * string. A string under it is routed through handleUrl.
	 */
	private static final String EXTRA_SHARE_INFO = "share_info";

	/**
	 * 100 to 102 are stored in pendingLoginAction so that onVerified knows which login-gated flow
	 * to resume. 103 only comes back through onActivityResult, after the address screen.
	 */
	private static final int REQUEST_CODE_LOGIN_FOR_HONGBAO = 100;
	private static final int REQUEST_CODE_LOGIN_FOR_PRESELL = 101;
	private static final int REQUEST_CODE_LOGIN_FOR_USER_TOKEN = 102;
	private static final int REQUEST_CODE_ADD_NEW_DELIVERY_ADDRESS = 103;

	/**
	 * Assigned in ensureRightVisible and set to null by releaseWebView during onDestroy. The
	 * callbacks that may run later check it for null.
	 */
	private WebView webView;

	/**
	 * Supplies the first URL in loadInitialPage. onCancel also checks it to decide whether the
	 * screen should close.
	 */
	private IWYADBanner adBanner;
	/**
	 * The page-level share data opened by the title-bar right button. While it is null,
	 * updateShareButton hides that button. onShareInfo replaces it whenever the page reports new
	 * values.
	 */
	private UrlShareInfo shareInfo;
	/**
	 * The last scheme URL that UrlHandler.handleUrl did not take, with macros replaced. It is
	 * overwritten on every such call. The presell, red-packet, user-token and address-result flows
	 * read it later, after their login or result returns.
	 */
	private String pendingUrl;
	/**
	 * -1 means no login-gated action is waiting. onVerified and onCancel both set it back to -1.
	 */
	private int pendingLoginAction = -1;
	/**
	 * Only one share dialog exists at a time; showShareDialog cancels the previous one before
	 * creating a new one.
	 */
	private ShareDialogEx shareDialog;
	/**
	 * Created once and reused by later dialogs until its reset() sets this field back to null.
	 */
	private ShareListener shareListener;

	private RelativeLayout imageLongClickLayout;
	/**
	 * Set by the onImageLongClick scheme before the menu is shown. The save button downloads this
	 * address.
	 */
	private String longClickImageUrl = "";

	/**
	 * adBanner must be null or Serializable, because the cast throws ClassCastException otherwise.
	 * onCreate keeps it only if it is an IWYADBanner.
	 */
	public static void launch(Context context, Object adBanner, UrlShareInfo shareInfo) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_EVENT_BANNER, (Serializable) adBanner);
		intent.putExtra(EXTRA_SHARE_INFO, shareInfo);
		AnimaUtils.startActivityFromContext(context, intent);
	}

	/**
	 * Asks the user before a page gets the location; the answer holds for this request only.
	 */
	public static void askGeolocation(Context context, final String origin, final GeolocationPermissions.Callback callback) {
		TorvitorDialog.Builder builder = new TorvitorDialog.Builder(context);
		// The dialog cannot be cancelled, so the user must press one of the buttons and the
		// callback is invoked on either choice.
		builder.setCancelable(false).setMessage(origin + " 请求获取您的位置信息");
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.invoke(origin, true, false);
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.invoke(origin, false, false);
			}
		});
		builder.create().show();
	}

	/**
	 * A null info shows nothing. On success, the positive button opens the red-packet list. A
	 * second button launches the app named by pkgname only when both okbtntext and pkgname are
	 * non-empty; otherwise it is a plain done button. On failure, only the done button appears.
	 */
	private void showShareHongbaoDialog(final ShareHongbaoResponse.ShareHongbaoInfo shareHongbaoInfo) {
		if (shareHongbaoInfo != null) {
			TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
			builder.setCancelable(true).setMessage(shareHongbaoInfo.msg);
			if (shareHongbaoInfo.succeed()) {
				builder.setPositiveButton(R.string.check_red_packet, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyHongBaoFragmentActivity.start(WebViewActivity.this);
					}
				}).setPositiveTextColor(getResources().getColor(R.color.torvitor_base_red_text));
				if (!TextUtils.isEmpty(shareHongbaoInfo.okbtntext) && !TextUtils.isEmpty(shareHongbaoInfo.pkgname)) {
					builder.setNegativeButton(shareHongbaoInfo.okbtntext, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UrlHandler.launchApp(WebViewActivity.this, shareHongbaoInfo.pkgname);
						}
					}).setNegativeTextColor(getResources().getColor(R.color.torvitor_base_text_black));
				} else {
					builder.setNegativeButton(R.string.btn_done, null);
				}
			} else {
				builder.setNegativeButton(R.string.btn_done, null);
			}
			builder.create().show();
		}
	}

	/**
	 * Does nothing while the activity is finishing or when there is no share info. The login
	 * message is only a toast and does not stop the share.
	 */
	private void showShareDialog(final UrlShareInfo urlShareInfo) {
		if (isFinishing() || urlShareInfo == null) {
			return;
		}

		if (!TextUtils.isEmpty(urlShareInfo.loginmsg)) {
			if (!LoginManager.getInstance().isLoggedIn()) {
				Toast.makeText(this, urlShareInfo.loginmsg, Toast.LENGTH_SHORT).show();
			}
		}

		if (shareDialog != null) {
			shareDialog.cancel();
			shareDialog = null;
		}

		// The platform list from the share info decides which targets the dialog offers.
		shareDialog = new ShareDialogEx(this, urlShareInfo.getPlatFormList(this));
		// The anonymous listener captures the urlShareInfo of the call that created it. Later
		// calls reuse that listener, and those captured values, until reset() sets shareListener
		// to null.
		if (shareListener == null) {
			shareListener = new BaseShareListener(this) {
				@Override
				public void reset() {
					super.reset();
					shareListener = null;
				}

				@Override
				public void onShareSuccess(ShareEntry shareEntry) {
					super.onShareSuccess(shareEntry);
					// The event id comes from the extra attached to the share entry, not from the
					// captured urlShareInfo.
					UrlShareInfo shareInfo = (UrlShareInfo) shareEntry.getExtra();
					TCAgent.onEvent(WebViewActivity.this, "SHARE_H5_EVENT_SUCCESS", shareInfo.eventid);
                    // A reward is requested only for event ids UrlShareManager has not recorded.
                    // requestEncryptedShare checks the id again, and requestShareHongbao records
                    // it on success, so a repeated share of the same event does not request again.
                    if (UrlShareManager.getInstance().isNewUrl(shareInfo.eventid)) {
                        // 如果是参与活动分享，请求领取红包
                        requestEncryptedShare(shareInfo);
                    }
					// The success callback goes through handleUrl, so it may be a scheme link, a
					// web page or another app's link.
					if (!TextUtils.isEmpty(urlShareInfo.getSucCallback())) {
						handleUrl(urlShareInfo.getSucCallback());
					}
				}

				@Override
				protected void onBeforeShare(ShareEntry shareEntry, ShareDestination shareDestination) {
					// 用户自定义分享
					if (urlShareInfo.getPlatFormList(getBaseContext()) == null) {
						urlShareInfo.setupShareEntry(getBaseContext(), shareEntry);
					}
				}

				@Override
				protected void onSharerDone(Sharer sharer, ShareEntry shareEntry) {
					shareDialog.hide();
				}

				@Override
				public void onShareError(String error, ShareEntry shareEntry) {
					super.onShareError(error, shareEntry);
					if (!TextUtils.isEmpty(urlShareInfo.getFailCallback())) {
						// Unlike the success callback, the failure callback is loaded straight
						// into the WebView without going through handleUrl.
						webView.loadUrl(urlShareInfo.getFailCallback());
					}
				}
			};
		}
		shareDialog.showPlain(this, shareListener);
		TCAgent.onEvent(this, "SHARE_H5");
	}

	/**
	 * Builds share info for the generic share link. defaultShare and the platform list are left at
	 * their defaults, unlike the shareplatform path.
	 */
	private UrlShareInfo shareInfo(String title, String content, String icon, String url, String eventid, String failCallback, String sucCallback) {
		UrlShareInfo info = new UrlShareInfo();
		info.title = title;
		info.content = content;
		info.icon = icon;
		info.url = url;
		info.eventid = eventid;
		info.setFailCallback(failCallback);
		info.setSucCallback(sucCallback);
		return info;
	}

	private void requestShareHongbao(final UrlShareInfo urlShareInfo, List<EncryptInfo> encryptInfos) {
		// The encrypted login details are turned into signed query parameters for the reward
		// request.
		String params = UrlHandler.buildSignedParams(encryptInfos);
		// 分享红包
		showLoading();
		ApiManager.getInstance().getAsync(new ShareHongBaoRequest(params, urlShareInfo.eventid),
				new ApiManager.ApiListener<ShareHongBaoRequest, ShareHongbaoResponse>() {
					@Override
					public boolean onComplete(Object 			  errorTag,
												ApiManager.ErrorStatus errorStatus,
												ShareHongBaoRequest request,
												ShareHongbaoResponse response)
					{
						// When the activity is already finishing, it returns before hideLoading
						// and before any dialog.
						if (isFinishing()) {
							return false;
						}
						hideLoading();
						// Success needs all four checks: transport success, a response, response
						// data and a successful response status. Only then is the event id
						// recorded in UrlShareManager.
						if (errorStatus.isSucceed() && response != null && response.data != null && response.isSucceed()) {
							showShareHongbaoDialog(response.data);
                            UrlShareManager.getInstance().add(urlShareInfo.eventid);
						} else {
							showShareHongbaoError();
						}
						return false;
					}
		});
	}

	private void loadUrlWithDeviceInfo(final String url, List<EncryptInfo> encryptInfos) {
		String thirdPartHomeUrl = UriParser.getUrlParam(buildUrl(url, encryptInfos), "url");
		String deviceInfo = YingYongBaoDeviceHelper.getDeviceInfo(this) + "|" + StringUtils.urlEncode(webView.getSettings().getUserAgentString());  // 接合成URL
		String realThirdPartHomeUrl = thirdPartHomeUrl + "&device=" + deviceInfo;
		// the signed login details and the device go to the app's own hosts alone
		if (ServerSetting.isAppUrl(realThirdPartHomeUrl)) {
			webView.loadUrl(realThirdPartHomeUrl);
		}
	}

	private String buildUrl(String url, List<EncryptInfo> encryptInfos) {
		// "%p%" is replaced with the signed parameters before the token placeholders, so both sets
		// of values end up in the result.
		String temp = url.replace("%p%", UrlHandler.buildSignedParams(encryptInfos));
		return UrlHandler.replaceTokenPlaceholders(temp, encryptInfos);
	}

	/**
	 * 发送用户分享红包请求
	 */
	private void requestEncryptedShare(final UrlShareInfo urlShareInfo) {
		// Does nothing when the user is not logged in or when the event id is already recorded. A
		// cancelled fetch of login details shows no toast.
		if (UrlShareManager.getInstance().isNewUrl(urlShareInfo.eventid)) {
			if (LoginManager.getInstance().isLoggedIn()) {
				LoginHelper.getEncryptInfos(new LoginHelper.EncryptResponseListener() {
					@Override
					public void onStart() {
						showLoading();
					}

					@Override
					public void onResult(List<EncryptInfo> encryptInfos, boolean canceled) {
						hideLoading();
						if (encryptInfos != null) {
							requestShareHongbao(urlShareInfo, encryptInfos);
						} else if (!canceled) {
							Toast.makeText(WebViewActivity.this, R.string.login_fail_hint, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}

	private void handleUrl(String url) {
		// Null and empty URLs are ignored. Scheme handling gets the first chance.
		if (!TextUtils.isEmpty(url)) {
			if (!tryHandleScheme(url)) {
				if (url.startsWith("tel:")) {
					// 使用电话APP
					Intent it = new Intent(Intent.ACTION_DIAL);
					it.setData(Uri.parse(url));
					AnimaUtils.startActivityFromContext(this, it);
				} else if (url.startsWith("http")) {
					// 加载HTML
					loadPage(url);
				} else {
					// 使用其它APP
					try {
						Intent it = new Intent(Intent.ACTION_VIEW);
						it.setData(Uri.parse(url));
						AnimaUtils.startActivityFromContext(this, it);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void loadPage(String url) {
		webView.loadUrl(url);
		webView.requestFocus();
	}

	private boolean tryHandleScheme(String url) {
		boolean handled = true;
		// UrlHandler.handleUrl gets the first chance. pendingUrl is only stored for links it did
		// not take, and it is stored before matching, so even links that end up unhandled here
		// replace it.
		if (!UrlHandler.handleUrl(this, url)) {
			pendingUrl = UrlHandler.replaceMacros(url);

			// Links are matched on the address without its query, ignoring case. Parameters are
			// read from the full url afterwards.
			String base = UrlHandler.stripQuery(url);
			if (base.equalsIgnoreCase("wxmovie://hongbao")) {
				if (!LoginManager.getInstance().isLoggedIn()) {
					pendingLoginAction = REQUEST_CODE_LOGIN_FOR_HONGBAO;
					LoginAndRegisterActivity.start(this);
				} else {
					requestHongbaoLogin();
				}
			} else if (base.equalsIgnoreCase("wxmovie://presell")) {
				if (LoginManager.getInstance().isLoggedIn()) {
					loadPresellUrl();
				} else {
					pendingLoginAction = REQUEST_CODE_LOGIN_FOR_PRESELL;
					LoginAndRegisterActivity.start(this);
				}
			} else if (base.equalsIgnoreCase("wxmovie://presellorder")) {
				PresellOrderInfo orderInfo = PresellOrderInfo.create(url);
				// An order that is missing or invalid is ignored without any message.
				if (orderInfo != null && orderInfo.isValid()) {
					PresellOrderPaymentActivity.start3(this, orderInfo);
				}
			}
			else if (base.equalsIgnoreCase("wxmovie://share")) {
				handleUrlActionSchemeShare(url);
			} else if (base.equalsIgnoreCase("wxmovie://htmllike")) {
				handleUrlActionSchemeHtmlLike(url);
			} else if (base.equalsIgnoreCase("wxmovie://shareplatform")) {
				handleUrlActionSchemeSharePlatform(url);
			} else if (base.equalsIgnoreCase("wxmovie://onImageLongClick")) {
				String imgUrl = UriParser.getUrlParam(url, "imgUrl");
				// An empty imgUrl leaves the menu hidden.
				if (!TextUtils.isEmpty(imgUrl)) {
					longClickImageUrl = imgUrl;
					showImageLongClickMenu();
				}
			} else if (base.equalsIgnoreCase("wxmovie://usertoken")) {
				handleUrlActionSchemeUserToken(url);
			} else if (base.equalsIgnoreCase("wxmovie://payment")) {
				handleUrlActionSchemePayment(url);
            } else if (base.equalsIgnoreCase("wxmovie://address/add")) {
                handleUrlActionSchemeAddressAdd(url);
            } else if (base.equalsIgnoreCase("wxmovie://discountCardOrder")) {
                String cardInfo = UriParser.getUrlParam(url, "orderInfo");
                Intent it = new Intent(this, VipCardPaymentActivity.class);
                it.putExtra("orderInfo", cardInfo);
                // Uses request code 1000. The result codes that come back are handled in
                // onActivityResult.
                startActivityForResult(it, 1000);
            } else {
				// false is returned only when no branch matched, which lets handleUrl fall through
				// to its tel, http and other-app handling.
				handled = false;
			}
		}
		return handled;
	}

	private void handleUrlActionSchemePayment(final String url) {
		// After a successful payment the page moves to payInfo.url. Both the finished and the
		// failed callbacks move it to payInfo.failureUrl, and both go through handleUrl.
		UrlPayHandler.handlePayUrl(this, url, new PayResultListener<UrlPayHandler.EventPayInfo>() {
			@Override
			public void onPaySuccess(String eventId, UrlPayHandler.EventPayInfo payInfo) {
				handleUrl(payInfo.url);
			}

			@Override
			public void onPayFinished(boolean isHandledByListener, String eventId, UrlPayHandler.EventPayInfo payInfo) {
				handleUrl(payInfo.failureUrl);
			}

			@Override
			public void onPayFailed(String eventId, UrlPayHandler.EventPayInfo payInfo) {
				handleUrl(payInfo.failureUrl);
			}
		});
	}

    private void handleUrlActionSchemeAddressAdd(String url) {
        // The page to load after the address is added comes from pendingUrl, which tryHandleScheme
        // set before calling this. onActivityResult loads it when the result is 3002.
        ShowAddNewDeliveryAddressActivity.startForResult(this, REQUEST_CODE_ADD_NEW_DELIVERY_ADDRESS);
    }

	/**
	 * The query keys "succallback" and "failcallback" become the share info's success and failure
	 * callbacks.
	 */
	private void handleUrlActionSchemeShare(String url) {
		String title = UriParser.getUrlParam(url, "title");
		String content = UriParser.getUrlParam(url, "content");
		String icon = UriParser.getUrlParam(url, "icon");
		String shareUrl = UriParser.getUrlParam(url, "url");
		String succCallback = UriParser.getUrlParam(url, "succallback");
		String failCallback = UriParser.getUrlParam(url, "failcallback");
		String eventid = UriParser.getUrlParam(url, "eventid");
		UrlShareInfo shareInfo = shareInfo(title, content, icon, shareUrl, eventid, failCallback, succCallback);
		showShareDialog(shareInfo);
	}

	private void handleUrlActionSchemeUserToken(String url) {
		if (LoginManager.getInstance().isLoggedIn()) {
			String targetUrl = UriParser.getUrlParam(url, "url");
			// When logged in, the inner "url" parameter is loaded with the user token added if it
			// is not already present.
			loadPage(UrlHandler.appendTokenIfMissing(targetUrl));
		} else {
			pendingLoginAction = REQUEST_CODE_LOGIN_FOR_USER_TOKEN;
			// When not logged in, login starts for a result with code 102. onVerified then runs
			// handleUrl(pendingUrl) again whether or not the login was verified.
			LoginAndRegisterActivity.startForResult(this, pendingLoginAction);
		}
	}

	private void handleUrlActionSchemeHtmlLike(String url) {
		Intent likeActiveHtmlIntent = new Intent("com.tencent.movieticket.like.fromhtml");
		likeActiveHtmlIntent.putExtra("activeId", UriParser.getUrlParam(url, "activeId"));
		// LocalBroadcastManager delivers only to receivers registered in this app's process.
		LocalBroadcastManager.getInstance(this).sendBroadcast(likeActiveHtmlIntent);
	}

	private void handleUrlActionSchemeSharePlatform(String url) {
		String title = UriParser.getUrlParam(url, "title");
		String content = UriParser.getUrlParam(url, "content");
		String icon = UriParser.getUrlParam(url, "icon");
		String platformStr = UriParser.getUrlParam(url, "platform");
		String succCallback = UriParser.getUrlParam(url, "succallback");
		String failCallback = UriParser.getUrlParam(url, "failcallback");
		String eventid = UriParser.getUrlParam(url, "eventid");

		TCAgent.onEvent(this, "DISCOVERY_H5_SHARE", title);

		UrlShareInfo shareInfo = new UrlShareInfo();
		shareInfo.title = title;
		shareInfo.content = content;
		shareInfo.icon = icon;
		shareInfo.defaultShare = false;
		// The "platform" parameter must be a JSON array of SharePlatForm objects. When
		// parseJsonList returns null, onBeforeShare fills the entry from this share info.
		shareInfo.setPlatFormList(parseJsonList(platformStr, SharePlatForm.class));
		shareInfo.eventid = eventid;
		shareInfo.setFailCallback(failCallback);
		shareInfo.setSucCallback(succCallback);
		showShareDialog(shareInfo);
	}

	/**
	 * 校验 Intent 参数
	 */
	private void validateIntentData() {
		// Reading a serializable extra can throw when it cannot be deserialized. In that case the
		// activity finishes, and onCreate stops as soon as isFinishing is true.
		try {
			getIntent().getSerializableExtra(EXTRA_EVENT_BANNER);
			getIntent().getSerializableExtra(EXTRA_SHARE_INFO);
		} catch (Exception e) {
			finish();
		}
	}

	private void setupWebView() {
		if (webView != null) {
			// Removes JavaScript bridges that some platform WebView builds add by default, before
			// any page is loaded.
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setGeolocationEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setSupportZoom(true);
			webSettings.setSaveFormData(false);
			webSettings.setPluginState(WebSettings.PluginState.ON);  //支持插件

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webSettings.setMediaPlaybackRequiresUserGesture(false);  //播放视频不需要用户操作
			}

			webSettings.setSavePassword(false);
			webSettings.setLoadsImagesAutomatically(true);

			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			// Geolocation data is stored under the app's private files directory.
			webSettings.setGeolocationDatabasePath(getFilesDir().getPath());

			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					hideLoading();
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					// Replaces the content with an empty document, then about:blank, then stops
					// loading, so a failed page is not left on screen before the error dialog
					// appears.
					view.loadData("<html><body></body></html>", "text/html", "utf-8");
					view.loadUrl("about:blank");
					view.stopLoading();
					showNetworkErrorDialog();
				}

				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// Any SSL error cancels the load; there is no path that calls proceed.
					try {
						if (null != handler) {
							// 证书有问题时不继续加载
							handler.cancel();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Always returns true, so the WebView never navigates on its own. Every link
					// goes through handleUrl, which loads web pages itself via loadPage.
					handleUrl(url);
					// leftImageButton and leftButton come from the base title activity. Either may
					// be null, so both are checked before the swap.
					if (leftImageButton != null && leftButton != null) {
						// 确保返回键可见
						leftImageButton.setVisibility(View.VISIBLE);
						leftButton.setVisibility(View.GONE);
					}
					return true;
				}
			});

			webView.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
					// The dialog decides the answer through the same callback before super is
					// called.
					askGeolocation(WebViewActivity.this, origin, callback);
					super.onGeolocationPermissionsShowPrompt(origin, callback);
				}

				@Override
				public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
					// Alert messages are treated as commands for JsStandard instead of being
					// shown. confirm() lets the page's script continue.
					JsStandard.handleJsMessage(WebViewActivity.this, message);
					result.confirm();
                    updateShareButton();
					return true;
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// The spinner is hidden once loading reaches 80 percent, before
					// onPageFinished, so it does not wait for the last resources.
					if (newProgress >= 80) {
						hideLoading();
					}
				}

				@Override
				public void onReceivedTitle(WebView view, String title) {
					setTitleText(title);
                    updateShareButton();
				}
			});

			// Downloads are handed to whatever app handles ACTION_VIEW for that URL; failures are
			// printed and ignored.
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					try {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			String ua = webSettings.getUserAgentString();
			StringBuilder sb = new StringBuilder(ua);
			// Appends space-separated tokens to the default user agent: "torvitor/<version>
			// imei/<id>,<sim serial> deviceid/<uuid> cityid/<last city id> mac/<mac>".
			sb.append(" torvitor/").append(DeviceIdTools.getVersionName()).append(" imei/").append(DeviceIdTools.getYingYongBaoDeviceId()).append(",").append(DeviceIdTools.getSimSerial()).append(" deviceid/").append(DeviceIdTools.getUuid(C.getAppContext()))
					.append(" cityid/").append(UIConfigManager.getInstance().getLastCityOrDefault().getId()).append(" mac/").append(NetHelper.getMacAddress(WebViewActivity.this));
			webSettings.setUserAgentString(sb.toString());

			// 清除 WebView Cookie
			try {
				// Every page in this screen starts without cookies, even though ensureRightVisible
				// turns cookie acceptance on just before this.
				CookieManager.getInstance().removeAllCookie();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posted with runOnUiThread so it can be called from any thread. INVISIBLE keeps the button's
	 * layout space while it is hidden.
	 */
	private void updateShareButton() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (shareInfo != null) {
					setRightVisibility(View.VISIBLE);
				} else {
					setRightVisibility(View.INVISIBLE);
				}
			}
		});
	}

	private void loadPresellUrl() {
		LoginHelper.getEncryptInfoForUser(new LoginHelper.EncryptResponseListener() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onResult(List<EncryptInfo> encryptInfos, boolean canceled) {
				hideLoading();
				if (!canceled && encryptInfos != null) {
					String url = UriParser.getUrlParam(pendingUrl, "url");
					// the user's encrypted details go to the app's own hosts alone
					if (url != null && ServerSetting.isAppUrl(url)) {
						String replacedUrl = UrlHandler.replaceTokenPlaceholders(url + "&openid=%wxopenid%", encryptInfos);
						webView.loadUrl(replacedUrl);
					}
				}
			}
		});
	}

	private void requestHongbaoLogin() {
		LoginHelper.getEncryptInfos(new LoginHelper.EncryptResponseListener() {
			@Override
			public void onStart() {
				// Both callbacks skip UI work once the activity is finishing, because the
				// login-details request can return after the screen has closed.
				if (!isFinishing()) {
					showLoading();
				}
			}

			@Override
			public void onResult(List<EncryptInfo> encryptInfos, boolean canceled) {
				if (isFinishing()) {
					return;
				}
				hideLoading();
				if (encryptInfos != null) {
					// pendingUrl still holds the hongbao link stored by tryHandleScheme, including
					// after a login round trip.
					loadUrlWithDeviceInfo(pendingUrl, encryptInfos);
				} else if (!canceled) {
					Toast.makeText(WebViewActivity.this, R.string.login_fail_hint, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showShareHongbaoError() {
		TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
		builder.setCancelable(true).setMessage(R.string.login_fail_hint).setPositiveButton(R.string.btn_done, null).create().show();
	}

	/**
	 * 释放资源
	 */
	private void releaseWebView() {
		// Detaches the WebView from its parent and drops the field, so later callbacks see null
		// and skip their work.
		if (webView != null) {
			try {
				ViewGroup parent = (ViewGroup) webView.getParent();
				if (parent != null) {
					parent.removeView(webView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			webView = null;
		}
	}

	/**
	 * 网络异常时的回调
	 */
	private void showNetworkErrorDialog() {
		hideLoading();
		TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
		builder.setCancelable(true);
		if (NetHelper.isConnected(this)) {
			builder.setMessage(R.string.tips_network_error).setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
		} else {
			builder.setMessage(R.string.tips_no_network).setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
		}
		builder.create().show();
	}

	/**
	 * 初始化 WebView 及标题栏右侧按钮
	 */
	protected void ensureRightVisible() {
		// Must run after setContentView, because it looks up the WebView. onCreate also reads
		// shareInfo before calling this, so updateShareButton starts with the right visibility.
		showLoading();
		CookieManager.getInstance().setAcceptCookie(true);
		webView = (WebView) findViewById(R.id.web_view);
		setupWebView();
		setRightDrawable(R.drawable.title_bar_tools_icon);
        updateShareButton();
	}

	/**
	 * 加载初始页面
	 */
	protected void loadInitialPage() {
		if (adBanner != null) {
			// showUrl wins whenever it is non-empty; otherwise the banner's url is used.
			String url = TextUtils.isEmpty(adBanner.getShowUrl()) ? adBanner.getUrl() : adBanner.getShowUrl();
			handleUrl(url);
			if (getString(R.string.discover_preferential).equals(adBanner.getTitle())) {
				trackPageView("14");
			}
		}
	}

	// -----------------------------------------
	// Activity
	// -----------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The address result reloads the inner "url" parameter of pendingUrl only for result code
		// 3002 with data.
		if (requestCode == REQUEST_CODE_ADD_NEW_DELIVERY_ADDRESS && resultCode == 3002 && data != null) {
			loadPage(UriParser.getUrlParam(pendingUrl, "url"));
        } else if (requestCode == 1000) {
			if (resultCode == 1001) {
				setResult(1001);
				finish();
			} else if (resultCode == 1002) {
				setResult(1002);
				finish();
			} else if (resultCode == 1003) {
				setResult(1003);
				UrlHandler.openUrl(this, "wxmovie://home");
				finish();
			}
        } else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Steps back through the page history first and only leaves the screen when there is no
		// history left.
		if (!tryGoBack()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		validateIntentData();
		// validateIntentData may already have called finish. Continuing would configure a screen
		// that is closing.
		if (isFinishing()) return;
		{
			Serializable event = null;
			// The saved state wins over the intent, so a recreated activity restores what
			// onSaveInstanceState stored.
			if (null != savedInstanceState) {
				event = savedInstanceState.getSerializable(EXTRA_EVENT_BANNER);
			} else if (null != getIntent()) {
				event = getIntent().getSerializableExtra(EXTRA_EVENT_BANNER);
			}
			if (null != event && event instanceof IWYADBanner) {
				adBanner = (IWYADBanner) event;
			}
		}

		{
			Serializable shareInfo = null;
			if (null != savedInstanceState) {
				shareInfo = savedInstanceState.getSerializable(EXTRA_SHARE_INFO);
			} else if (null != getIntent()) {
				shareInfo = getIntent().getSerializableExtra(EXTRA_SHARE_INFO);
			}
			String url = "";
			if (null != savedInstanceState) {
				// Bundle returns null when the value under this key is not a String. The URL
				// branch therefore runs only when a plain string was passed under the share-info
				// key.
				url = savedInstanceState.getString(EXTRA_SHARE_INFO);
			} else if (null != getIntent()) {
				url = getIntent().getStringExtra(EXTRA_SHARE_INFO);
			}
			if (!TextUtils.isEmpty(url)) {
				handleUrl(url);
			}
			if (null != shareInfo && shareInfo instanceof UrlShareInfo) {
				this.shareInfo = (UrlShareInfo) shareInfo;
			}
		}
		// Order matters: the WebView must be set up before loadInitialPage loads anything into it.
		ensureRightVisible();
		loadInitialPage();
	}

	@Override
	protected void onDestroy() {
		// Stops, clears and destroys the WebView, then detaches it and sets the field to null. The
		// refresh event fires even when there is no WebView.
		if (webView != null) {
			webView.stopLoading();
			webView.clearHistory();
			webView.destroy();
			releaseWebView();
			System.gc();
		}
		FireEvent.fireMatchRefresh();
		super.onDestroy();
	}

	/**
	 * 响应 返回 键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back step in the page history consumes the key. Otherwise the screen finishes, and the
		// key is still passed to super.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (tryGoBack()) {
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
		// Any exception is ignored, including one caused by the WebView already being null.
		try {
			webView.onPause();
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			webView.onResume();
		} catch (Exception e) {
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both values are saved so that onCreate can restore them from the saved state instead of
		// the intent.
		outState.putSerializable(EXTRA_EVENT_BANNER, (Serializable) adBanner);
		outState.putSerializable(EXTRA_SHARE_INFO, shareInfo);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onTitleBarRightButtonClick(View v) {
		// Uses the page-level share info. A null value is ignored by showShareDialog.
		showShareDialog(shareInfo);
	}

	@Override
	public void onTitlebarLeftButtonClick(View v) {
		finish();
	}

	/**
	 * Returns true only when the WebView took a step back in its history.
	 */
	private boolean tryGoBack() {
		boolean handled = false;
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		}
		return handled;
	}

	@Override
	public void onLiveNotificationStatus(boolean enabled) {
		if (webView != null) {
			// The boolean is written as the literal true or false inside the JavaScript call.
			webView.loadUrl("javascript:liveNotificationStatus(" + enabled + ")");
		}
	}

	@Override
	public void onLocationReceived(String city) {
		if (webView != null && !TextUtils.isEmpty(city)) {
			// An empty city is not sent. The city is passed as a single-quoted string argument.
			webView.loadUrl("javascript:getAppLocation('" + city + "')");
		}
	}

	@Override
	public void onCityInfo(JSONObject json) {
		if (webView != null && json != null) {
			// The object is turned into a string by an instrumentation helper and passed to
			// getCity as a single-quoted argument.
			String jsonString = !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) json);
			webView.loadUrl("javascript:getCity('" + jsonString + "')");
		}
	}

	@Override
	public void onShareInfo(UrlH5Info info) {
		// The page reports its share data here, and null clears it. The title-bar button only
		// updates on the next onJsAlert or onReceivedTitle, which call updateShareButton.
		if (info != null) {
			shareInfo = new UrlShareInfo();
			shareInfo.title = info.shareTitle;
			shareInfo.content = info.shareContent;
			shareInfo.icon = info.shareImg;
			shareInfo.url = info.shareUrl;
			shareInfo.setPlatFormList(info.platform);
		} else {
			shareInfo = null;
		}
	}

	@Override
	public void onVerified(boolean verified, WYUserInfo userInfo) {
		// The request code stored before login chooses which action resumes. The red-packet flow
		// also requires the WebView to still exist.
		switch (pendingLoginAction) {
			case REQUEST_CODE_LOGIN_FOR_HONGBAO:
				if (verified) {
					if (webView != null) {
						requestHongbaoLogin();
					}
				}
				break;
			case REQUEST_CODE_LOGIN_FOR_PRESELL:
				if (verified) {
					loadPresellUrl();
				} else {
					hideLoading();
				}
				break;
			case REQUEST_CODE_LOGIN_FOR_USER_TOKEN:
				handleUrl(pendingUrl);
				break;
		}
		// After any login result, the recorded event ids are cleared and no action is left
		// pending.
		UrlShareManager.getInstance().clear();
		pendingLoginAction = -1;
	}

	/**
	 * @param bSuccess 设置提醒是否成功
	 * @param openSettings 是否跳转到系统设置页面
	 */
	@Override
	public void onLiveNotificationResult(boolean bSuccess, boolean openSettings) {
		if (webView != null) {
			// The result is sent to the page before the system settings screen is opened.
			webView.loadUrl("javascript:actionLiveNotificationStatus(" + bSuccess + ")");
		}
		if (openSettings) {
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}

	@Override
	public void onCancel() {
		pendingLoginAction = -1;
		// A banner whose own link is the usertoken link has nothing to show without a login, so
		// cancelling login closes the screen.
		if (this.adBanner != null && "wxmovie://usertoken".equalsIgnoreCase(UrlHandler.stripQuery(this.adBanner.getUrl()))) {
			// 没有登录就返回了，直接关闭当前 Activity
			finish();
		}
	}

	private void showImageLongClickMenu() {
		imageLongClickLayout = (RelativeLayout) findViewById(R.id.rl_image_long_click_menu);
		// Setting even a null listener makes the overlay clickable, so taps on it are consumed
		// rather than passed on.
		imageLongClickLayout.setOnClickListener(null);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.load_pictures_show_anim);
		imageLongClickLayout.setAnimation(animation);
		animation.start();
		imageLongClickLayout.setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.view_img_longClick_space)).setOnClickListener(saveImageClickListener);
		(findViewById(R.id.btn_js_save_image)).setOnClickListener(saveImageClickListener);
	}

	/**
	 * Depends on showImageLongClickMenu having run first, because that is where
	 * imageLongClickLayout is assigned.
	 */
	private void hideImageLongClickMenu() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.load_cancel_anim);
		imageLongClickLayout.setAnimation(animation);
		animation.start();
		imageLongClickLayout.setVisibility(View.GONE);
	}

	/**
	 * One listener serves both the blank space, which closes the menu, and the save button.
	 */
	View.OnClickListener saveImageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
				case R.id.view_img_longClick_space:
					hideImageLongClickMenu();
					break;
				case R.id.btn_js_save_image:
					showLoading();
					// Downloads longClickImageUrl. Both result callbacks skip UI work if the
					// screen is finishing.
					ImageLoader.getInstance().loadImage(longClickImageUrl, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							if (!isFinishing()) {
								hideLoading();
								Toast.makeText(WebViewActivity.this, getResources().getString(R.string.image_save_failure), Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (!isFinishing()) {
								hideLoading();
								String path = BitmapTools.saveBitmapToSdcard(WebViewActivity.this, loadedImage, imageUri);
								hideImageLongClickMenu();
								// The media-scan broadcast makes the saved file visible to gallery
								// apps.
								sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
								Toast.makeText(WebViewActivity.this, getResources().getString(R.string.image_save_success), Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {}
					});
					break;

				default:
					break;
			}
		}
	};

    /**
     * Returns null for empty text, text that cannot be parsed, or JSON that is not an array. For
     * example, '[{"a":1},{"a":2}]' yields a list of two objects. Exceptions from gson.fromJson on
     * single elements are not caught here and reach the caller.
     */
    public <T> ArrayList<T> parseJsonList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<T>();
        JsonParser parser = new JsonParser();
        Gson gson = new Gson();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JsonElement root;
        try {
            root = parser.parse(json);
        } catch (JsonParseException e) {
            return null;
        }
        if (!root.isJsonArray()) {
            return null;
        }
        for (JsonElement el : root.getAsJsonArray()) {
            T t = gson.fromJson(el, clazz);
            list.add(t);
        }
        return list;
    }
}
