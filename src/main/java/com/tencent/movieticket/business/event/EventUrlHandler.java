package com.tencent.movieticket.business.event;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.ActivityLifecycleManager;
import com.tencent.movieticket.Super8Util;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.cinema.detail.CinemaDetailActivity;
import com.tencent.movieticket.galdeza.activity.GaldeZaActivity;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.EncryptInfo;
import com.tencent.movieticket.business.data.Event;
import com.tencent.movieticket.business.data.IWYADBanner;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.filmdetail.MovieGuideActivity;
import com.tencent.movieticket.mall.MallListActivity;
import com.tencent.movieticket.setting.message.MessageActivity;
import com.tencent.movieticket.setting.red.packet.MyHongBaoFragmentActivity;
import com.tencent.movieticket.setting.my.MyPresellActivity;
import com.tencent.movieticket.setting.my.MySettingActivity;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.business.utils.LogUtil;
import com.tencent.movieticket.business.utils.StringUtils;
import com.tencent.movieticket.jni.JNIAESUtils;
import com.tencent.movieticket.net.WYSignConstructor;
import com.tencent.movieticket.show.activity.ShowDetailActivity;
import com.tencent.movieticket.show.activity.ShowTypeActivity;
import com.tencent.movieticket.utils.hash.AES;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.ServerSetting;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class EventUrlHandler {

	private Context context;

	private void init() {
	}

	private String getCityId() {
		// -1 is returned when no city has been stored.
		String result = "-1";
		City city = AppPreference.getInstance().getCity();
		if (city != null) {
			result = city.getId();
		}
		return result;
	}

	public EventUrlHandler(Context context) {
		this.context = context;
		init();
	}

	/**
	 * Every %name% placeholder (name lower-cased) is replaced by the login token, not by
	 * info.value; when no one is logged in or the list is null, the URL comes back unchanged.
	 * Example: an entry named WXOPENID turns %wxopenid% into the token.
	 */
	public static String replaceTokenPlaceholders(String url, List<EncryptInfo> encryptList) {
		if (encryptList != null) {
			if (LoginManager.getInstance().isLogin()) {
				for (EncryptInfo info : encryptList) {
					url = url.replace("%" + info.name.toLowerCase() + "%", LoginManager.getInstance().getUserInfo().getToken());
				}
			}
		}
		return url;
	}

	public static String buildEncryptedParams(List<EncryptInfo> encryptList) {
		// 用户手机号，如果未填写则传空
		WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
		String mobile = (userInfo == null || TextUtils.isEmpty(userInfo.getMobileNo())) ? "" : userInfo.getMobileNo();
		String sign = "";

		// Collects app version, mobile, device id, MAC address under the imei key, the WX open id,
		// a timestamp and the channel into a map, signs it with this WYSignConstructor, then
		// AES-encrypts the signed string.
		WYSignConstructor sc = WYSignConstructor.create("sign", 3);
		HashMap values = new HashMap();
		values.put("appver", MemoryCacheManager.getInstance().getVersionName());
		values.put("mobile", mobile);
		values.put("deviceid", MemoryCacheManager.getInstance().getDeviceId());
		values.put("imei", MemoryCacheManager.getInstance().getMacAddress());
		values.put("suin", findWxOpenId(encryptList));
		// Seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
		values.put("timestamp", System.currentTimeMillis() / 1000);
		values.put("nImei", MemoryCacheManager.getInstance().getYingYongBaoChannel());

		sign = AES.AES_Encrypt("YOUR_AES_KEY_16B", sc.getSignedParamsStr(values));
		return sign;
	}

	public static String buildSignedParams(List<EncryptInfo> encryptList) {
		WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
		// 用户手机号，如果未填写则传空
		String mobile = (userInfo == null || TextUtils.isEmpty(userInfo.getMobileNo())) ? "" : userInfo.getMobileNo();

		// Carries the same fields as buildEncryptedParams except the channel, written as a
		// fixed-order query string, signed by a constructor created with 4 instead of 3, and
		// encoded by JNIAESUtils instead of AES.
		String sign = WYSignConstructor.create("sign", 4).getSignedParamsStr(
				"timestamp=" + System.currentTimeMillis() / 1000 + "&deviceid=" + MemoryCacheManager.getInstance().getDeviceId() + "&imei="
						+ MemoryCacheManager.getInstance().getMacAddress() + "&appver=" + MemoryCacheManager.getInstance().getVersionName() + "&mobile=" + mobile
						+ "&suin=" + findWxOpenId(encryptList));
		return JNIAESUtils.encode(sign);
	}

	private static String findWxOpenId(List<EncryptInfo> encryptList) {
		String openId = "";
		// A null list falls back to the constant below. An empty list, or one without a wxopenid
		// entry, yields an empty string, and when several entries match, the last one wins.
		if (encryptList == null) {
			openId = "RUQ3RDM4MDU0ODIxMEJEMEJBQTgwQUJDMDQyQzMyOEVvMGFULWQ1R0NBNm01QkNvQ25NT1dGU29ZbnJB";
		} else {
			for (EncryptInfo info : encryptList) {
				if ("wxopenid".equalsIgnoreCase(info.name))
					openId = info.value;
			}
		}
		return openId;
	}

	public static String stripQuery(String url) {
		if (url.indexOf('?') >= 0) {
			url = url.substring(0, url.indexOf('?')).trim();
		}
		return url;
	}

	public static String getLastQueryValue(String url) {
		String result = null;
		if (url.contains("?")) {
			// Returns the text after the last '=' in the whole URL, or null when there is no '?'.
			// 'a?b=1&c=2' gives '2', while 'a?b' gives the whole URL because lastIndexOf returns
			// -1 and substring starts at 0.
			result = url.substring(url.lastIndexOf("=") + 1);
		}
		return result;
	}

	public static String replacePlaceholders(String url) {
		// %app% does not match inside %appkey% because it needs a closing percent sign right after
		// app; %token% becomes empty when nobody is logged in.
		url = url.replaceAll("%appkey%", "9");
		url = url.replaceAll("%app%", "1");
		url = url.replaceAll("%channel%", MemoryCacheManager.getInstance().getChannelId());
		url = url.replaceAll("%token%", LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUserInfo().getToken() : "");
		return url;
	}

	// The token goes to the app's own hosts alone.
	public static String appendToken(String url) {
		// Skipped when the URL already contains 'token' anywhere, even inside another parameter
		// name, or is not an app host. The token is URL-encoded, and an encoding failure leaves
		// the URL unchanged.
		if (!url.contains("token") && ServerSetting.isAppUrl(url)) {
			WYUserInfo info = LoginManager.getInstance().getUserInfo();
			if (info != null) {
				try {
					url = StringUtils.appendQuery(url, "token=" + URLEncoder.encode(info.getToken(), "utf-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return url;
	}

	private String getFromParam(String url) {
		// _torvitor_from takes precedence; from is read only when _torvitor_from is absent or
		// empty.
		String result = StringUtils.getQueryParam("_torvitor_from", url);
		if (TextUtils.isEmpty(result)) {
			result = StringUtils.getQueryParam("from", url);
		}
		return result;
	}

	public void openBanner(Object banner) {
		openBannerWithShare(banner, null);
	}

	public void openBannerWithShare(Object banner, EventShareInfo shareInfo) {
		// An object that is not an IWYADBanner throws ClassCastException, which is caught and
		// printed, so nothing opens.
		if (banner != null) {
			try {
				IWYADBanner bannerObject = ((IWYADBanner) banner);
				String url = bannerObject.getUrl();
				if (!TextUtils.isEmpty(url)) {
					LogUtil.logInfo("Event", "url=" + url + ",title=" + bannerObject.getTitle());
					// handleUrl receives the raw URL and fills placeholders on its own; only URLs
					// it does not claim are rewritten into the banner and opened as a page.
					if (!handleUrl(url)) {
						url = replacePlaceholders(url);
						bannerObject.setUrl(url);
						// 如果分享内容为空, 从banner解析
						if (bannerObject.isSharable() && shareInfo == null) {
							shareInfo = EventShareInfo.fromBanner(bannerObject);
						}
						EventActivity.launch(context, banner, shareInfo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void openUrl(String url) {
		openUrlWithTitle(url, "");
	}

	public void openUrlWithFlag(String url, String title, boolean hideShare) {
		// hideShare goes to Event's three-argument constructor; openUrlWithTitle uses the same
		// constructor with false.
		openBanner(new Event(title, url, hideShare));
	}

	public void openUrlWithShare(String url, String title, EventShareInfo shareInfo) {
		// Uses Event's two-argument constructor, and the share info given here takes the place of
		// the one openBannerWithShare would build from the banner.
		Event banner = new Event(title, url);
		openBannerWithShare(banner, shareInfo);
	}

	public void openUrlWithTitle(String url, String title) {
		openBanner(new Event(title, url, false));
	}

	/**
	 * The tracking name is set from the from parameter for every URL, including ones that end up
	 * unhandled. Matching compares only the part before '?' and ignores case, except
	 * messagecenter, which is a case-sensitive prefix match. Returns false when nothing matches,
	 * so the caller opens the URL as a page.
	 */
	boolean handleUrl(String url) {
		boolean handled = false;

		String _torvitor_from = getFromParam(url);
		if (!TextUtils.isEmpty(_torvitor_from)) {
			ActivityLifecycleManager.getInstance().setTrackingName(_torvitor_from);
		}

		String urlStripped = replacePlaceholders(url);
		String urlWithoutQuery = stripQuery(urlStripped);

		LogUtil.logInfo("Event", "url replaced=" + urlStripped);

		if (urlWithoutQuery.equalsIgnoreCase("wxmovie://")) {
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://cinemalist")
				|| urlWithoutQuery.equalsIgnoreCase("wxmovie://movie/cinemalist")) {
			String movieId = StringUtils.getQueryParam("movieid", urlStripped);
			// Without a movie id the code falls back to AnimaUtils.startMainActivity with 1.
			if (!TextUtils.isEmpty(movieId)) {
				FilmCinemasActivity.startWithFilm(context, "", movieId);
			} else {
				AnimaUtils.startMainActivity(context, 1);
			}
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://filmlist")
				|| urlWithoutQuery.equalsIgnoreCase("wxmovie://movielist")) {
			AnimaUtils.startMainActivityWithUrl(context, 0, urlStripped);
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://cinemafilm")) {
			String cinemaId = StringUtils.getQueryParam("cinemaid", urlStripped);
			String movieId = StringUtils.getQueryParam("movieid", urlStripped);
			String cityId = StringUtils.getQueryParam("cityid", urlStripped);
			String pid = StringUtils.getQueryParam("pid", urlStripped);
			String pageType = StringUtils.getQueryParam("paymentid", urlStripped);
			// Each parameter is passed as read, with paymentid going into the pageType position.
			CinemaDetailActivity.start(context, cinemaId, movieId, cityId, pid, pageType);
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://filmdetail")) {
			String movieId = StringUtils.getQueryParam("movieid", urlStripped);
			FilmDetailActivity.start(context, movieId);
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://home")) {
			AnimaUtils.startMainActivity(context, 0);
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://discovery")) {
			AnimaUtils.startMainActivity(context, 2);
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://startar")) {
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://hongbaolist")) {
			MyHongBaoFragmentActivity.start(context);
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://my")) {
			AnimaUtils.startMainActivity(context, 3);
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://app")) {
			String packageName = StringUtils.getQueryParam("package", urlStripped);
			openApp(packageName);
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://preselllist")) {
			MyPresellActivity.start(context);
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://showdetail")) {
			String showId = StringUtils.getQueryParam("onlineid", urlStripped);
			ShowDetailActivity.launch(context, showId);
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://hongbaolistshow")) {
			MyHongBaoFragmentActivity.startWithShow(context, true);
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://show/list")) {
			String id = StringUtils.getQueryParam("id", urlStripped);
			ShowTypeActivity.launch(context, id);
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://browser")) {
			// The url value is read with getDecodedQueryValueToEnd and opened as a plain page with
			// no share info.
			String openUrl = StringUtils.getDecodedQueryValueToEnd("url", urlStripped);
			Event custom = new Event();
			custom.setUrl(openUrl);
			EventActivity.launch(context, custom, null);
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://livevideo")) {
			String channelId = StringUtils.getDecodedQueryParam("channelid", urlStripped);
			GaldeZaActivity.start4(context, channelId);
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://game/super8")) {
			// getLastQueryValue is non-null whenever the URL has a '?', so any query at all, even
			// one without pid, leads to the opponent search.
			if (getLastQueryValue(urlStripped) != null) {
				Super8Util.startSearchOpponent(StringUtils.getQueryParam("pid", urlStripped), context);
			} else {
				Super8Util.startSuper8Main(context);
			}
			handled = true;
		} else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://secret")) {

			String id = StringUtils.getDecodedQueryValueToEnd("movieid", urlStripped);
			// The movie guide opens for the stored city, or -1 when none is set.
			String cityId = getCityId();
			MovieGuideActivity.start2(context, id, cityId, 1);
			handled = true;
		} else if (urlWithoutQuery.startsWith("wxmovie://messagecenter")) {
			String msgType = StringUtils.getQueryParam("type", urlStripped);
			// A missing or non-numeric type is ignored silently, yet the link still counts as
			// handled.
			if (!TextUtils.isEmpty(msgType)) {
				try {
					int integer = Integer.valueOf(msgType);
					MessageActivity.startIfFirstType(context, integer, StringUtils.getDecodedQueryParam("title", urlStripped));
				} catch (Exception e) {
				}
			}
			handled = true;
		}else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://store/home")) {
			AnimaUtils.startMainActivity(context, 16);
			handled = true;
		}else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://store/list")) {
			String catIdStr = StringUtils.getQueryParam("catId", urlStripped);
			// catId and typeId default to 0 when absent or not numeric, so catId=abc gives 0.
			int catId = 0;
			try {
				catId = Integer.valueOf(catIdStr);
			} catch (Exception e) {
			}
			String typeIdStr = StringUtils.getQueryParam("typeId", urlStripped);
			int typeId = 0;
			try {
				typeId = Integer.valueOf(typeIdStr);
			} catch (Exception e) {
			}
			String sortField = StringUtils.getQueryParam("sortField", urlStripped);
			String sortType = StringUtils.getQueryParam("sortType", urlStripped);
			String keyWord = StringUtils.getQueryParam("keyword", urlStripped);
			MallListActivity.startWithFilters(context, catId, typeId, sortField, sortType, keyWord);
			handled = true;
		}else if (urlWithoutQuery.equalsIgnoreCase("wxmovie://setting")) {
			MySettingActivity.start(context);
			handled = true;
		}

		return handled;
	}

	public void openApp(String packageName) {
		try {
			// getLaunchIntentForPackage returns null for a package with no launchable activity;
			// any failure while starting is only logged.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			AnimaUtils.startIntentWithAnim(context, intent);
		} catch (Exception e) {
			LogUtil.logError("Event", e.getMessage(), e);
		}
	}


}
