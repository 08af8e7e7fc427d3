package com.tencent.movieticket.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.ShareActionAdapter;
import com.tencent.movieticket.data.movie.IMovieDetail;
import com.tencent.movieticket.data.other.ImageDataManager;
import com.tencent.movieticket.data.other.RichOnImageAvailableListener;
import com.tencent.movieticket.view.HTML5WebView;
import com.tencent.movieticket.view.ShareLayout;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class AdHtmlActivity
        extends BaseActivity
        implements HTML5WebView.HTML5WebViewCallBack {

    /**
     * Set to this in onCreate; the bridge and the share code use it for intents, toasts and cookie
     * sync.
     */
    Context         context;

    private String  pageTitle = null;
    private String  url       = null;
    /**
     * Optional query string from the intent, appended to url with "?" or "&" on every load.
     */
    private String  params    = null;
    private String  sharedText = null;

    HTML5WebView webView       = null;
    TextView closeButton      = null;
    LinearLayout    toolbar     = null;
    private Animation enterAnimation = null;
    private Animation exitAnimation  = null;

    /**
     * Logical toolbar state. It flips at once in showToolbar and hideToolbar, while the view only
     * becomes GONE when the exit animation ends.
     */
    boolean         toolbarVisible = false;

    /**
     * Nav buttons
     */
    private View          refreshView = null;   // 刷新Layout
    private View          backButton = null;    // 返回上一页的button
    private View          forwardButton = null; // 前进下一页的button
    private View          reloadButton = null;  // 刷新页面的button

    /**
     * Fetches the share thumbnail for Weixin; released in onDestroy.
     */
    private ImageDataManager imageDataManager = null;

    /**
     * Shown only by shareToWeixin, and dismissed by handler messages 11, 12 and 13.
     */
    ProgressDialog progressDialog = null;

    private TextView       titleView;

    /**
     * Built during field initialisation around this activity; handleAppUri and
     * shouldOverrideUrlLoading route app URIs through it.
     */
    private AdHtmlActivity$QQAndroidMovie jsBridge = new AdHtmlActivity$QQAndroidMovie(this);

    private static boolean isQQUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String authority = uri.getEncodedAuthority();
        String host = uri.getHost();
        if (authority == null || host == null || authority.indexOf('\\') >= 0) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.endsWith(".qq.com") || host.equals("qq.com");
    }

    /**
     * Removes every cookie in the WebView store, not only the qq.com ones, then syncs.
     * createInstance must run before CookieSyncManager.getInstance can be used.
     */
    private void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Handles three request codes: 100 after the login started by openL, 1003 for the Weibo retry,
     * and 1986 after the city picker started by goCityList.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100: {
                try {
                    // The cookie swap is redone only after a successful login with a page URL, so
                    // the reloaded page sees the new account.
                    if (Activity.RESULT_OK == resultCode && url != null) {
                        // sync cookie
                        boolean isqq = false;
                        try {
                            isqq = isQQUrl(url);
                        }
                        catch (Exception e) {

                        }
                        if (isqq) {
                            try {
                                AdHtmlActivity.this.clearCookies(context);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (LoginManager.getInstance().isLogined()) {
                                WtAccount account = LoginManager.getInstance().getAccount();

                                if (account != null) {
                                    CookieSyncManager.createInstance(context);
                                    CookieManager cookieManager = CookieManager.getInstance();
                                    cookieManager.setAcceptCookie(true);

                                    // Login type 0 writes luin ("o0" plus uin) and lskey; any
                                    // other type writes wxOpenId and wxRefreshToken. Every cookie
                                    // is scoped to .qq.com with path /.
                                    if (account.getLoginType() == 0) {
                                        String cookieString = "luin=" + "o0" + account.getUin()
                                                + "; domain=.qq.com; path=/";

                                        cookieManager.setCookie(url, cookieString);
                                        cookieString = "lskey=" + account.getLsKey()
                                                + "; domain=.qq.com; path=/";
                                        cookieManager.setCookie(url, cookieString);
                                    }
                                    else {
                                        String cookieString = "wxOpenId=" + account.getUin()
                                                + "; domain=.qq.com; path=/";
                                        cookieManager.setCookie(url, cookieString);
                                        cookieString = "wxRefreshToken=" + account.getLsKey()
                                                + "; domain=.qq.com; path=/";
                                        cookieManager.setCookie(url, cookieString);
                                    }

                                    // The cookies are synced before the loadUrl below, so the
                                    // reload carries them.
                                    CookieSyncManager.getInstance().sync();
                                }
                            }
                        }

                        webView.getWebView().requestFocus();

                        if (TextUtils.isEmpty(params)) {
                            webView.getWebView().loadUrl(url);
                        }
                        else {
                            webView.getWebView().loadUrl(url + (url.contains("?") ? "&" : "?") + params);
                        }
                    }
                }
                catch (Exception e) {
                }

            }
                break;
            case 1003:
                // RESULT_OK retries the Weibo share; any other result posts message 11, the
                // auth-failed toast.
                if (Activity.RESULT_OK == resultCode) {
                    shareToWeibo();
                }
                else {
                    handler.sendEmptyMessage(11);
                }
                break;
            case 1986 :
                if(Activity.RESULT_OK == resultCode) {
                    String callBackMethod = data.getStringExtra("call_back");
                    String cityNamePram = data.getStringExtra("city_name");
                    String cityIdPram = data.getStringExtra("city_id");
                    String webNewUrl = String.format("%s?cityName=%s&cityId=%s", callBackMethod, Uri.encode(cityNamePram), Uri.encode(cityIdPram));
                    if (!TextUtils.isEmpty(params)) {
                        webNewUrl = webNewUrl + "&" + params;
                    }
                    webView.getWebView().loadUrl(webNewUrl);
                }
                break;
            default:
                break;
        }

    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_html_activity_layout);
        context = this;

        try {

            if (android.os.Build.VERSION.SDK_INT >= 11) {
                // The window flag is applied only on API 11 and above, and any failure is ignored.
                getWindow().setFlags(0x1000000, 0x1000000);
            }
        }
        catch (Exception e) {
        }

        imageDataManager = new ImageDataManager(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.sharing_title));

        // The action bar back button closes the whole screen; in-page history uses backButton.
        View navBack = findViewById(R.id.action_bar_back);
        navBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }

        });

        Intent intent = getIntent();

        url = intent.getStringExtra("url");
        params = intent.getStringExtra("params");
        pageTitle = intent.getStringExtra("title");

        // Without a url there is nothing to show, so the activity closes before any WebView setup.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        titleView = (TextView) findViewById(R.id.navigation_title);
        // A title from the intent wins here, and onReceivedTitle keeps it over the document title
        // later.
        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
        else {
            // no title and document title.
            titleView.setText(R.string.default_web_title);
        }

        closeButton = (TextView) findViewById(R.id.action_bar_close);
        toolbar = (LinearLayout) findViewById(R.id.all_share_to_toolbar);

        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.share_menu_fadein);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.share_menu_fadeout);
        // The toolbar is set GONE only when the fade-out finishes, so hideToolbar can animate it
        // out first.
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toolbar.setVisibility(View.GONE);
            }
        });

        // The close button toggles the share toolbar rather than closing the page.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (toolbarVisible) {
                    hideToolbar();
                }
                else {
                    showToolbar();
                }
            }
        });

        // isQQUrl decides both whether JavaScript is enabled here and whether account cookies are
        // injected; other hosts get neither.
        boolean isqq = false;
        try {
            isqq = isQQUrl(url);
        }
        catch (Exception e) {

        }

        webView = (HTML5WebView) findViewById(R.id.webview);
        webView.setWebViewCallBack(this);

        if (isqq) {
            webView.getWebView().getSettings().setJavaScriptEnabled(true);
        }

        webView.getWebView().getSettings().setDomStorageEnabled(true);
        webView.getWebView().setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getWebView().getSettings().setSupportZoom(false);
        webView.getWebView().getSettings().setBuiltInZoomControls(false);
        webView.getWebView().getSettings().setSaveFormData(false);
        webView.getWebView().getSettings().setSavePassword(false);
        webView.getWebView().getSettings().setLoadsImagesAutomatically(true);
        webView.getWebView().getSettings()
                .setRenderPriority(WebSettings.RenderPriority.NORMAL);
        // LOAD_NO_CACHE makes every load go to the network instead of the cache.
        webView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // User-agent
        PackageManager pManager = context.getPackageManager();
        // Appends " QQMovieTicketAndroid/<versionName>" to the WebView's default user agent; if
        // the package lookup fails, the default agent is kept.
        PackageInfo pInfo;
        try {
            pInfo = pManager.getPackageInfo(context.getPackageName(),
                                            0);
            String ua = webView.getWebView().getSettings().getUserAgentString();
            ua = ua + " QQMovieTicketAndroid/" + pInfo.versionName;
            webView.getWebView().getSettings().setUserAgentString(ua);
        }
        catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        // removeJavascriptInterface exists from API 11, hence the version check; it drops any
        // interface registered under the name searchBoxJavaBridge_.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            webView.getWebView()
                    .removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // Downloads are not handled in the WebView; the URL is handed to an ACTION_VIEW intent.
        webView.getWebView().setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String downloadUrl, String userAgent,
                                        String contentDisposition, String mimeType,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(downloadUrl));
                startActivity(intent);
            }
        });

        webView.getWebView().requestFocus();

        // Cookies are swapped before the first loadUrl below, so the initial request already
        // carries the account.
        if (isqq) {
            try {
                AdHtmlActivity.this.clearCookies(context);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            if (LoginManager.getInstance().isLogined()) {
                WtAccount account = LoginManager.getInstance().getAccount();

                if (account != null) {
                    CookieSyncManager.createInstance(context);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);

                    if (account.getLoginType() == 0) {
                        String cookieString = "luin=" + "o0" + account.getUin()
                                + "; domain=.qq.com; path=/";

                        cookieManager.setCookie(url, cookieString);
                        cookieString = "lskey=" + account.getLsKey()
                                + "; domain=.qq.com; path=/";
                        cookieManager.setCookie(url, cookieString);
                    }
                    else {
                        String cookieString = "wxOpenId=" + account.getUin()
                                + "; domain=.qq.com; path=/";
                        cookieManager.setCookie(url, cookieString);

                        cookieString = "wxRefreshToken=" + account.getLsKey()
                                + "; domain=.qq.com; path=/";
                        cookieManager.setCookie(url, cookieString);
                    }

                    CookieSyncManager.getInstance().sync();
                }
            }
        }
        if (TextUtils.isEmpty(params)) {
            webView.getWebView().loadUrl(url);
        }
        else {
            if (url.contains("?")) {
                webView.getWebView().loadUrl(url + "&" + params);
            }
            else {
                webView.getWebView().loadUrl(url + "?" + params);
            }
        }

        // Nav buttons

        refreshView = findViewById(R.id.ad_url_refresh_layout);

        // Each nav button acts on the WebView and then refreshes the enabled states;
        // CustomWebViewClient.onPageFinished calls updateNavButtons again when loading completes.
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.getWebView().goBack();
                updateNavButtons();
            }
        });
        forwardButton = findViewById(R.id.next_button);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.getWebView().goForward();
                updateNavButtons();
            }
        });
        reloadButton = findViewById(R.id.refresh_button);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.getWebView().reload();
                updateNavButtons();
            }
        });

        // Sets the initial enabled state of back and forward from the WebView history.
        updateNavButtons();
    }

    /**
     * Enables back and forward from the WebView history. It relies on the views found in onCreate,
     * so it must not run before they exist.
     */
    final void updateNavButtons() {
        backButton.setEnabled(webView.getWebView().canGoBack());
        forwardButton.setEnabled(webView.getWebView().canGoForward());
    }

    /**
     * Tears down in order: share popup, share adapter, all WebView cookies, image manager and
     * progress dialog, then super.
     */
    @Override
    protected void onDestroy() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        if (shareAdapter != null) {
            shareAdapter.release();
        }

        // Clearing every cookie leaves no account cookies from this screen in the WebView store.
        try {
            AdHtmlActivity.this.clearCookies(context);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (imageDataManager != null) {
                imageDataManager.release();
            }
        }
        catch (Exception e) {
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to the inner WebView through HTML5WebView.callWebViewMethod,
        // by method name.
        webView.callWebViewMethod("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always shows the refresh bar again, while onLargeScreenChanged hides it during
        // the large-screen state.
        refreshView.setVisibility(View.VISIBLE);
        webView.callWebViewMethod("onResume");
    }

    @Override
    public void onLargeScreenChanged(boolean isLargeScreen) {
        if (isLargeScreen) {
            refreshView.setVisibility(View.INVISIBLE);
        }
        else {
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created by the bridge's goShare and released in onDestroy.
     */
    ShareActionAdapter shareAdapter;
    /**
     * Popup from goShare, closed by handler message 0 and in onDestroy.
     */
    PopupWindow                sharePopup;

    /**
     * Created with the activity on the main thread, so share callbacks from worker threads report
     * back here by message code. 0 closes the goShare popup, 1 toggles the window flags, 11 to 13
     * close the progress dialog with an auth-failed, success or failure toast, and 20 to 22 report
     * that Weixin is missing or too old.
     */
    Handler                    handler    = new Handler() {

                                              @Override
                                              public void handleMessage(Message msg) {
                                                  super.handleMessage(msg);
                                                  switch (msg.what) {
                                                      case 0: {
                                                          if (sharePopup != null
                                                                  && sharePopup.isShowing()) {
                                                              sharePopup.dismiss();
                                                          }
                                                          break;
                                                      }
                                                      case 1: {
                                                          WindowManager.LayoutParams params = getWindow().getAttributes();
                                                          // Overwrites the whole flags field, alternating
                                                          // between the literal 1024 and
                                                          // FLAG_ALT_FOCUSABLE_IM; goShare sends this message
                                                          // once on show and once on dismiss.
                                                          if (params.flags != 1024) {
                                                              params.flags = 1024;
                                                          }
                                                          else {
                                                              params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                                                          }
                                                          getWindow().setAttributes(params);
                                                          break;
                                                      }
                                                      case 11: {
                                                          // Dismissing a dialog that is not showing does
                                                          // nothing, so the QQ, Qzone and Weibo paths can send
                                                          // 12 or 13 without having shown it.
                                                          progressDialog.dismiss();
                                                          Toast.makeText(
                                                                  context,
                                                                  R.string.weibo_auth_failed_text,
                                                                  Toast.LENGTH_SHORT).show();
                                                          break;
                                                      }
                                                      case 12: {
                                                          progressDialog.dismiss();
                                                          Toast.makeText(context,
                                                                  R.string.share_success_text,
                                                                  Toast.LENGTH_SHORT).show();
                                                          break;
                                                      }
                                                      case 13: {
                                                          progressDialog.dismiss();
                                                          Toast.makeText(context,
                                                                  R.string.share_failed_text,
                                                                  Toast.LENGTH_SHORT).show();
                                                          break;
                                                      }
                                                      case 20:
                                                          Toast.makeText(AdHtmlActivity.this,
                                                                  R.string.share_wx_not_installed,
                                                                  Toast.LENGTH_LONG).show();
                                                          break;
                                                      case 21:
                                                          Toast.makeText(AdHtmlActivity.this,
                                                                  R.string.share_wx_timeline_unsupported,
                                                                  Toast.LENGTH_LONG).show();
                                                          break;
                                                      case 22:
                                                          Toast.makeText(AdHtmlActivity.this,
                                                                  R.string.share_wx_friend_unsupported,
                                                                  Toast.LENGTH_LONG).show();
                                                          break;
                                                      default:
                                                          break;
                                                  }
                                              }

                                          };

    /**
     * ShareLayout popup from showShareMenu; dismissShareMenu sets it back to null.
     */
    PopupWindow                shareMenu  = null;

    /**
     * Shows a ShareLayout popup at the bottom-left of the toolbar's window. Closing it hides the
     * toolbar if the toolbar is still marked visible.
     */
    private void showShareMenu() {
        ShareLayout shareMenuLayout = new ShareLayout(context);
        shareMenu = new PopupWindow(shareMenuLayout,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        shareMenu.setFocusable(true);
        shareMenu.setTouchable(true);
        shareMenu.setOutsideTouchable(true);
        shareMenu.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.share_layout_border));
        shareMenu.setAnimationStyle(R.style.popupAnimation);
        shareMenu.showAtLocation(toolbar, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        shareMenu.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (toolbarVisible) {
                    hideToolbar();
                }
            }
        });
        shareMenuLayout.setOnShareItemClickListener(shareItemListener);
    }

    /**
     * Used by both the ShareLayout menu and the goShare list. It closes the ShareLayout popup,
     * dispatches on the item id to one of the share methods, and then always starts the toolbar
     * exit animation.
     */
    ShareLayout.OnShareItemClickListener shareItemListener = new ShareLayout.OnShareItemClickListener() {
                                                               public void onShareItemClicked(final int itemId) {
                                                                   dismissShareMenu();

                                                                   switch (itemId) {
                                                                       case ShareLayout.TYPE_SHARE_TO_QZONE :
                                                                           shareToQzone();
                                                                           break;
                                                                       case ShareLayout.TYPE_SHARE_TO_QQ_FRIEND :
                                                                           shareToQQ();
                                                                           break;
                                                                       case ShareLayout.TYPE_SHARE_TO_SINA:
                                                                           shareToWeibo();
                                                                           break;
                                                                       case ShareLayout.TYPE_SHARE_TO_WEINXIN_FRIEND:
                                                                           shareToWeixin(SendMessageToWX.Req.WXSceneSession);
                                                                           break;
                                                                       case ShareLayout.TYPE_SHARE_TO_WEINXIN_FRIEND_CIRCLE:
                                                                           shareToWeixin(SendMessageToWX.Req.WXSceneTimeline);
                                                                           break;
                                                                       default:
                                                                           break;
                                                                   }
                                                                   hideToolbar();
                                                               }
                                                           };

    /**
     * Also makes the close button visible, then plays the fade-in; the exit animation's listener
     * later sets the toolbar GONE.
     */
    final void showToolbar() {
        toolbarVisible = true;
        closeButton.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.startAnimation(enterAnimation);
    }

    final void hideToolbar() {
        toolbarVisible = false;
        toolbar.startAnimation(exitAnimation);
    }

    /**
     * Does nothing when no menu is showing, and only logs an exception thrown by dismiss.
     */
    final void dismissShareMenu() {
        try {
            if (shareMenu != null && shareMenu.isShowing()) {
                shareMenu.dismiss();
                shareMenu = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title comes from the intent title first, then the document title, then the default
     * string resource.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
        else if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        else {
            // no title and document title.
            titleView.setText(R.string.default_web_title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
    }

    private IMovieDetail movieDetail = null;

    /**
     * Every navigation is consumed by returning true. qqmovieticket URIs go to handleAppUri and
     * load in place when it returns false; qqmovietickethttp(s) URIs open a new AdHtmlActivity
     * through goHtmlPage; all others, and URLs that java.net.URI cannot parse, load in this
     * WebView.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            URI uri = new URI(url);
            // The scheme comparison is case-sensitive, so an upper-case scheme is loaded as an
            // ordinary URL.
            if (uri.getScheme().equals("qqmovieticket")) {
                if (handleAppUri(uri)) {
                    return true;
                }
            }
            else if (uri.getScheme().equals("qqmovietickethttp")
                    || uri.getScheme().equals("qqmovietickethttps")) {
                if (!TextUtils.isEmpty(url)) {
                    jsBridge.goHtmlPage(null, url);
                    return true;
                }
            }
        }
        catch (URISyntaxException e) {
            e.printStackTrace();
        }

        view.loadUrl(url);

        return true;
    }

    /**
     * Routes through TabRouteActivity with a nested intent carrying push_dest; handleAppUri passes
     * 0, 1, 2 or 8 when a URI lacks the path parts it needs.
     */
    private Intent buildTabIntent(int pageIndex)
    {
        Intent intent = new Intent(this, TabRouteActivity.class);
        Intent nextTabIntent = new Intent();
        nextTabIntent.putExtra("push_dest", pageIndex);
        intent.putExtra("next_intent", nextTabIntent);
        return intent;
    }

    /**
     * Unique transaction id for a WeChat request.
     */
    private String buildTransaction(final String type) {
        // For example, type "webpage" gives "webpage" followed by the current time in
        // milliseconds, and a null type gives the bare millisecond count.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * "_" stands for the currently selected city.
     */
    public String resolveCityId(String cityId) {
        // Returns the current city id, or "-1" when none is set; any other value, null included,
        // is returned unchanged.
        if ("_".equals(cityId)) {
            return jsBridge.getCityId();
        }
        return cityId;
    }

    public boolean handleAppUri(URI uri) {
        boolean processedScheme = true;

        String host = uri.getHost();
        String path = uri.getPath();
        String[] paths = path.split("/");
        // goMovie/<city>/<movie> opens movie detail, and fewer parts open tab 0; goCinema below
        // follows the same pattern with tab 1.
        if ("goMovie".equals(host)) {
            if (paths.length >= 3) {
                String cityId = resolveCityId(paths[1]);
                String movieId = paths[2];
                jsBridge.goMD(movieId, cityId);
            } else {
                startActivity(buildTabIntent(0));
            }
        } else if ("goCinema".equals(host)) {
            if (paths.length >= 3) {
                String cityId = resolveCityId(paths[1]);
                String cinemaId = paths[2];
                jsBridge.goCD(cityId, cinemaId);
            } else {
                startActivity(buildTabIntent(1));
            }
        } else if ("goMe".equals(host)) {

            // goMe/<list>: when logged in, the list name picks ticket type 0, 1 or 2 or the
            // cash-coupon screen, and unknown names return false. When logged out, nothing opens
            // yet the URI still counts as handled. A "" from getLInfo (logged in, no account)
            // counts as logged in here.
            if (paths.length >= 2) {
                String lInfo = paths[1];
                boolean hasLogin = !"{}".equals(jsBridge.getLInfo());

                if (hasLogin) {
                    if ("eTicketList".equals(lInfo)) {
                        jsBridge.goMyTicket("0");
                    } else if ("couponTicketList".equals(lInfo)) {
                        jsBridge.goMyTicket("1");
                    } else if("seatTicketList".equals(lInfo)) {
                        jsBridge.goMyTicket("2");
                    } else if ("cashCouponList".equals(lInfo)) {
                        jsBridge.goMyCC();
                    } else {
                        processedScheme = false;
                    }
                }
            } else {
                startActivity(buildTabIntent(2));
            }
        } else if ("goActivity".equals(host)) {
            // goActivity without a module opens tab 8; freeTicket, movieComment and groupon map to
            // topic modules "0", "1" and "2" with the current city id.
            if (paths.length < 2) {
                startActivity(buildTabIntent(8));
                return processedScheme;
            }
            String moduleId = paths[1];
            if ("freeTicket".equals(moduleId)) {
                jsBridge.goTopicDetail("0", jsBridge.getCityId());
                return processedScheme;
            } else if("movieComment".equals(moduleId)) {
                jsBridge.goTopicDetail("1", jsBridge.getCityId());
                return processedScheme;
            }else if("groupon".equals(moduleId)) {
                jsBridge.goTopicDetail("2", jsBridge.getCityId());
                 return processedScheme;
            }
            processedScheme = false;
        } else if ("goURL".equals(host) || "openURL".equals(host)) {
            // goURL and openURL read url and title from the query, and a later duplicate parameter
            // overwrites an earlier one. A non-empty url opens a new sharable AdHtmlActivity
            // without params, while an empty url returns false.
            List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
            String url = "";
            String title = "";
            for (int i = 0; i < params.size(); ) {
                NameValuePair pair = params.get(i++);
                if ("url".equals(pair.getName())) {
                    url = pair.getValue();
                } else if ("title".equals(pair.getName())) {
                    title = pair.getValue();
                }
            }

            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setClass(context, AdHtmlActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("share", true);
                context.startActivity(intent);
                return processedScheme;
            }
            processedScheme = false;
        } else if ("goGroupon".equals(host)) {
            // goGroupon/<city>/<cinema>/<ticket> needs four split parts, counting the leading
            // empty one.
            if (paths.length >= 4) {
                String cityId = resolveCityId(paths[1]);
                String cinemaId = paths[2];
                String ticketId = paths[3];
                jsBridge.goGD(cityId, cinemaId, ticketId);
                return processedScheme;
            }
            processedScheme = false;
        } else if ("login".equals(host)) {
            // login leads to onActivityResult code 100; sendActFeedback opens the login-gated
            // feedback screen.
            jsBridge.openL();
        } else if ("sendActFeedback".equals(host)) {
            jsBridge.goFeedback();
        } else if ("pickCity".equals(host)) {
            // pickCity uses the first callback parameter, since the loop breaks on it, and passes
            // "" when there is none.
            List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
            String callBack = "";
            for (int i = 0; i < params.size(); ++i) {
                NameValuePair pair = params.get(i);
                if ("callback".equals(pair.getName())) {
                    callBack = pair.getValue();
                    break;
                }
            }

            jsBridge.goCityList(callBack);
        } else if ("goShare".equals(host)) {
            // goShare overwrites each share field present in the query and leaves the missing ones
            // at their previous values before showing the ShareLayout menu.
            List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
            for (int i = 0; i < params.size(); ++i) {
                NameValuePair pair = params.get(i);
                if ("url".equals(pair.getName())) {
                    shareUrl = pair.getValue();
                }
                if ("imgurl".equals(pair.getName())) {
                    shareImageUrl = pair.getValue();
                }
                if ("title".equals(pair.getName())) {
                    shareTitle = pair.getValue();
                }
                if ("desc".equals(pair.getName())) {
                    shareSummary = pair.getValue();
                }
            }

            showShareMenu();
        } else {
            processedScheme = false;
        }

        return processedScheme;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.share_weixin_friend:
                    // friends.
                    shareToWeixin(SendMessageToWX.Req.WXSceneSession);
                    break;

                case R.id.share_weixin_gp:
                    // moments
                    shareToWeixin(SendMessageToWX.Req.WXSceneTimeline);
                    break;

                case R.id.share_qq_friend: {
                    shareToQQ();
                    break;
                }

                case R.id.share_qqqzone: {
                    shareToQzone();
                    break;
                }

                case R.id.share_sina: {
                    shareToWeibo();
                    break;
                }

                default:
                    break;
            }
        }

    };

    /**
     * The share fields are filled by handleAppUri's goShare case or the bridge's goShare list, and
     * read by every share method.
     */
    String shareUrl = null;

    private String shareImageUrl = null;
    String shareTitle = null;
    String shareSummary = null;

    /**
     * Packs the share fields into a Bundle and calls QQShare.shareToQQ on a new thread. Completion
     * posts 12 and error posts 13; a cancel posts nothing.
     */
    @SuppressWarnings("deprecation")
    final void shareToQQ() {
        final Bundle bundle = new Bundle();
        bundle.putString("title", shareTitle);
        bundle.putString("targetUrl", shareUrl);
        bundle.putString("summary", shareSummary);
        bundle.putString("imageUrl", shareImageUrl);
        bundle.putString("appName", getString(R.string.app_name));
        bundle.putInt("req_type", 1);
        bundle.putInt("cflag", 2);

        qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        qqShare = new QQShare(this, qqAuth.getQQToken());
        Thread tTQQ = new Thread(new Runnable() {
            @Override
            public void run() {
                qqShare.shareToQQ(AdHtmlActivity.this, bundle, new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        handler.sendEmptyMessage(12);
                    }

                    @Override
                    public void onError(UiError e) {
                        handler.sendEmptyMessage(13);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        tTQQ.start();
    }

    private QQAuth qqAuth = null;
    QQShare qqShare = null;
    Tencent tencentApi = null;

    /**
     * Works like shareToQQ but sends the image as a one-element list under imageUrl through
     * Tencent.shareToQzone; a null shareImageUrl becomes a list holding null.
     */
    @SuppressWarnings("deprecation")
    final void shareToQzone() {
        final Bundle bundle = new Bundle();

        bundle.putInt("req_type", 1);

        bundle.putString("title", shareTitle);
        bundle.putString("summary", shareSummary);
        bundle.putString("targetUrl", shareUrl);
        bundle.putString("appName", getString(R.string.app_name));

        // QZone 分享缩略图
        ArrayList<String> imageUrlList = new ArrayList<String>();
        imageUrlList.add(shareImageUrl);
        bundle.putStringArrayList("imageUrl", imageUrlList);

        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        Thread tTQZone = new Thread(new Runnable() {
            @Override
            public void run() {
                tencentApi.shareToQzone(AdHtmlActivity.this, bundle, new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        handler.sendEmptyMessage(12);
                    }

                    @Override
                    public void onError(UiError e) {
                        handler.sendEmptyMessage(13);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        tTQZone.start();
    }

    /**
     * Uses the persisted ACCESS_TOKEN when one exists. Otherwise it starts authWeibo with the key
     * and secret from the SDK config, and authWeibo posts after a successful auth.
     */
    final void shareToWeibo() {
        Context mContext = getApplicationContext();
        String access_token = Util.getSharePersistent(mContext, "ACCESS_TOKEN");
        if (access_token == null || "".equals(access_token)) {
            authWeibo(Long.valueOf(Util.getConfig().getProperty("APP_KEY")),
                    Util.getConfig().getProperty("APP_KEY_SEC"));
        }
        else {
            AccountModel account = new AccountModel(access_token);
            weiboApi = new WeiboAPI(account);
            postWeibo();
        }
    }

    private WeiboAPI weiboApi = null;

    /**
     * The text is title, summary and url joined by spaces, and a null field appears as the text
     * "null" through string concatenation. A non-null result posts 12 and a null one posts 13.
     * weiboApi must be set before this runs, which both callers do.
     */
    @SuppressLint("NewApi")
    public void postWeibo() {
        String picPath = shareImageUrl;
        String content = shareTitle + " " + shareSummary + " " + shareUrl;
        HttpCallback cb = new HttpCallback() {
            @Override
            public void onResult(Object result) {
                if (result != null) {
                    handler.sendEmptyMessage(12);
                }
                else {
                    handler.sendEmptyMessage(13);
                }
            }
        };
        weiboApi.reAddWeibo(getApplicationContext(), content, picPath, null, null, null, null, cb,
                null, 4);
    }

    IWXAPI wxApi = null;

    /**
     * Checks, in order, that the app is installed (else message 20) and that its API level is high
     * enough for the timeline scene (21) or the session scene (22). It then shows the progress
     * dialog and fetches shareImageUrl; the message is built only once the image arrives.
     */
    private void shareToWeixin(final int scene) {
        try {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
            wxApi.registerApp("YOUR_WX_APP_ID");

            if (!wxApi.isWXAppInstalled()) {
                handler.sendEmptyMessage(20);
                return;
            }

            if (scene == SendMessageToWX.Req.WXSceneTimeline && wxApi.getWXAppSupportAPI() < 0x21020001) {
                handler.sendEmptyMessage(21);
                return;
            }

            if (scene != SendMessageToWX.Req.WXSceneTimeline && wxApi.getWXAppSupportAPI() < 0x22000001) {
                handler.sendEmptyMessage(22);
                return;
            }

            progressDialog.show();
            imageDataManager.requestImage(new RichOnImageAvailableListener() {
                @Override
                public void onImageAvailable(Drawable[] drawable) {
                    // Without an image the share is reported as failed (13) and nothing is sent.
                    if (drawable[0] != null) {
                        try {
                            WXWebpageObject webPage = new WXWebpageObject();
                            webPage.webpageUrl = shareUrl;

                            WXMediaMessage msg = new WXMediaMessage(webPage);
                            msg.title = shareTitle;
                            msg.description = shareSummary;

                            // 设置缩略图
                            final int WX_THUMB_SIZE = 100;

                            Drawable image = drawable[0];
                            // The drawable is drawn at its intrinsic size and scaled to 100x100
                            // for the thumbnail. A drawable with no intrinsic size (-1) makes
                            // createBitmap throw, which is reported as failure 13.
                            Bitmap bmp = Bitmap.createBitmap(image.getIntrinsicWidth(),
                                    image.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bmp);
                            image.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            image.draw(canvas);
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WX_THUMB_SIZE,
                                    WX_THUMB_SIZE, true);
                            bmp.recycle();
                            msg.setThumbImage(thumbBmp);

                            // 构造一个Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            req.scene = scene;

                            // 调用api接口发送数据到微信
                            wxApi.sendReq(req);

                            // Success is posted as soon as the request is handed to sendReq, not
                            // when the user finishes in the other app.
                            handler.sendEmptyMessage(12);

                        }
                        catch (Exception e) {
                            handler.sendEmptyMessage(13);
                        }
                    }
                    else {
                        handler.sendEmptyMessage(13);
                    }
                }
            }, shareImageUrl, 86400000L);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures every row unconstrained and adds dividers between rows: 3 rows of 50 px with a 2 px
     * divider give 150 + 2 * 2 = 154. An empty adapter gives minus the divider height, and a
     * missing adapter gives 0.
     */
    public int measureListHeight(ListView listView) {
        int totalHeight = 0;
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter != null) {
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            int gridRows = 1;
            totalHeight = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - gridRows);
        }

        return totalHeight;
    }

    /**
     * Registers an auth listener with AuthHelper and then starts auth. On success it stores the
     * token fields under fixed keys (REFRESH_TOKEN stored empty, AUTHORIZETIME in seconds), builds
     * weiboApi and posts at once; the other outcomes only show a toast.
     */
    private void authWeibo(long appId, String appSecret) {
        final Context appContext = getApplicationContext();

        AuthHelper.register(this, appId, appSecret, new OnAuthListener() {
            @Override
            public void onWeiBoNotInstalled() {
                Toast.makeText(appContext, R.string.weibo_not_installed,
                        Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onWeiboVersionMisMatch() {
                Toast.makeText(appContext, R.string.weibo_version_mismatch,
                        Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onAuthFail(int result, String err) {
                Toast.makeText(appContext, R.string.weibo_auth_failed_text,
                        Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onAuthPassed(String name, WeiboToken token) {
                Toast.makeText(appContext,
                        getString(R.string.weibo_auth_passed_text) + " " + name, Toast.LENGTH_SHORT).show();
                com.tencent.weibo.sdk.android.api.util.Util.saveSharePersistent(appContext,
                        "ACCESS_TOKEN", token.accessToken);
                com.tencent.weibo.sdk.android.api.util.Util.saveSharePersistent(appContext,
                        "EXPIRES_IN", String.valueOf(token.expiresIn));
                com.tencent.weibo.sdk.android.api.util.Util.saveSharePersistent(appContext,
                        "OPEN_ID", token.openID);
                com.tencent.weibo.sdk.android.api.util.Util.saveSharePersistent(appContext,
                        "OPEN_KEY", token.omasKey);
                com.tencent.weibo.sdk.android.api.util.Util
                        .saveSharePersistent(appContext, "REFRESH_TOKEN", "");
                com.tencent.weibo.sdk.android.api.util.Util.saveSharePersistent(appContext,
                        "NAME", name);
                com.tencent.weibo.sdk.android.api.util.Util.saveSharePersistent(appContext,
                        "NICK", name);
                com.tencent.weibo.sdk.android.api.util.Util.saveSharePersistent(appContext,
                        "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000l));

                AccountModel account = new AccountModel(token.accessToken);
                weiboApi = new WeiboAPI(account);

                postWeibo();
            }
        });

        AuthHelper.auth(this, "");
    }

}
