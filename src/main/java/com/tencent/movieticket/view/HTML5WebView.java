/*
 * FrameLayout that hosts a WebView created in code inside an inflated layout with two containers.
 * webContainer holds the page, and customViewContainer is there for full-screen custom views. The
 * chrome client and web view client are each given this view, and the package-private fields
 * customView, customViewCallback and webViewCallBack are the state they can reach through it. The
 * back key steps through web history only while no custom view is set.
 */
package com.tencent.movieticket.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.movieticket.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HTML5WebView extends FrameLayout {

    Context context;

    private HTML5WebChromeClient chromeClient;

    FrameLayout customViewContainer;

    View customView;

    WebChromeClient.CustomViewCallback customViewCallback;
    HTML5WebViewCallBack webViewCallBack;
    WebView webView;
    
    private FrameLayout webContainer;

    private FrameLayout rootLayout;
    
    private static final FrameLayout.LayoutParams fullLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public HTML5WebView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        this.init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The context is cast to Activity, so constructing this view with any other Context throws
        // ClassCastException.
        LayoutInflater inflater = LayoutInflater.from((Activity) this.context);
        rootLayout = (FrameLayout) inflater.inflate(R.layout.view_h5_web, null);
        webContainer = (FrameLayout) rootLayout.findViewById(R.id.web_container);
        customViewContainer = (FrameLayout) rootLayout.findViewById(R.id.custom_view_container);
        // The inflated root fills this frame through the shared MATCH_PARENT params.
        addView(rootLayout, fullLayoutParams);
        
        webView = new WebView(context);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Together with overview mode, the wide viewport lets pages load zoomed out to fit the
        // screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        // JavaScript is enabled here, and DOM storage is enabled a few lines below.
        webSettings.setJavaScriptEnabled(true);
        // Sets the Chrome handler
        chromeClient = new HTML5WebChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new HTML5WebViewClient(this));
        // The scrollbar style is set on this frame, not on the WebView.
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setDomStorageEnabled(true);

        // The WebView is added to the container only after it has been fully configured.
        webContainer.addView(webView);
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebViewCallBack(HTML5WebViewCallBack htmlwvcb) {
        this.webViewCallBack = htmlwvcb;
    }

    /*
     * Invokes a public no-argument WebView method by name.
     */
    public void callWebViewMethod(String methodName) {
        if (this.webView != null) {
            Class<WebView> clazz = WebView.class;
            try {
                Method method = clazz.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                Log.i("No such method: " + methodName, e.toString());
            } catch (IllegalAccessException e) {
                Log.i("Illegal Access: " + methodName, e.toString());
            } catch (InvocationTargetException e) {
                Log.d("Invocation Target Exception: " + methodName, e.toString());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is consumed only for Back, with no custom view showing and history to go
        // back to. Every other case goes to FrameLayout.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.customView == null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    public interface HTML5WebViewCallBack {

        public void onFullscreenChanged(boolean isEnter);

        public void onReceivedTitle(WebView webView, String title);

        public boolean shouldOverrideUrlLoading(WebView webView, String url);

        public void onProgressChanged(WebView webView, int newProgress);

    }
}
