/*
 * Shows a movie's box-office web page in a WebView and is started through launch with the movie id
 * and name as extras. onCreate checks the extras, copies them into fields through onNewIntent,
 * then configures the WebView and loads a URL built from the id. The back button finishes the
 * activity with an animation. Pause and resume are forwarded to the WebView, and onDestroy tears
 * it down.
 */
package com.tencent.movieticket.business.film;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.AnimaUtils;

import java.util.Locale;

/**
 * 票房页
 *
 */
public class BoxOfficeWebActivity extends BaseActivity {
    /**
     * Assigned in initWebView; onPause and onResume assume it is non-null.
     */
    private WebView webView;

    private String movieId = null;
    private String movieName = null;

    /**
     * The extra keys here must match those read in onNewIntent.
     */
    public static void launch(Context context, String movieId, String movieName) {
        Intent intent = new Intent(context, BoxOfficeWebActivity.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("movieName", movieName);
        context.startActivity(intent);
    }

    /**
     * 读取Intent里面的数据
     */
    private void readIntentExtras() {
        // The values are discarded; only an exception finishes the activity, which onCreate then
        // detects with isFinishing.
        try {
            getIntent().getStringExtra("movieId");
            getIntent().getStringExtra("movieName");
        } catch (Exception e) {
            finish();
            return;
        }
    }

    /**
     * 配置票房页WebView
     */
    @SuppressLint("NewApi")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.wv_common);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Removes JavaScript bridges that some older platform versions register by default, so the
        // page cannot reach them.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true); // 是否加载网络图片
        ws.setGeolocationEnabled(true); // 是否开启地理定位
        ws.setDomStorageEnabled(true);
        ws.setSupportZoom(true);
        ws.setSaveFormData(false);
        ws.setPluginState(WebSettings.PluginState.ON);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the guard.
        if (Build.VERSION.SDK_INT >= 17) {
            ws.setMediaPlaybackRequiresUserGesture(false);
        }
        ws.setSavePassword(false);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });//阻止链接跳转到第三方浏览器打开
        // buildUrl reads movieId, so this must run after onNewIntent has set the fields.
        webView.loadUrl(buildUrl());

        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                exitWithAnimation();
            }
        });
    }

    private void exitWithAnimation() {
        AnimaUtils.finishActivityWithAnim(this);
    }

    /**
     * Without an id, returns the site root. Otherwise it inserts the id and today's date,
     * formatted with DateUtil.datePattern as a bare query segment; for example, id "123" yields
     * movie?id=123&<date>&utm_source=movieapp. Locale.ENGLISH keeps the formatting independent of
     * the device locale.
     */
    public String buildUrl() {
        String url = "http://boxoffice.example/";
        if (!TextUtils.isEmpty(movieId)) {
            url = String.format(Locale.ENGLISH, "http://boxoffice.example/movie?id=%1$s&%2$s&utm_source=movieapp", movieId, DateUtil.formatNow(DateUtil.datePattern));
        }
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);

        readIntentExtras();
        // Stops here if readIntentExtras finished the activity, so the WebView is never set up.
        if (isFinishing()) return;
        onNewIntent(getIntent());

        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webView.freeMemory();
            webView.destroy();
            // Only asks the VM to collect after the WebView is destroyed.
            System.gc();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Also called directly from onCreate. On later intents the fields change, but the loaded
        // page is not rebuilt.
        movieId = intent.getStringExtra("movieId");
        movieName = intent.getStringExtra("movieName");
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
}
