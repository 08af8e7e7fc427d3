/*
 * Hosts a hybrid web page in a WebView. The page at YPApiConfig.hybridUrl loads the first time the
 * fragment becomes visible. Later visibility or a MatchRefreshEvent only calls the page's
 * refreshPage() script. Every navigation the page requests goes through handleUrl: UrlHandler and
 * the custom wxmovie schemes (presell order, user token with a login detour, payment) are checked
 * first, then tel: links open the dialer, other non-http links go to an ACTION_VIEW intent, and
 * http(s) URLs load in place. Page alerts are fed to JsStandard as messages, and the city and
 * location callbacks push data back into the page by calling its JavaScript functions. pendingUrl
 * and loginRequestCode hold a token request across the login screen until onLoginResult replays
 * it.
 */
package com.tencent.movieticket.match;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.C;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.NetHelper;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.pay.PayResultListener;
import com.tencent.movieticket.business.presell.PresellOrderInfo;
import com.tencent.movieticket.business.presell.PresellOrderPaymentActivity;
import com.tencent.movieticket.event.MatchRefreshEvent;
import com.tencent.movieticket.event.WPEvent;
import com.tencent.movieticket.url.IJsLocation;
import com.tencent.movieticket.url.IJsStandard;
import com.tencent.movieticket.url.JsStandard;
import com.tencent.movieticket.url.UriParser;
import com.tencent.movieticket.url.UrlH5Info;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.url.UrlPayHandler;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.WYLogger;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchFragment extends BaseFragment implements IJsLocation, IJsStandard {
    private WebView webView;
    private NetLoadingView loadingView;
    /**
     * Macro-replaced form of the last URL that reached the scheme checks. onLoginResult replays it
     * after a login started for a usertoken request.
     */
    private String pendingUrl;
    /**
     * Set by onReceivedError and reset by every onPageStarted, so onPageFinished can choose
     * between hiding the loading view and showing the empty state.
     */
    private boolean loadFailed;
    /**
     * -1 means no login is pending. 102 marks a login started for a usertoken URL.
     */
    private int loginRequestCode = -1;
    /**
     * Turns true on the first visible setUserVisibleHint. Until then, city broadcasts, refreshes
     * and login results push nothing into the page.
     */
    private boolean hasLoaded = false;

    private LocalBroadcastManager localBroadcastManager = null;
    private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts carrying isJs=true are skipped. Only other city-change broadcasts are
            // forwarded to the page.
            if (intent != null
                    && intent.getAction().equals("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION")
                    && !intent.getBooleanExtra("isJs", false)) {
                City city = UIConfigManager.getInstance().getLastCityOrDefault();

                if (city != null && webView != null && hasLoaded) {
                    JSONObject jsonObject = new JSONObject();
                    // If put throws, the remaining fields are missing, but the partial object is
                    // still sent to the page.
                    try {
                        jsonObject.put("id", city.getId());
                        jsonObject.put("name", city.getName());
                        jsonObject.put("pinyin", city.getPinyin());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    MatchFragment.this.onCityInfo(jsonObject);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_match, container, false);
        initWebView(root);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Registered here and unregistered in onDestroyView, so the receiver lives as long as the
        // fragment's view.
        localBroadcastManager.registerReceiver(cityChangeReceiver,
                new IntentFilter("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION"));
        return root;
    }

    private void initWebView(View root) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        webView = (WebView) root.findViewById(R.id.webview);
        loadingView = new NetLoadingView(root, R.id.loading_layout);

        // Removes these named JavaScript interfaces before any page loads, so page scripts cannot
        // reach objects under these names.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 处理地理位置请求
                boolean allow = origin != null && TextUtils.equals(Uri.parse(origin).getHost(), Uri.parse(YPApiConfig.hybridUrl).getHost());
                // allow is true only when the origin's host equals hybridUrl's host, so another
                // host gets false. The third argument false means the choice is not remembered, so
                // every request is checked again.
                callback.invoke(origin, allow, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts serve as a message channel from the page. Confirming and returning true
                // means no dialog is shown.
                JsStandard.handleJsMessage(MatchFragment.this, message);
                result.confirm();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading view hides only if no error arrived since onPageStarted and the
                // device has a connection. Otherwise the empty state stays, even though the page
                // finished.
                if (!loadFailed && NetHelper.isConnected(C.getAppContext())) {
                    loadingView.hideAll();
                } else {
                    loadingView.showEmpty();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                loadingView.showEmpty();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // Every certificate error cancels the request, so such a page never loads.
                if (handler != null) {
                    try {
                        handler.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating on its own. handleUrl decides,
                // and for http URLs it calls loadUrl itself.
                handleUrl(url);
                return true;
            }
        });

        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Retrying from the empty state always reloads the start page, not the page that
                // failed.
                if (webView != null) {
                    loadingView.hideAll();
                    loadingView.showLoading();
                    loadUrl(YPApiConfig.hybridUrl);
                }
            }
        });

        // Appends the app version, device identifiers, current city id and MAC address to the
        // default user agent. The city id is read only once, here, so later city changes reach the
        // page only through onCityInfo.
        String uaString = webView.getSettings().getUserAgentString();
        StringBuilder builder = new StringBuilder(uaString);
        builder.append(" torvitor/").append(DeviceIdTools.getVersionName())
                .append(" imei/").append(DeviceIdTools.getYingYongBaoDeviceId())
                .append(",").append(DeviceIdTools.getSimSerial())
                .append(" deviceid/").append(DeviceIdTools.getUuid(C.getAppContext()))
                .append(" cityid/").append(UIConfigManager.getInstance().getLastCityOrDefault().getId())
                .append(" mac/").append(NetHelper.getMacAddress(getContext()));
        String ua = builder.toString();
        webView.getSettings().setUserAgentString(ua);
    }

    private void handleUrl(String url) {
        // A null URL (for example a payment result without data.url) stops here. handleScheme
        // returning true means the URL was consumed.
        if (url == null || handleScheme(url)) {
            return;
        }

        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            AnimaUtils.startActivityWithAnim(getActivity(), intent);
        } else if (!url.startsWith("http")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                AnimaUtils.startActivityWithAnim(getActivity(), intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Covers both http and https, since both start with "http".
            loadUrl(url);
        }
    }

    private boolean handleScheme(String url) {
        // UrlScheme 内部处理
        if (UrlHandler.handleUrl(getActivity(), url)) {
            return true;
        }

        // Stored before the scheme checks so a usertoken request can be replayed after login. The
        // stored copy has UrlHandler's macros replaced, while the checks below use the raw url.
        pendingUrl = UrlHandler.replaceMacros(url);

        // The scheme comparisons below use UrlHandler.stripQuery's result and ignore case.
        String schemePrefix = UrlHandler.stripQuery(url);
        if (schemePrefix.equalsIgnoreCase("wxmovie://presellorder")) {
            // 支付预售订单
            PresellOrderInfo info = PresellOrderInfo.create(url);
            if (info != null && info.isValid()) {
                PresellOrderPaymentActivity.start3(getActivity(), info);
            }
            // Returns true even for an invalid order, so such a URL is dropped instead of loaded.
            return true;
        } else if (schemePrefix.equalsIgnoreCase("wxmovie://usertoken")) {
            if (LoginManager.getInstance().isLoggedIn()) {
                // The target comes from the url query parameter, and UrlHandler appends a token if
                // the target lacks one.
                String tokenUrl = UriParser.getUrlParam(url, "url");
                loadUrl(UrlHandler.appendTokenIfMissing(tokenUrl));
            } else {
                // 102 tags this login so onLoginResult knows to replay pendingUrl.
                loginRequestCode = 102;
                LoginAndRegisterActivity.startForResult(getActivity(), loginRequestCode);
            }
            return true;
        } else if (schemePrefix.equalsIgnoreCase("wxmovie://payment")) {
            // Every payment outcome re-enters handleUrl with a URL from the pay info: success uses
            // data.url, while finished and failed both use data.failureUrl.
            UrlPayHandler.handlePayUrl(getActivity(), url, new PayResultListener<UrlPayHandler.EventPayInfo>() {
                @Override
                public void onPaySuccess(String orderUrl, UrlPayHandler.EventPayInfo data) {
                    handleUrl(data.url);
                }

                @Override
                public void onPayFinished(boolean b, String orderUrl, UrlPayHandler.EventPayInfo data) {
                    handleUrl(data.failureUrl);
                }

                @Override
                public void onPayFailed(String orderUrl, UrlPayHandler.EventPayInfo data) {
                    handleUrl(data.failureUrl);
                }
            });
            // Returned at once; the listener above delivers the outcome later.
            return true;
        }

        return false;
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
        webView.requestFocus();
    }

    @Override
    public void onShareInfo(UrlH5Info data) {

    }

    @Override
    public void onLocationReceived(String location) {
        if (webView != null && !TextUtils.isEmpty(location)) {
            // Calls the page's getAppLocation with the location wrapped in single quotes.
            webView.loadUrl("javascript:getAppLocation('" + location + "')");
        }
    }

    @Override
    public void onCityInfo(JSONObject jsonObject) {
        if (webView != null && jsonObject != null) {
            // Passes the city JSON as a single-quoted string to the page's getCity. For a non-null
            // JSONObject the instanceof test is true, so NBSJSONObjectInstrumentation.toString
            // produces the text.
            webView.loadUrl("javascript:getCity('" + (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject)jsonObject)) + "')");
        }
    }

    public void onLoginResult(boolean isSuccess, WYUserInfo userInfo) {
        // Before the first load nothing is replayed and loginRequestCode keeps its value.
        if (hasLoaded) {
            if (loginRequestCode == 102) {
                // Replays the stored URL through handleUrl whatever isSuccess says. The code is
                // then reset so a later login does not replay it.
                handleUrl(pendingUrl);
            }
            loginRequestCode = -1;
        }
    }

    /**
     * Lets the host route back presses into the WebView's history. False means the page has no
     * history and the host must handle the press.
     */
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView.
        if (cityChangeReceiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(cityChangeReceiver);
        }
    }

    public void onUIEvent(WPEvent event) {
        if (event instanceof MatchRefreshEvent) {
            refreshPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible call loads the start page; every later one only asks the page to
        // refresh through JavaScript.
        if (isVisibleToUser) {
            if (!hasLoaded) {
                hasLoaded = true;
                loadUrl(YPApiConfig.hybridUrl);
            } else {
                refreshPage();
            }
        }
    }

    private void refreshPage(){
        // Skipped until the first load, so refreshPage() is never called on a WebView with no
        // page.
        if (webView != null && hasLoaded) {
            // 调用js刷新页面
            WYLogger.logDebug(":match", "MatchFragment onUIEvent");
            webView.loadUrl("javascript:refreshPage()");
        }
    }
}
