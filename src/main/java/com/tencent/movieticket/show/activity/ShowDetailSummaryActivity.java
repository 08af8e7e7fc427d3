/*
 * Loads one URL from the intent into a WebView and titles the screen as a video or an
 * introduction. The overridden hooks read the extras, configure the page settings and client, wire
 * the back and retry taps, and start the load. The loadFailed flag joins the client's callbacks so
 * that a page finishing after an error leaves the empty view up.
 */
package com.tencent.movieticket.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;

/**
 * Web page of a show: its full introduction, or one of its videos.
 */
public class ShowDetailSummaryActivity extends ShowBaseActivity {

    /**
     * These keys are shared by start and initData; a missing video flag reads as false, which
     * means an introduction.
     */
    private static final String EXTRA_URL = "show_detail_summary_url";
    private static final String EXTRA_IS_VIDEO = "show_detail_summary_is_video";

    private WebView webView;
    private NetLoadingView loadingView;
    private String url;
    private boolean isVideo;
    /**
     * Set by onReceivedError and cleared by each refreshView, so onPageFinished skips hiding the
     * empty view after a failed load.
     */
    private boolean loadFailed;

    /**
     * Opens the page as an introduction, with autoplay needing a user gesture.
     */
    public static void start(Context context, String url) {
        start(context, false, url);
    }

    public static void start(Context context, boolean isVideo, String url) {
        Intent intent = new Intent(context, ShowDetailSummaryActivity.class);
        intent.putExtra(EXTRA_IS_VIDEO, isVideo);
        intent.putExtra(EXTRA_URL, url);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_activity_detail_summary);
        webView = (WebView) findViewById(R.id.web_view);
        loadingView = new NetLoadingView(this, R.id.show_summary_root);
        // Both panels stay hidden until refreshView puts up the loading one.
        loadingView.hideAll();
        init();
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra(EXTRA_URL);
        isVideo = getIntent().getBooleanExtra(EXTRA_IS_VIDEO, false);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(isVideo ? R.string.show_detail_video_title : R.string.show_detail_summary_title);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Videos play inline in the page.
        settings.setMediaPlaybackRequiresUserGesture(!isVideo);
        // Removes any JavaScript interfaces under these three names, since JavaScript is switched
        // on for this page above.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!loadFailed) {
                    loadingView.hideAll();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                // A blank page replaces the error page behind the empty view; when it finishes,
                // onPageFinished finds loadFailed set and leaves the empty view showing.
                view.loadData("<html><body></body></html>", "text/html", "UTF-8");
                loadingView.showEmpty();
            }
        });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView();
            }
        });
    }

    @Override
    protected void refreshView() {
        loadFailed = false;
        loadingView.showLoading();
        // Clearing loadFailed before loading lets a retried page that succeeds hide the loading
        // view again.
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page's history first and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
