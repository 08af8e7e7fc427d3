/*
 * Routes app-scheme links to native screens and opens everything else in the in-app web view, with
 * helpers that fill URL macros, tokens and signed parameters. The open methods wrap a URL in an
 * Event and pass it to openBannerWithShare, which offers the link and then its show URL to
 * handleUrl. Only when neither is consumed is the URL macro-expanded, written back into the banner
 * and launched in WebViewActivity. handleUrl matches the query-stripped link case-insensitively
 * against fixed scheme paths and reads its arguments from the query string. Login state and the
 * last chosen city come from shared singletons.
 */
package com.tencent.movieticket.url;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.movieticket.ActivityLifecycleManager;
import com.tencent.movieticket.C;
import com.tencent.movieticket.Super8Util;
import com.tencent.movieticket.ad.Event;
import com.tencent.movieticket.ad.IWYADBanner;
import com.tencent.movieticket.base.channel.ChannelUtils;
import com.tencent.movieticket.base.net.WYSignConstructor;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.EncryptInfo;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.filmdetail.MovieGuideActivity;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.cinema.detail.CinemaDetailActivity;
import com.tencent.movieticket.galdeza.activity.GaldeZaActivity;
import com.tencent.movieticket.film.activity.FilmListDetailActivity;
import com.tencent.movieticket.main.MessageCenterUtil;
import com.tencent.movieticket.mall.MallListActivity;
import com.tencent.movieticket.setting.message.MessageActivity;
import com.tencent.movieticket.setting.my.MyPresellActivity;
import com.tencent.movieticket.setting.my.MySettingActivity;
import com.tencent.movieticket.setting.my.MyVocherActivity;
import com.tencent.movieticket.setting.red.packet.MyHongBaoFragmentActivity;
import com.tencent.movieticket.show.activity.ShowDetailActivity;
import com.tencent.movieticket.show.activity.ShowTypeActivity;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.WYLogger;
import com.tencent.movieticket.utils.hash.AES;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.ServerSetting;

import java.util.HashMap;
import java.util.List;

public class UrlHandler {
    /**
     * Fills the %appkey%, %app%, %channel% and %token% placeholders; the token is empty when no
     * user is logged in. Example, logged out: "?k=%appkey%&t=%token%" becomes "?k=9&t=".
     */
    public static String replaceMacros(String url) {
        String appKey = "9";
        url = url.replaceAll("%appkey%", appKey);
        url = url.replaceAll("%app%", "1");
        url = url.replaceAll("%channel%", ChannelUtils.getChannelId(C.getAppContext()));
        url = url.replaceAll("%token%", LoginManager.getInstance().isLogined() ?
                LoginManager.getInstance().getUserInfo().getToken() : "");
        return url;
    }

    private static String getCityId() {
        // Returns "-1" when neither a last nor a default city exists.
        String cityId = "-1";
        City city = UIConfigManager.getInstance().getLastCityOrDefault();
        if (null != city)
            cityId = city.getId();
        return cityId;
    }

    /**
     * Returns the text after the last "=" once the URL has a "?", e.g. "a?x=1&y=2" gives "2". With
     * a "?" but no "=" the whole URL comes back, and without "?" the result is null; handleUrl
     * uses it only to test for a query.
     */
    public static String getLastQueryValue(String url) {
        if (url.contains("?")) {
            return url.substring(url.lastIndexOf("=") + 1);
        }
        return null;
    }

    /**
     * any part beyond '?' would be ignored
     * **/
    public static String stripQuery(String url) {
        int queStart = url.indexOf('?');
        if (queStart >= 0) {
            url = url.substring(0, url.indexOf('?')).trim();
        }
        return url;
    }

    /**
     * For each entry, replaces "%name%" with the login token, using the name in lower case, e.g.
     * name "Token" replaces "%token%". The replacement is literal, not a regex; nothing changes
     * when logged out or when the list is null.
     */
    public static String replaceTokenPlaceholders(String url, List<EncryptInfo> encryptParams) {
        if (encryptParams != null && LoginManager.getInstance().isLogined()) {
            for (EncryptInfo encryptInfo : encryptParams) {
                String tokenKey = "%" + encryptInfo.name.toLowerCase() + "%";
                url = url.replace(tokenKey, LoginManager.getInstance().getUserInfo().getToken());
            }
        }
        return url;
    }

    /**
     * Collects device and user fields, signs them with the sign constructor, then AES-encrypts the
     * signed string. mobile is empty when there is no user or no number, and timestamp is in whole
     * seconds.
     */
    public static String buildSignedParams(List<EncryptInfo> encryptParams) {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        String mobile = userInfo==null||TextUtils.isEmpty(userInfo.getMobileNo())?"":userInfo.getMobileNo();
        WYSignConstructor constructor = WYSignConstructor.create("sign", 3);
        HashMap paramMap = new HashMap();
        paramMap.put("appver", DeviceIdTools.getVersionName());
        paramMap.put("mobile", mobile);
        paramMap.put("deviceid", DeviceIdTools.getUuid(C.getAppContext()));
        paramMap.put("imei", DeviceIdTools.getSimSerial());
        paramMap.put("suin", getWxOpenId(encryptParams));
        paramMap.put("timestamp", System.currentTimeMillis() / 1000);
        paramMap.put("nImei", DeviceIdTools.getYingYongBaoDeviceId());

        String signedStr = constructor.getSignedParamsStr(paramMap);
        return AES.AES_Encrypt("YOUR_AES_KEY_16B", signedStr);
    }

    public static void openBanner(Context context, Object banner) {
        openBannerWithShare(context, banner, null);
    }

    public static void openBannerWithShare(Context context, Object banner, UrlShareInfo shareInfo) {
        if (banner != null) {
            try {
                // A banner that is not an IWYADBanner throws ClassCastException, caught below, so
                // nothing opens.
                IWYADBanner wyadBanner = (IWYADBanner) banner;

                String url = wyadBanner.getUrl();
                String showUrl = wyadBanner.getShowUrl();

                // if it is not a h5 url, should handle the url
                if (TextUtils.isEmpty(url) || handleUrl(context, url)) {
                    return;
                }
                // The show URL gets a second chance at native handling before the web view is
                // used.
                if (!TextUtils.isEmpty(showUrl)) {
                    if (handleUrl(context, showUrl)) {
                        return;
                    }
                }

                // Macros are expanded here only for the web view path, since handleUrl expands its
                // own copy; the banner handed on carries the expanded URL.
                url = replaceMacros(url);
                wyadBanner.setUrl(url);
                // A caller-supplied shareInfo wins; otherwise a sharable banner supplies its own.
                if (wyadBanner.isSharable() && shareInfo == null) {
                    shareInfo = UrlShareInfo.fromBanner(wyadBanner);
                }

                WebViewActivity.launch(context, banner, shareInfo);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    public static void launchApp(Context context, String pkgPath) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // getLaunchIntentForPackage returns null for a package that is not installed or has no
            // launcher activity. Any failure while starting it is logged at verbose level, not
            // thrown.
            Intent intent = packageManager.getLaunchIntentForPackage(pkgPath);
            AnimaUtils.startActivityFromContext(context, intent);
        } catch (Exception ex) {
            WYLogger.logVerbose("Event", ex.getMessage(), ex);
        }
    }

    /**
     * When several entries are named wxopenid the last one wins, because the loop does not stop
     * early. A list with no match yields an empty string, while a null list yields a fixed
     * constant.
     */
    private static String getWxOpenId(List<EncryptInfo> encryptParams) {
        String openid = "";
        if (encryptParams != null) {
            for (EncryptInfo paramEncrypt : encryptParams) {
                if ("wxopenid".equalsIgnoreCase(paramEncrypt.name)) {
                    openid = paramEncrypt.value;
                }
            }
        } else {
            openid = "RUQ3RDM4MDU0ODIxMEJEMEJBQTgwQUJDMDQyQzMyOEVvMGFULWQ1R0NBNm01QkNvQ25NT1dGU29ZbnJB";
        }
        return openid;
    }

    // The token goes to the app's own hosts alone.
    public static String appendTokenIfMissing(String url) {
        // The token is added only when the URL has no non-empty token parameter, ServerSetting
        // accepts the URL and user info exists; on any exception the URL is returned unchanged.
        try {
            String tokenParam = UriParser.getUrlParam(url, "token");

            if (TextUtils.isEmpty(tokenParam) && ServerSetting.isAppUrl(url)) {
                WYUserInfo info = LoginManager.getInstance().getUserInfo();
                if (info != null) {
                    url = UriParser.appendParam(url, "token", info.getToken());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return url;
    }

    /**
     * Same routing as openUrlWithFlag with startFromMainPage false and an empty source.
     */
    public static void openUrl(Context mContext, String url) {
        openUrlFromSource(mContext, url, "");
    }

    public static void openUrlFromSource(Context mContext, String url, String from) {
        Event event = new Event(from, url, false);
        openBanner(mContext, event);
    }

    /**
     * Passes shareInfo through, so the web view uses it instead of any share data from the banner.
     */
    public static void openUrlWithShare(Context mContext, String url, String from, UrlShareInfo shareInfo) {
        Event event = new Event(from, url);
        openBannerWithShare(mContext, event, shareInfo);
    }

    public static void openUrlWithFlag(Context mContext, String url, String from, boolean startFromMainPage) {
        Event event = new Event(from, url, startFromMainPage);
        openBanner(mContext, event);
    }


    /**
     * The _torvitor_from parameter takes precedence; from is read only when it is absent or empty.
     */
    private static String getFromSource(String url) {
        String from = UriParser.getUrlParam(url, "_torvitor_from");
        if (TextUtils.isEmpty(from)) {
            from = UriParser.getUrlParam(url, "from");
        }
        return from;
    }

    /**
     * Returns true when the link was consumed here, so callers skip the web view; any unmatched
     * path, an http link for instance, returns false.
     */
    public static boolean handleUrl(Context context, String urlOrUri) {
        String from = getFromSource(urlOrUri);
        // The tracking name is set before matching, even when the link turns out to be unhandled.
        if (!TextUtils.isEmpty(from)) {
            ActivityLifecycleManager.getInstance().setTrackingName(from);
        }

        boolean isHandled = false;

        urlOrUri = replaceMacros(urlOrUri);
        String uriWithoutQuery = stripQuery(urlOrUri);

        // The bare scheme with no path is consumed without opening anything.
        if (uriWithoutQuery.equalsIgnoreCase("wxmovie://")) {
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://cinemalist") ||
                uriWithoutQuery.equalsIgnoreCase("wxmovie://movie/cinemalist")) {
            // With a movieid the cinemas for that film open; without one the main page opens with
            // argument 1.
            String mid = UriParser.getUrlParam(urlOrUri, "movieid");
            if (!TextUtils.isEmpty(mid)) {
                FilmCinemasActivity.startWithFilm(context, "", mid);
            } else {
                AnimaUtils.startMainPage(context, 1);
            }
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://filmlist") || uriWithoutQuery.equalsIgnoreCase("wxmovie://movielist")) {
            AnimaUtils.startMainPageWithUri(context, 0, urlOrUri);
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://cinemafilm")) {
            String cinemaId = UriParser.getUrlParam(urlOrUri, "cinemaid");
            String filmId = UriParser.getUrlParam(urlOrUri, "movieid");
            String cityId = UriParser.getUrlParam(urlOrUri, "cityid");
            String pid = UriParser.getUrlParam(urlOrUri, "pid");
            String payType = UriParser.getUrlParam(urlOrUri, "paymentid");
            CinemaDetailActivity.start(context, cinemaId, filmId, cityId, pid, payType);
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://filmdetail")) {
            String movieId = UriParser.getUrlParam(urlOrUri, "movieid");
            FilmDetailActivity.start(context, movieId);
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://home")) {
            AnimaUtils.startMainPage(context, 0);
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://discovery")) {
            AnimaUtils.startMainPage(context, 2);
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://startar")) {
            // Consumed without action, like the bare scheme.
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://hongbaolist")) {
            MyHongBaoFragmentActivity.start(context);
            // Opening the list also clears the red and my message center entries; the presell
            // branch does the same for seat and my.
            MessageCenterUtil.clearMessageCenter(
                    "red");
            MessageCenterUtil.clearMessageCenter(
                    "my");
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://my")) {
            AnimaUtils.startMainPage(context, 3);
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://app")) {
            String packageName = UriParser.getUrlParam(urlOrUri, "package");
            launchApp(context, packageName);
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://preselllist")) {
            MyPresellActivity.start(context);
            MessageCenterUtil.clearMessageCenter(
                    "seat");
            MessageCenterUtil.clearMessageCenter(
                    "my");
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://showdetail")) {
            String showId = UriParser.getUrlParam(urlOrUri, "onlineid");
            ShowDetailActivity.launch(context, showId);
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://hongbaolistshow")) {
            MyHongBaoFragmentActivity.startWithShow(context, true);
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://show/list")) {
            String typeId = UriParser.getUrlParam(urlOrUri, "id");
            ShowTypeActivity.start(context, typeId);
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://browser")) {
            // getQueryParameter has already decoded the nested url, which opens in the web view
            // with no share info; when absent the Event gets a null URL.
            String url = UriParser.getUrlParam(urlOrUri, "url");
            Event event = new Event();
            event.setUrl(url);
            WebViewActivity.launch(context, event, null);
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://livevideo")) {
            String cid = UriParser.getUrlParam(urlOrUri, "channelid");

            GaldeZaActivity.start4(context, cid);
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://game/super8")) {
            // A query exists whenever getLastQueryValue is non-null. action=assign starts a friend
            // fight only when uid is present; otherwise a pid starts an opponent search and no pid
            // opens the main screen. Absent parameters come back null, so "?action=assign" alone
            // opens nothing.
            if (getLastQueryValue(urlOrUri) != null) {
                String subPath = UriParser.getUrlParam(urlOrUri, "action");
                final String searchId = UriParser.getUrlParam(urlOrUri, "pid");

                if (subPath != null && subPath.equals("assign")) {
                    final String pushUserId = UriParser.getUrlParam(urlOrUri, "uid");

                    if (pushUserId != null) {
                        Super8Util.startFriendFight(pushUserId, context);
                    }
                } else {
                    if (searchId != null) {
                        Super8Util.startSearchOpponent(searchId, context);
                    } else {
                        Super8Util.startSuper8Main(context);
                    }
                }
            } else {
                Super8Util.startSuper8Main(context);
            }

            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://secret")) {

            String movieId = UriParser.getUrlParam(urlOrUri, "movieid");
            MovieGuideActivity.startForResult(context, movieId, getCityId(), 1);

            isHandled = true;
        } else if (uriWithoutQuery.startsWith("wxmovie://messagecenter")) {
            String typeStr = UriParser.getUrlParam(urlOrUri, "type");
            String title = UriParser.getUrlParam(urlOrUri, "title");

            if (!TextUtils.isEmpty(typeStr)) {
                try {
                    int type = Integer.valueOf(typeStr);
                    MessageActivity.startIfFirstType(context, type, title);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://store/home")) {
            AnimaUtils.startMainPage(context, 16);

            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://store/list")) {

            // A missing or non-numeric catId or typeId leaves 0, because Integer.valueOf throws on
            // null and on bad text.
            int cateId = 0;

            try {
                cateId = Integer.valueOf(UriParser.getUrlParam(urlOrUri, "catId"));
            } catch (Exception ex) {
            }

            int promoId = 0;
            try {
                promoId = Integer.valueOf(UriParser.getUrlParam(urlOrUri, "typeId"));
            } catch (Exception ex) {
            }

            String sortField = UriParser.getUrlParam(urlOrUri, "sortField");
            String sortType = UriParser.getUrlParam(urlOrUri, "sortType");
            String keyword = UriParser.getUrlParam(urlOrUri, "keyword");

            MallListActivity.startWithFilters(context, cateId, promoId, sortField, sortType,
                    keyword);
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://setting")) {
            MySettingActivity.start(context);
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://movie/filmlist")) {
            FilmListDetailActivity.start(context, UriParser.getUrlParam(urlOrUri, "id"));
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://match")) {
            AnimaUtils.startMainPage(context, 17);
            isHandled = true;
        } else if (uriWithoutQuery.equalsIgnoreCase("wxmovie://cashlist")) {
            MyVocherActivity.start(context);
            isHandled = true;
        }
        return isHandled;
    }

}
