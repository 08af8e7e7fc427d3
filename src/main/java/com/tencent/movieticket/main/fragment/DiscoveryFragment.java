/*
 * Shows a topic web page in a WebView, built from the user's token and current city, and reloads
 * it on a city change, a login change or an explicit request. The page loads lazily the first time
 * the fragment becomes visible, and topicLoaded tracks this. Navigation inside the page goes
 * through handleUrl: tel: links open the dialer, the topic URL stays in the WebView, and other
 * URLs go to UrlHandler. A load error swaps in about:blank, which shows the empty state, and
 * tapping that state reloads the topic.
 */
package com.tencent.movieticket.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppCore;
import com.pribero.sdk.R;
import com.tencent.movieticket.base.net.ApiConfiguration;
import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.tencent.movieticket.base.net.NetHelper;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.url.IJsStandard;
import com.tencent.movieticket.url.JsStandard;
import com.tencent.movieticket.url.UriParser;
import com.tencent.movieticket.url.UrlH5Info;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import org.json.JSONObject;

public class DiscoveryFragment extends BaseFragment implements IJsStandard {

    /**
     * Set on first visibility; onUserChanged and reloadTopic do nothing until it is true.
     */
    private boolean topicLoaded = false;
    private NetLoadingView loadingView;
    private WebView webView;
    private LocalBroadcastManager broadcastManager = null;

    /**
     * Registered in onCreateView and unregistered in onDestroyView; reloading picks up the new
     * cityid in getTopicUrl.
     */
    private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !intent.getAction().equals("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION")) {
                return;
            }
            openUrl(getTopicUrl());
        }
    };

    /**
     * Returns true on every path, so the WebView never loads a clicked URL by itself. A "from"
     * query parameter is stored through BaseCacheRequest.setFrom before dispatch, and a null url
     * does nothing.
     */
    private boolean handleUrl(String url) {
        if (url != null) {
            String from = UriParser.getUrlParam(url, "from");
            if (!TextUtils.isEmpty(from)) {
                BaseCacheRequest.setFrom(from);
            }
            if (!url.startsWith("tel:")) {
                return openUrl(url);
            }
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.setData(Uri.parse(url));
            AnimaUtils.startActivityFromContext(getActivity(), intent);
        }
        return true;
    }

    private void initWebView(View view) {
        webView = (WebView) view.findViewById(R.id.continaer_webview);
        // Removes these named JavaScript interfaces so page scripts cannot reach them.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        //设置地理位置服务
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
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                JsStandard.handleJsMessage(DiscoveryFragment.this, message);
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // about:blank is loaded only from onReceivedError, so finishing it means showing
                // the empty state instead of hiding the loader.
                if ("about:blank".equals(url)) {
                    loadingView.showEmpty();
                    return;
                }
                loadingView.hideAll();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stops the broken load and loads about:blank, so onPageFinished then switches to
                // the empty state.
                view.stopLoading();
                view.loadUrl("about:blank");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });

        // The empty state works as a retry button: it shows the spinner and loads the topic again.
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                loadingView.showLoading();
                openUrl(getTopicUrl());
            }
        });
        // Appends app version, device ids, SIM serial, city id and MAC address to the default user
        // agent, e.g. "<default> torvitor/<version> imei/<id>,<sim> deviceid/<uuid> cityid/<id>
        // mac/<mac>".
        String mUserAgent = webView.getSettings().getUserAgentString();
        StringBuilder sb = new StringBuilder(mUserAgent);
        sb.append(" torvitor/");
        sb.append(DeviceIdTools.getVersionName());
        sb.append(" imei/");
        sb.append(DeviceIdTools.getYingYongBaoDeviceId());
        sb.append(",");
        sb.append(DeviceIdTools.getSimSerial());
        sb.append(" deviceid/");
        sb.append(DeviceIdTools.getUuid(AppCore.getAppContext()));
        sb.append(" cityid/");
        sb.append(UIConfigManager.getInstance().getLastCityOrDefault().getId());
        sb.append(" mac/");
        sb.append(NetHelper.getMacAddress(getActivity()));
        String newUA = sb.toString();
        webView.getSettings().setUserAgentString(newUA);
        // The spinner stays up until onPageFinished hides it or replaces it with the empty state.
        loadingView.showLoading();
    }

    /**
     * An empty URL or the topic URL loads inside the WebView. Any other URL goes to UrlHandler.
     * Both return true, so the WebView does not load the URL a second time.
     */
    private boolean openUrl(String url) {
        // getTopicUrl is recomputed here, so after a login or city change an older topic URL no
        // longer matches and goes to UrlHandler.
        if (TextUtils.isEmpty(url) || url.equals(getTopicUrl())) {
            webView.loadUrl(url);
            webView.requestFocus();
            return true;
        }
        UrlHandler.openUrl(getActivity(), url);
        return true;
    }

    /**
     * For example, a logged-in user with token t in city 10 gets TOPIC_URL + "?token=t&cityid=10";
     * logged out, the result is TOPIC_URL + "?cityid=10".
     */
    private String getTopicUrl() {
        if (LoginManager.getInstance().getUserInfo() != null) {
            return ApiConfiguration.TOPIC_URL + "?token=" + LoginManager.getInstance().getUserInfo().getToken() + "&cityid=" + getCityId();
        }
        return ApiConfiguration.TOPIC_URL + "?cityid=" + getCityId();
    }

    private String getCityId() {
        return UIConfigManager.getInstance().getLastCityOrDefault().getId();
    }

    /**
     * Share and city messages from the page are ignored by this fragment.
     */
    @Override
    public void onShareInfo(UrlH5Info h5) {
    }

    @Override
    public void onCityInfo(JSONObject json) {
    }

    /**
     * Before the first load there is nothing to refresh, because first visibility will build the
     * URL with the current token.
     */
    public void onUserChanged(boolean isLogin, WYUserInfo wyUserInfo) {
        if (topicLoaded) {
            openUrl(getTopicUrl());
        }
    }

    /**
     * Same guard as onUserChanged: a reload is skipped until the topic has been loaded once.
     */
    public void reloadTopic() {
        if (topicLoaded) {
            openUrl(getTopicUrl());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        loadingView = new NetLoadingView(view, R.id.loading_container);
        // loadingView must exist first, because initWebView attaches its click listener and shows
        // it.
        initWebView(view);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(cityChangeReceiver, new IntentFilter("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a recreated view does not leave a second
        // receiver registered.
        if (cityChangeReceiver != null && broadcastManager != null) {
            broadcastManager.unregisterReceiver(cityChangeReceiver);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visibility loads the page; later visibility changes leave it as it is.
        if (isVisibleToUser && !topicLoaded) {
            topicLoaded = true;
            openUrl(getTopicUrl());
        }
    }
}
