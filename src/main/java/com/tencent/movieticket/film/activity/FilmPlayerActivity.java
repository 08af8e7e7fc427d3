/*
 * Shows a web page inside a configured WebView, given a title and URL in the Intent. onCreate
 * reads the extras, binds views, sets up the WebView and then loads the URL. The WebViewClient's
 * start, error and finish callbacks share the loadFailed flag, which decides between hiding the
 * loading view and showing the empty state. Full-screen content offered by the page, such as
 * video, is placed by showCustomView in a FullscreenHolder over the window's decor view and
 * removed by hideCustomView. The back key closes that view first, then goes back in history, then
 * finishes; onDestroy stops and tears down the WebView.
 */
package com.tencent.movieticket.film.activity;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.C;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.NetHelper;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.view.NetLoadingView;

public class FilmPlayerActivity extends BaseActivity implements View.OnClickListener {

    private NetLoadingView loadingView;
    private TextView titleView;
    private ImageButton backButton;
    private ImageButton closeButton;
    private WebView webView;

    private String movieName;
    private String movieUrl;
    /**
     * Set by onReceivedError and cleared by onPageStarted; onPageFinished reads it to choose the
     * loading view state.
     */
    private boolean loadFailed;

    /**
     * Match-parent size shared by the full-screen container, the custom view inside it and the
     * video loading view.
     */
    protected static final FrameLayout.LayoutParams fullscreenParams =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The page's full-screen view while it is shown, else null; showCustomView and hideCustomView
     * use it to tell whether one is up.
     */
    private View customView;

    /**
     * The title and URL travel as the "movie_name" and "movie_url" extras, which readIntent reads
     * back.
     */
    public static void start(Activity activity, String movieName, String movieUrl) {
        Intent intent = new Intent(activity, FilmPlayerActivity.class);
        intent.putExtra("movie_name", movieName);
        intent.putExtra("movie_url", movieUrl);
        activity.startActivity(intent);
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view is allowed at a time: a second request is reported hidden at once
        // and ignored.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, fullscreenParams);
        frameLayout.addView(fullscreenContainer, fullscreenParams);
        customView = view;
        setFullscreen(false);
        customViewCallback = callback;
    }

    /**
     * setFlags with the FLAG_FULLSCREEN mask changes only that bit: enabled true clears it and
     * false sets it. showCustomView passes false, hideCustomView true.
     */
    private void setFullscreen(boolean enabled) {
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        int fullScreenFlag = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(fullScreenFlag, bits);
    }

    /**
     * A null view or an empty title keeps the current text, so a page title replaces movieName
     * only when it is non-empty.
     */
    private void setTitleText(String title) {
        if(titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    // Closes the page if the extras cannot be read
    private void readIntentExtras() {
        // Reads both extras only to see whether that throws; onCreate checks isFinishing right
        // after this.
        try {
            getIntent().getStringExtra("movie_name");
            getIntent().getStringExtra("movie_url");
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Empty URLs and a missing WebView are ignored; focus moves to the WebView after loading.
     */
    private void loadUrl(String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            webView.requestFocus();
        }
    }

    private void readIntent() {
        movieName = getIntent().getStringExtra("movie_name");
        movieUrl = getIntent().getStringExtra("movie_url");
    }

    /**
     * The loading view covers the WebView container. closeButton gets an image but is kept
     * invisible.
     */
    private void initViews() {
        loadingView = new NetLoadingView(this, R.id.webview_container);
        titleView = (TextView) findViewById(R.id.view_title_header_title);
        backButton = (ImageButton) findViewById(R.id.ib_film_player_back);
        backButton.setImageResource(R.drawable.btn_back);
        closeButton = (ImageButton) findViewById(R.id.ib_film_player_right);
        closeButton.setImageResource(R.drawable.btn_share);
        closeButton.setVisibility(View.INVISIBLE);
        webView = (WebView) findViewById(R.id.wv_activity_film_player);
        setupWebView();
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
    }

    private void loadContent() {
        setTitleText(movieName);
        loadUrl(movieUrl);
    }

    private void setupWebView() {
        if (webView != null) {
            // Removes these named JavaScript interfaces from the WebView before any page loads.
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setSaveFormData(false);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            // setMediaPlaybackRequiresUserGesture exists from API 17, so older versions skip it;
            // with false, media may start without a tap.
            if (Build.VERSION.SDK_INT >= 17) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
            webSettings.setSavePassword(false);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // Geolocation data is stored under the app's files directory.
            String geoPath = getFilesDir().getPath();
            webSettings.setGeolocationDatabasePath(geoPath);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The loading view is hidden only when no error arrived since the page started
                    // and the network is up; otherwise the empty state is shown.
                    if (!loadFailed && NetHelper.isConnected(C.getAppContext())) {
                        loadingView.hideAll();
                    } else {
                        loadingView.showEmpty();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    loadFailed = false;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    loadFailed = true;
                    loadingView.showEmpty();
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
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
                    loadUrl(url);
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public View getVideoLoadingProgressView() {
                    // An empty full-size FrameLayout serves as the video loading view.
                    FrameLayout frameLayout = new FrameLayout(FilmPlayerActivity.this);
                    frameLayout.setLayoutParams(FilmPlayerActivity.fullscreenParams);
                    return frameLayout;
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    // Location is granted only when the requesting origin has the same host as
                    // movieUrl, and the answer is not retained.
                    boolean allow = origin != null && movieUrl != null && TextUtils.equals(Uri.parse(origin).getHost(), Uri.parse(movieUrl).getHost());
                    callback.invoke(origin, allow, false);
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }

                @Override
                public void onHideCustomView() {
                    hideCustomView();
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    result.confirm();
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    setTitleText(title);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    showCustomView(view, callback);
                }
            });
            // Downloads started by the page are ignored.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype, long contentLength) {
                }
            });
            // Clears all cookies each time the WebView is set up; errors are printed and setup
            // continues.
            try {
                CookieManager.getInstance().removeAllCookie();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Undoes showCustomView: clears the full-screen flag, removes the container from the decor
     * view and resets both fields, then tells the page the view is hidden.
     */
    private void hideCustomView() {
        if (customView != null) {
            setFullscreen(true);
            FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
            frameLayout.removeView(fullscreenContainer);
            fullscreenContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }
    }

    private void destroyWebView() {
        if(webView != null) {
            try {
                ViewGroup parent = (ViewGroup)webView.getParent();
                if(parent != null) {
                    parent.removeView(webView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView = null;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();
        switch(id) {
            case R.id.ib_film_player_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_player);
        readIntentExtras();
        if (isFinishing()) return;
        readIntent();
        initViews();
        setListeners();
        loadContent();
    }

    @Override
    protected void onDestroy() {
        // Stops loading, clears history and destroys the WebView, then detaches it from its parent
        // and drops the reference through destroyWebView, and finally requests garbage collection.
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webView.destroy();
            destroyWebView();
            System.gc();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it first closes a custom view, then goes back in page history,
        // and only with no history finishes. Other keys get the default handling.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    this.finish();
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the WebView along with the activity; exceptions are printed.
        try {
            webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Black full-screen container for the page's custom view; onTouchEvent returns true, consuming
     * touches that reach it so they don't pass to the views behind.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }
}
