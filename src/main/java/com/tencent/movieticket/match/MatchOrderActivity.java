package com.tencent.movieticket.match;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.business.pay.PayResultListener;
import com.tencent.movieticket.business.presell.PresellOrderInfo;
import com.tencent.movieticket.business.presell.PresellOrderPaymentActivity;
import com.tencent.movieticket.url.IJsStandard;
import com.tencent.movieticket.url.JsStandard;
import com.tencent.movieticket.url.UrlH5Info;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.url.UrlPayHandler;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;

import org.json.JSONObject;

/**
 * The activity itself is the IJsStandard receiver handed to JsStandard.handleJsMessage from
 * onJsAlert.
 */
public class MatchOrderActivity extends BaseActivity implements
        IJsStandard {

    private WebView webView;
    private NetLoadingView loadingView;
    /**
     * Reset to false in onPageStarted and set to true in onReceivedError; onPageFinished reads it
     * so a load that reported an error ends on the empty state instead of being revealed.
     */
    private boolean loadFailed;

    /**
     * A null context does nothing. A non-Activity context such as the application context needs
     * FLAG_ACTIVITY_NEW_TASK, because Android requires a task when an activity is started from
     * outside an Activity.
     */
    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MatchOrderActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void configureSettings(WebSettings web) {
        web.setJavaScriptEnabled(true);
        web.setJavaScriptCanOpenWindowsAutomatically(true);
        web.setLoadsImagesAutomatically(true);
        web.setGeolocationEnabled(true);
        web.setDomStorageEnabled(true);
        web.setSupportZoom(false);
        web.setSaveFormData(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start playing without a tap.
            web.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Pages loaded from file URLs may not read content from other origins.
            web.setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            web.setDisplayZoomControls(false);
        }

        // Covers API 11 to 16 (above 10, below 17), where the platform itself exposes these three
        // JavaScript interfaces; removing them keeps page script from reaching them.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Location is granted only when the origin's host equals the host of hybridMeUrl,
                // ignoring letter case: a host differing only in case is allowed, a subdomain is
                // not. An empty base URL or a null origin denies, and the final false means the
                // choice is not remembered, so every request asks again.
                String homeHost = TextUtils.isEmpty(YPApiConfig.hybridMeUrl) ? null : Uri.parse(YPApiConfig.hybridMeUrl).getHost();
                boolean allow = origin != null && homeHost != null && homeHost.equalsIgnoreCase(Uri.parse(origin).getHost());
                callback.invoke(origin, allow, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                JsStandard.handleJsMessage(MatchOrderActivity.this, message);
                result.confirm();
                return true;
            }
        });

        // -1 is the value of WebSettings.LOAD_DEFAULT, the normal cache policy.
        web.setCacheMode(-1);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared on every new load so an earlier failure does not hide a later successful
                // page.
                loadFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Both no reported error and a live connection are needed to reveal the page;
                // otherwise the empty state stays, and its click handler retries.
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


            @SuppressLint("NewApi")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Pages whose certificate fails validation are not loaded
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
                // Returning true for every URL means the WebView never navigates by itself.
                // http(s) links come back into it through openUrl and loadUrl, which also requests
                // focus.
                openUrl(url);
                return true;

            }
        });


    }

    /**
     * Builds the agent as the default string followed by " torvitor/<version name> imei/<device
     * id>,<SIM serial> deviceid/<uuid> cityid/<city id> mac/<MAC address>". It then clears all
     * cookies, which happens before initViews issues the first load.
     */
    private void appendUserAgent(WebSettings web) {
        // UserAgent字符串,附加自己的一些信息。格式为：正常UA + “ torvitor/版本 ... ”
        String str = web.getUserAgentString();
        StringBuilder sb = new StringBuilder(str);
        sb.append(" torvitor/");
        sb.append(DeviceIdTools.getVersionName());

        sb.append(" imei/");
        sb.append(DeviceIdTools.getYingYongBaoDeviceId());
        sb.append(",");
        sb.append(DeviceIdTools.getSimSerial());

        sb.append(" deviceid/");
        sb.append(DeviceIdTools.getUuid(C.getAppContext()));

        sb.append(" cityid/");
        sb.append(UIConfigManager.getInstance().getLastCityOrDefault().getId());

        sb.append(" mac/");
        sb.append(NetHelper.getMacAddress(getApplicationContext()));

        web.setUserAgentString(sb.toString());

        try {
            // Every stored cookie is wiped each time the screen is built, so the page starts
            // without cookies from earlier sessions; any exception is only printed.
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过webview打开url
     */
    private void openUrl(String url) {
        if (url != null) {
            if (!handleCustomUrl(url)) {

                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    AnimaUtils.startActivityFromContext(this, intent);
                } else if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        AnimaUtils.startActivityFromContext(this, intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    loadUrl(url);
                }
            }
        }
    }

    /**
     * 处理自定义协议地址的跳转
     */
    private boolean handleCustomUrl(final String url) {
        boolean result = true;
        if (!UrlHandler.handleUrl(MatchOrderActivity.this, url)) {
            String urlPath = UrlHandler.stripQuery(url);
            if (urlPath.equalsIgnoreCase("wxmovie://presellorder")) {
                PresellOrderInfo orderInfo = PresellOrderInfo.create(url);
                // An unparseable or invalid pre-sale order is still reported as handled, so
                // nothing opens and the WebView does not load it.
                if (orderInfo != null && orderInfo.isValid()) {
                    PresellOrderPaymentActivity.start3(this, orderInfo);
                }
            } else if (urlPath.equalsIgnoreCase("wxmovie://payment")) {
                // Each payment callback feeds its target URL back into openUrl, so result pages
                // pass through the same dispatch as any page link.
                UrlPayHandler.handlePayUrl(this, url, new PayResultListener<UrlPayHandler.EventPayInfo>() {
                    @Override
                    public void onPaySuccess(String orderId, UrlPayHandler.EventPayInfo eventPayInfo) {
                        // 支付成功，跳转至成功指定的url
                        openUrl(eventPayInfo.url);
                    }

                    @Override
                    public void onPayFinished(boolean success, String orderId, UrlPayHandler.EventPayInfo eventPayInfo) {
                        // 支付完成，跳转至失败指定的url
                        openUrl(eventPayInfo.failureUrl);
                    }

                    @Override
                    public void onPayFailed(String orderId, UrlPayHandler.EventPayInfo eventPayInfo) {
                        // 支付失败，跳转至失败指定的url
                        openUrl(eventPayInfo.failureUrl);
                    }
                });
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * The order of steps matters: the WebView must be found before configureSettings uses the
     * field, and the user agent and cookie clearing must be done before the first load. The
     * loading view is shown right after the load is issued.
     */
    private void initViews() {
        // 设置为可以接受来自服务端的cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        webView = (WebView) findViewById(R.id.webview);
        loadingView = new NetLoadingView(this, R.id.loading_container);

        WebSettings web = webView.getSettings();
        configureSettings(web);
        appendUserAgent(web);

        // 加载URL
        String targetUrl = UrlHandler.appendTokenIfMissing(YPApiConfig.hybridMeUrl);
        loadUrl(targetUrl);

        loadingView.showLoading();
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // After onDestroy the field is null, and an empty base URL would load nothing, so
                // both cases skip the retry.
                if (webView == null || TextUtils.isEmpty(YPApiConfig.hybridMeUrl)) {
                    return;
                }
                // Hides the empty state before showing the spinner again; this path calls
                // webView.loadUrl directly, without the focus request made by loadUrl.
                loadingView.hideAll();
                loadingView.showLoading();
                webView.loadUrl(UrlHandler.appendTokenIfMissing(YPApiConfig.hybridMeUrl));
            }
        });

        findViewById(R.id.common_nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                onBackPressed();
            }
        });

    }

    /**
     * 调用并加载URL
     */
    private void loadUrl(String url) {
        webView.loadUrl(url);
        // Focus is moved to the WebView so key input reaches the page.
        webView.requestFocus();
    }

    @Override
    public void onShareInfo(UrlH5Info urlH5Info) {

    }

    /**
     * 执行返回城市信息的js接口
     */
    @Override
    public void onCityInfo(JSONObject cityJson) {
        if (webView != null && cityJson != null) {
            // The JSON text is placed between single quotes as the argument of the page's getCity
            // function, so the page receives it as a string.
            webView.loadUrl("javascript:getCity('" + NBSJSONObjectInstrumentation.toString(cityJson) + "')");
        }
    }

    /**
     * Stops loading, clears history and destroys the WebView before detaching it from its parent.
     * Any exception is only printed, and the field is always set to null so the retry, back and
     * onCityInfo guards skip it afterwards.
     */
    private void destroyWebView() {
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.clearHistory();
                webView.destroy();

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
     * Returns true only when a history step was actually taken; a null WebView or empty history
     * returns false so the caller can leave the screen.
     */
    public boolean goBackIfPossible() {
        if (webView == null) {
            return false;
        }

        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        if (!goBackIfPossible()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_order);

        initViews();
    }

    @Override
    protected void onDestroy() {
        destroyWebView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // 捕捉系统返回键，捕捉到时并且可以回退，则回退webview
        if ((keyCode == KeyEvent.KEYCODE_BACK) && goBackIfPossible()) {
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
