/*
 * Shows a topic web page in a WebView whose URL carries the current city id and, when a user is
 * logged in, that user's token. The city id is read in onCreate and kept current by a local
 * broadcast receiver that reloads the page when the id changes. Login changes, the retry button
 * and reloadTopic all rebuild the URL through getTopicUrl. Navigations the WebView offers to
 * shouldOverrideUrlLoading go through handleUrl: dial links open the dialer, the topic URL itself
 * reloads with a timestamp, and other URLs go to EventUrlHandler. A loading view covers the page
 * until a real page finishes, and it returns when an error swaps in about:blank.
 */
package com.tencent.movieticket.business.topic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.business.utils.StringUtils;
import com.tencent.movieticket.net.ApiConfiguration;
import com.tencent.movieticket.net.BaseCacheRequest;
import com.tencent.movieticket.net.NetHelper;
import com.tencent.movieticket.view.NetLoadingView;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

public class TopicFragement extends BaseFragment implements View.OnClickListener,ILoginVerify{
    WebView webView;
    NetLoadingView loadingView;

    /**
     * Empty until a city is known; used in the topic URL query and, once at view creation, in the
     * user agent.
     */
    String cityId = "";

    private LocalBroadcastManager broadcastManager;

    private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION")) {
                City city = AppPreference.getInstance().getCity();
                if (city != null) {
                    String newCityId = city.getId();

                    // A city without an id is treated as the empty id, and the page reloads only
                    // when the id actually differs from the one in use.
                    if (newCityId == null) {
                        newCityId = "";
                    }
                    if (!newCityId.equals(cityId)) {
                        cityId = newCityId;
                        // This reload uses the plain topic URL without the timestamp that
                        // loadOrOpenUrl adds, and it needs webView to have been set in
                        // onCreateView.
                        webView.loadUrl(getTopicUrl());
                    }
                }
            }
        }
    };

    /**
     * Rebuilt on every call, so a login, logout or city change shows up the next time; with cityId
     * 10 and no user, the result is TOPIC_URL?cityid=10.
     */
    final String getTopicUrl() {
        WYUserInfo user = LoginManager.getInstance().getUserInfo();
        String topicUrl;
        if(user != null){
            topicUrl = ApiConfiguration.TOPIC_URL+"?token="+user.getToken()+"&cityid="+cityId;
        }else{
            topicUrl = ApiConfiguration.TOPIC_URL+"?cityid="+cityId;
        }

        return topicUrl;
    }

    /**
     *
     * @param url
     * @return true：已交给其他组件处理或已由webView加载
     */
    private boolean handleUrl(String url){
        if(url != null){
            // A from query parameter on any intercepted URL is stored through
            // BaseCacheRequest.setFrom before the URL is routed.
            String fromV = StringUtils.getQueryParam("from", url);
            if (!TextUtils.isEmpty(fromV)) {
                BaseCacheRequest.setFrom(fromV);
            }
            // Dial links open the system dialer instead of loading in the WebView.
            if(url.startsWith("tel:")){
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                AnimaUtils.startIntentWithAnim(getActivity(), intent);
                return true;
            }else{
                return loadOrOpenUrl(url);
            }
        }else{
            // A null URL is reported as handled, so the WebView does nothing with it.
            return true;
        }
    }

    /**
     *
     * @param url 待处理的url
     * @return true：已交给其他组件处理或已由webView加载
     */
    final boolean loadOrOpenUrl(String url) {
        // Any URL other than the exact current topic URL goes to EventUrlHandler, while the topic
        // URL itself is loaded here. Because the comparison is with a freshly built URL, an older
        // topic URL with another city or login state counts as foreign.
        if(!TextUtils.isEmpty(url) && !url.equals(getTopicUrl())){
            new EventUrlHandler(getActivity()).openUrl(url);
        }else{
            // The timestamp gives each reload a distinct URL: TOPIC_URL?cityid=10 becomes
            // TOPIC_URL?cityid=10&t= followed by the current milliseconds.
            url += "&t="+System.currentTimeMillis();
            webView.loadUrl(url);
            webView.requestFocus();
        }

        // Always true, so shouldOverrideUrlLoading keeps the WebView from loading the URL itself;
        // loading happens only through the explicit loadUrl above.
        return true;
    }

    @Override
    public void onLoginStatusChanged(boolean isLogined, WYUserInfo userInfo) {
        // Logging in or out decides whether the token is included, so the page reloads with the
        // rebuilt URL.
        loadOrOpenUrl(getTopicUrl());
    }

    @Override
    public void reloadTopic(){
        loadOrOpenUrl(getTopicUrl());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != AppPreference.getInstance().getCity()) {
            cityId = AppPreference.getInstance().getCity().getId();
        }
        GrowingIO.getInstance().trackFragment(getActivity(), this);

        // 城市改变广播监听
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Registered here and unregistered in onDestroy, so the receiver lasts for the fragment's
        // whole life, across any re-creation of its view.
        broadcastManager.registerReceiver(cityChangeReceiver, new IntentFilter("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION"));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_topic_on_create_view, container, false);
        loadingView = new NetLoadingView(view, R.id.loading_layout);
        loadingView.show();

        // init webview
        webView = (WebView)view.findViewById(R.id.web_view);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);// 可用JS
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);// 支持自动加载图片
        webView.getSettings().setGeolocationEnabled(true); // 启用地理定位
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);// 启用缩放功能
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setSavePassword(false);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        WebChromeClient chromeClient = new WebChromeClient() {};
        if( webView instanceof WebView){
            VdsAgent.setWebChromeClient((WebView) webView, (WebChromeClient) chromeClient);
        }
        else
            webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // In this class about:blank is loaded only by onReceivedError, so finishing it
                // keeps the loading view and its retry option on screen; any other page hides it.
                if ("about:blank".equals(url)) {
                    loadingView.show();
                } else {
                    loadingView.hide();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stops the failed page, then replaces it with a blank one.
                view.stopLoading();
                view.loadUrl("about:blank");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });

        loadingView.setOnRetryClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                // Switches the loading view to its progress state, then reloads the topic URL with
                // a fresh timestamp.
                loadingView.showProgress();
                loadOrOpenUrl(getTopicUrl());
            }

        });

        // The user agent is extended once with the app version, channel, MAC address, device id,
        // city id and a second MAC value from NetHelper; later city changes update only the URL,
        // not this string.
        String userAgent = webView.getSettings().getUserAgentString();
        StringBuilder sb = new StringBuilder(userAgent);
        sb.append(" torvitor/")
                .append(MemoryCacheManager.getInstance().getVersionName())
                .append(" imei/")
                .append(MemoryCacheManager.getInstance()
                        .getYingYongBaoChannel()).append(",")
                .append(MemoryCacheManager.getInstance().getMacAddress())
                .append(" deviceid/")
                .append(MemoryCacheManager.getInstance().getDeviceId())
                        // 城市id
                .append(" cityid/")
                .append(cityId)
                .append(" mac/")
                .append(NetHelper.getMacAddress(getActivity()));

        String newUA = sb.toString();
        webView.getSettings().setUserAgentString(newUA);
        // The first load uses the plain topic URL; later reloads through loadOrOpenUrl add the
        // timestamp.
        webView.loadUrl(getTopicUrl());

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in onCreate.
        broadcastManager.unregisterReceiver(cityChangeReceiver);
        super.onDestroy();
    }
}
