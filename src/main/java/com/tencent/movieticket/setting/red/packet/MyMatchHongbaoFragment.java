/*
 * Shows the match coupon page inside a WebView and routes the page's requests back into the app.
 * initView configures the view, adds device and city values to its user agent, and loads the
 * configured bonus URL with a token. The loading overlay stays up until onPageFinished or
 * onReceivedError chooses between the page and a retryable empty view; both use the shared
 * loadFailed flag. Every link the page follows goes through handleUrl, and alert messages are
 * treated as commands for the IJsStandard callbacks. onDetach destroys the WebView and nulls the
 * field, after which onCityInfo and goBackIfPossible do nothing.
 */
package com.tencent.movieticket.setting.red.packet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.NetHelper;
import com.tencent.movieticket.base.page.BaseFragment;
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
 * 赛事红包
 */
public class MyMatchHongbaoFragment extends BaseFragment implements
        IJsStandard {

    /**
     * Set in onCreateView through initView and set to null by releaseWebView. Callers that can run
     * after onDetach check it for null, while loadPage assumes it is set.
     */
    private WebView webView;
    private NetLoadingView loadingView;
    /**
     * onReceivedError sets this flag and onPageStarted clears it, so onPageFinished can tell a
     * failed load from a good one.
     */
    private boolean loadFailed;

    /**
     * 配置WebView
     *
     * @param ws 默认的WebView配置
     */
    private void configureWebView(WebSettings ws) {
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setGeolocationEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setSupportZoom(false);

        ws.setSaveFormData(false);

        // Each setting is called only from the API level that introduced it: 17 for playback
        // without a gesture, 16 for the file-URL flags, 11 for hiding zoom controls.
        if (Build.VERSION.SDK_INT >= 17) {
            ws.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= 16) {
            ws.setAllowUniversalAccessFromFileURLs(false);
            ws.setAllowFileAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= 11) {
            ws.setDisplayZoomControls(false);
        }

        // Removes these interface names, which the platform registers on API 11 to 16, before any
        // page loads.
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Only the origin of the configured bonus page is granted location, and the grant
                // is not retained for later requests.
                String bonusUrl = YPApiConfig.hybridBonusUrl;
                boolean allow = origin != null && !TextUtils.isEmpty(bonusUrl)
                        && TextUtils.equals(Uri.parse(origin).getHost(), Uri.parse(bonusUrl).getHost());
                // The third argument, false, means the answer is not remembered, so the next
                // request asks again.
                callback.invoke(origin, allow, false);

                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert text goes to JsStandard as a message for this fragment's IJsStandard
                // callbacks. Confirming the result lets the page script continue, and returning
                // true suppresses the default alert dialog.
                JsStandard.handleJsMessage(MyMatchHongbaoFragment.this, message);
                result.confirm();
                return true;
            }

        });

        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview, url);
                // A load that failed or finishes while offline shows the empty view instead of the page.
                if (!loadFailed && NetHelper.isConnected(AppCore.getAppContext())) {
                    loadingView.hideAll();
                } else {
                    loadingView.showEmpty();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Flags the failure so the following onPageFinished keeps the empty view instead
                // of hiding the overlay.
                loadFailed = true;
                loadingView.showEmpty();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so the page is not loaded over that
                // connection.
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
                // handleUrl decides, and only URLs starting with "http" reach loadPage.
                handleUrl(url);

                return true;
            }
        });
    }

    /**
     * 处理下URL
     *
     * @param url url
     */
    private void handleUrl(String url) {
        if (null != url && !handleCustomScheme(url)) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                AnimaUtils.startActivityFromContext(getActivity(), intent);
            } else {
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        AnimaUtils.startActivityFromContext(getActivity(), intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    loadPage(url);
                }
            }
        }
    }

    /**
     * 初始化View
     *
     * @param view 包含元素的View
     */
    private void initView(View view) {
        // Cookies are accepted, but appendUserAgent below calls removeAllCookie before loadPage
        // runs.
        CookieManager.getInstance().setAcceptCookie(true);

        webView = (WebView) view.findViewById(R.id.webView);
        loadingView = new NetLoadingView(view, R.id.loading_space);
        WebSettings ws = webView.getSettings();
        configureWebView(ws);
        appendUserAgent(ws);
        // The first load adds a token if the URL lacks one. Retry below does the same.
        loadPage(UrlHandler.appendTokenIfMissing(YPApiConfig.hybridBonusUrl));
        // loadUrl returns at once, so the overlay is up before any page callback can hide it.
        loadingView.showLoading();
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // The retry calls webView.loadUrl directly rather than loadPage, so it skips
                // requestFocus. It does nothing after onDetach or when no bonus URL is configured.
                if (webView != null && !TextUtils.isEmpty(YPApiConfig.hybridBonusUrl)) {
                    loadingView.hideAll();
                    loadingView.showLoading();
                    webView.loadUrl(UrlHandler.appendTokenIfMissing(YPApiConfig.hybridBonusUrl));
                }
            }
        });
    }

    /**
     * 追加UserAgent
     *
     * @param ws WebSettings
     */
    private void appendUserAgent(WebSettings ws) {
        // The result has the form "<default agent> torvitor/<version> imei/<id>,<sim serial>
        // deviceid/<uuid> cityid/<city id> mac/<mac>". The values come from the device tools, the
        // last chosen city and the network helper.
        StringBuilder sb = new StringBuilder(ws.getUserAgentString());
        sb.append(" torvitor/");
        sb.append(DeviceIdTools.getVersionName());
        sb.append(" imei/");
        sb.append(DeviceIdTools.getYingYongBaoDeviceId());
        sb.append(",");
        sb.append(DeviceIdTools.getSimSerial());
        sb.append(" deviceid/");
        sb.append(DeviceIdTools.getUuid(AppCore.getAppContext()));
        sb.append(" cityid/");
        sb.append(UIConfigManager.getInstance()
                .getLastCityOrDefault().getId());
        sb.append(" mac/");
        sb.append(NetHelper.getMacAddress(getActivity()));

        ws.setUserAgentString(sb.toString());

        try {
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理自定义的URL
     *
     * @param url url
     * @return if handled, return true, other wise, false.
     */
    private boolean handleCustomScheme(String url) {
        boolean handled;
        if (UrlHandler.handleUrl(getActivity(), url)) {
            handled = true;
        } else {
            boolean finished = false;
            String base = UrlHandler.stripQuery(url);

            if (base.equalsIgnoreCase("wxmovie://presellorder")) {
                // The order is parsed from the full URL, including its query. An invalid order
                // opens nothing, but the URL still counts as handled and is never loaded in the
                // WebView.
                PresellOrderInfo info = PresellOrderInfo.create(url);
                if (info != null && info.isValid()) {
                    PresellOrderPaymentActivity.start3(getActivity(), info);
                }
                finished = true;
            } else if (base.equalsIgnoreCase("wxmovie://payment")) {
                UrlPayHandler.handlePayUrl(getActivity(), url,
                        new PayResultListener<UrlPayHandler.EventPayInfo>() {
                            @Override
                            public void onPaySuccess(String orderId, UrlPayHandler.EventPayInfo info) {
                                handleUrl(info.url);
                            }

                            @Override
                            public void onPayFinished(boolean isSuccessed, String orderId, UrlPayHandler.EventPayInfo tag) {
                                handleUrl(tag.failureUrl);
                            }

                            @Override
                            public void onPayFailed(String orderId, UrlPayHandler.EventPayInfo tag) {
                                handleUrl(tag.failureUrl);
                            }
                        });
                finished = true;
            }

            // Any other URL returns false and continues to the dial, other-app or load branches of
            // handleUrl.
            handled = finished;

        }
        return handled;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (webView != null) {
                // Loading is stopped and history cleared before destroy. releaseWebView then
                // detaches the destroyed view from its parent and nulls the field.
                webView.stopLoading();
                webView.clearHistory();
                webView.destroy();
                releaseWebView();
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从布局中移除WebView
     */
    private void releaseWebView() {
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
     * 加载新页面
     *
     * @param url url
     */
    private void loadPage(String url) {
        // Requires webView to be set. requestFocus gives the page input focus after each
        // navigation started from here.
        webView.loadUrl(url);
        webView.requestFocus();
    }


    @Override
    public void onShareInfo(UrlH5Info info) {
        //empty implementation
    }

    @Override
    public void onCityInfo(JSONObject cityJson) {
        if (webView != null && null != cityJson) {
            // Calls the page's getCity with the JSON text as a single-quoted string; e.g.
            // {"id":10} becomes javascript:getCity('{"id":10}').
            final String jsMethod = "javascript:getCity('" + NBSJSONObjectInstrumentation.toString(cityJson) + "')";
            webView.loadUrl(jsMethod);
        }
    }

    /**
     * 判断当前界面（或者说WebView）是否可以返回上一个界面，如果可以，则返回上一个界面。
     *
     * @return go back, if possible
     */
    public boolean goBackIfPossible() {
        // Used by the activity's back-key handling. true means one history step was taken and the
        // key is consumed; false lets the activity act.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_webview, container, false);
        // The page load starts here, every time the view is created.
        initView(view);
        return view;
    }
}
