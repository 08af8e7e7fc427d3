/*
 * Hosts a topic web page in a WebView and routes its navigation. setupWebView configures the
 * settings, a WebViewClient and a user agent carrying app and device details, then loads buildUrl,
 * which adds the login token when a user is signed in, plus the current cityId. Every link the
 * page follows goes through handleUrl: tel links open the dialer, the topic URL itself reloads in
 * place, and any other URL goes to EventUrlHandler. A load error swaps in about:blank, which
 * onPageFinished turns into the retry view, and retry reloads the topic URL.
 */
package com.tencent.movieticket.business.film;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.business.utils.StringUtils;
import com.tencent.movieticket.net.ApiConfiguration;
import com.tencent.movieticket.net.BaseCacheRequest;
import com.tencent.movieticket.net.NetHelper;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.view.NetLoadingView;
import com.pribero.sdk.login.LoginManager;

public class MovieTopicController {

    private Activity activity;
    private WebView webView;
    private String cityId;
    NetLoadingView loadingView;

    public MovieTopicController(Activity activity, View container, int webViewRes, int loadingViewRes) {
        this.activity = activity;
        loadingView = new NetLoadingView(container, loadingViewRes);
        // Hidden at start; the WebView loads right away, and onPageFinished decides between hiding
        // this view and showing the error state.
        loadingView.hide();
        this.webView = (WebView) container.findViewById(webViewRes);
        setupWebView();
    }

    private void setupWebView() {
        //去除滚动条
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setGeolocationEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setSaveFormData(false);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= 17) {
            this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        WebView chromeTarget = this.webView;
        WebChromeClient chromeClient = new WebChromeClient() {

        };
        if (!(chromeTarget instanceof WebView)) {
            chromeTarget.setWebChromeClient(chromeClient);
        } else {
            VdsAgent.setWebChromeClient((WebView) chromeTarget, chromeClient);
        }
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // about:blank reaches this point through onReceivedError below, so it marks a
                // failed load and shows the retry view.
                if("about:blank".equals(url)){
                    loadingView.showErrorWithoutMessage();
                }else{
                    loadingView.hide();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.stopLoading();
                // Replaces the browser's error page with a blank page, which onPageFinished reads
                // as a failure.
                view.loadUrl("about:blank");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // handleUrl returns true for every URL, null included, so the WebView never
                // follows a link by itself.
                return handleUrl(url);
            }
        });

        loadingView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                // Retry sends the topic URL through dispatchUrl, which takes the branch that
                // reloads in place.
                loadingView.showLoading();
                dispatchUrl(buildUrl());
            }
        });

        // append app version, device ids, city and MAC address to the user agent
        String ua = this.webView.getSettings().getUserAgentString();
        StringBuilder builder = new StringBuilder(ua);
        builder.append(" torvitor/").append(MemoryCacheManager.getInstance().getVersionName());
        builder.append(" imei/").append(MemoryCacheManager.getInstance().getYingYongBaoChannel()).append(",").append(MemoryCacheManager.getInstance().getMacAddress());
        builder.append(" deviceid/").append(MemoryCacheManager.getInstance().getDeviceId());
        builder.append(" cityid/").append(UIConfigManager.getInstance().getLastCityOrDefault().getId());
        builder.append(" mac/").append(NetHelper.getMacAddress(activity));
        ua = builder.toString();
        this.webView.getSettings().setUserAgentString(ua);
        // This first load runs before setCityId is called, so it uses whatever cityId holds at
        // that point; setCityId loads the page again.
        this.webView.loadUrl(buildUrl());
    }

    /**
     * 构造专题页url
     * @return
     */
    final String buildUrl() {
        // For example, signed out with cityId "10" the result is TOPIC_URL + "?cityid=10"; signed
        // in, the token parameter comes first. Either way the URL carries a query, so dispatchUrl
        // can append "&t=".
        if (LoginManager.getInstance().getUser() != null) {
            return ApiConfiguration.TOPIC_URL + "?token=" + LoginManager.getInstance().getUser().getToken() + "&cityid=" + cityId;
        } else {
            return ApiConfiguration.TOPIC_URL + "?cityid=" + cityId;
        }
    }

    /**
     * 处理Web内跳转
     * @param url
     * @return 是否拦截成功
     */
    final boolean handleUrl(String url) {
        boolean rtn = true;
        if (null != url) {
            // When a from query parameter is present, it is passed to BaseCacheRequest.setFrom
            // before the URL is handled, tel links included.
            String from = StringUtils.getQueryParam("from", url);
            if (!TextUtils.isEmpty(from)) {
                BaseCacheRequest.setFrom(from);
            }
            if (!url.startsWith("tel:")) {
                //处理native跳转与新开webview，属于成功拦截
                rtn = dispatchUrl(url);
            } else {
                //特殊处理tel事件
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                AnimaUtils.startActivityWithAnim(activity, intent);
                rtn = true;
            }
        }

        return rtn;
    }

    /**
     * 跳转次级页面（native页面、新开webview），由于属于内页跳转，因此属于拦截成功
     * @param url
     * @return
     */
    final boolean dispatchUrl(String url) {
        boolean result = true;

        // buildUrl is rebuilt here, so the comparison uses the current token and city. A match
        // reloads with a millisecond timestamp, which makes each request URL distinct.
        if (TextUtils.isEmpty(url) || url.equals(buildUrl())) {
            webView.loadUrl(url + "&t=" + System.currentTimeMillis());
            webView.requestFocus();
            result = true;
        } else {
            EventUrlHandler eventUrlHandler = new EventUrlHandler(activity);
            // Any other URL opens outside this WebView; both branches report the URL as handled.
            eventUrlHandler.openUrl(url);
            result = true;
        }

        return result;
    }

    public void setCityId(String cityId){
        // Changing the city reloads the page at once with the new id.
        this.cityId = cityId;
        webView.loadUrl(buildUrl());
    }
}
