/*
 * Runs an OAuth2 implicit-grant login inside a WebView and stores the returned token. onCreate
 * sets a cancelled result, checks the network, then builds the authorize URL from the APP_KEY and
 * REDIRECT_URI config entries plus a random state and calls loadAuthPage. loadAuthPage shows a
 * spinner, configures the WebView and attaches the chrome and view clients. saveTokenFromUrl
 * parses the redirect URL fragment, persists the fields with Util.saveSharePersistent, sets
 * RESULT_OK and finishes. onCreateDialog supplies the loading dialog (id 3) and the network-retry
 * alert (id 4).
 */
package com.tencent.movieticket.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.weibo.sdk.android.api.util.BackGroudSeletor;
import com.tencent.weibo.sdk.android.api.util.Util;

import java.lang.reflect.Method;
import java.security.SecureRandom;

public class QQWeiboAuthorizeActivity extends BaseActivity {

	WebView webView;
	ProgressDialog progressDialog;
	Dialog dialog;
	String authUrl;
	int retryCount = 0;
	private String redirectUri = null;
	private String appKey = null;
	public static int resultCode = 0;
	boolean authorized = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exit that does not reach saveTokenFromUrl with a token therefore reports
		// RESULT_CANCELED to the caller.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.qq_weibo_authorize_layout);
		boolean isNetworkFlag = Util.isNetworkAvailable(QQWeiboAuthorizeActivity.this);
		if(!isNetworkFlag){
			// Without a network the URL is never built and nothing loads; only the retry alert,
			// dialog id 4, is shown.
			showDialog(4);
		}else{
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Passes the screen size as "WIDTHxHEIGHT", for example "1080x1920".
			BackGroudSeletor.setPix(dm.widthPixels+"x"+dm.heightPixels);
			
			try {
				appKey = Util.getConfig().getProperty("APP_KEY");
				redirectUri = Util.getConfig().getProperty("REDIRECT_URI");
				if(appKey == null || "".equals(appKey) || redirectUri == null || "".equals(redirectUri)){
					Toast.makeText(QQWeiboAuthorizeActivity.this, "\u8bf7\u5728\u914d\u7f6e\u6587\u4ef6\u4e2d\u586b\u5199\u76f8\u5e94\u7684\u4fe1\u606f", Toast.LENGTH_SHORT).show();
				}
				// nextInt(1000) yields 0..999, so state is 111..1110; for example 0 gives 111 and
				// 999 gives 1110.
				int num = new SecureRandom().nextInt(1000) + 111;
				StringBuffer url = new StringBuffer();
				url.append("https://open.t.qq.com/cgi-bin/oauth2/");
				url.append("authorize");
				url.append("?client_id=");
				url.append(appKey);
				// response_type=token asks for the implicit flow, in which the token comes back in
				// the fragment of the redirect URL that saveTokenFromUrl parses.
				url.append("&response_type=token&redirect_uri=");
				url.append(redirectUri);
				url.append("&state=");
				url.append(num);
				authUrl = url.toString();
				loadAuthPage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 3:
				dialog = new ProgressDialog(QQWeiboAuthorizeActivity.this);
				// This local shadows the field, so the spinner that loadAuthPage keeps in the
				// field is a separate dialog.
				ProgressDialog progressDialog = (ProgressDialog)dialog;
				progressDialog.setMessage("\u52a0\u8f7d\u4e2d...");
				break;
			case 4:
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(QQWeiboAuthorizeActivity.this);
				alertDialog.setTitle("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u662f\u5426\u91cd\u65b0\u8fde\u63a5\uff1f");  
				alertDialog.setPositiveButton("\u662f", 
						new RetryClickListener4(this));
				alertDialog.setNegativeButton("\u5426", 
						new CancelRetryClickListener(this));
				dialog = alertDialog.create();
				break;
		}
		// An id other than 3 or 4 returns whatever the dialog field last held, or null if it was
		// never set.
		return dialog;
	}
	
	public void loadAuthPage(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("\u8bf7\u7a0d\u540e...");
		progressDialog.setIndeterminate(false);
		// Not cancelable, so the back key cannot dismiss the spinner; it stays up until code
		// elsewhere dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		findViewById(R.id.top_back_button).setOnClickListener(new CancelClickListener(this));
		
		webView = (WebView) findViewById(R.id.auth_web);
		// remove the searchBoxJavaBridge_ interface through reflection (API 11+)
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				Class<?>[] classArgArray = new Class[1];
				classArgArray[0] = String.class;
				Method method = webView.getClass().getDeclaredMethod("removeJavascriptInterface", classArgArray);
				method.invoke(webView, "searchBoxJavaBridge_");
			} catch (Exception e) {
				// The failure is only logged, and setup continues so the page still loads.
				e.printStackTrace();
			}
		}
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		webView.setLayoutParams(linearParams);

		WebSettings settings = webView.getSettings();
		webView.setVerticalScrollBarEnabled(false);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(false);
		webView.loadUrl(authUrl);
		webView.setWebChromeClient(new AuthChromeClient(this));
		webView.setWebViewClient(new AuthWebViewClient(this));
	}
	
	/**
	 * Reads the token fields from the redirect URL fragment and saves them with Util.saveSharePersistent.
	 * @param url
	 */
	public void saveTokenFromUrl(String url){
		// Everything before "#" is dropped; the fragment must hold at least eight "key=value"
		// pairs joined by "&". They are read by position, not by key name.
		url = url.split("#")[1];
		String params[] = url.split("&");
		// For "cb#access_token=abc&..." this yields "abc"; a pair with nothing after "=" has no
		// element at index 1.
		String token = params[0].split("=")[1];
		String expires = params[1].split("=")[1];
		String openid = params[2].split("=")[1];
		String openkey = params[3].split("=")[1];
		String fuiToken = params[4].split("=")[1];
		// The state value is parsed here but not compared or stored.
		String state = params[5].split("=")[1];
		String name = params[6].split("=")[1];
		String nick = params[7].split("=")[1];
		Context cxt = getApplicationContext();
		if (token != null && !"".equals(token)) {
			Util.saveSharePersistent(cxt, "ACCESS_TOKEN", token);
			Util.saveSharePersistent(cxt, "EXPIRES_IN", expires);
			Util.saveSharePersistent(cxt, "OPEN_ID", openid);
			Util.saveSharePersistent(cxt, "OPEN_KEY", openkey);
			Util.saveSharePersistent(cxt, "REFRESH_TOKEN", fuiToken);
			Util.saveSharePersistent(cxt, "NAME", name);
			Util.saveSharePersistent(cxt, "NICK", nick);
			Util.saveSharePersistent(cxt, "CLIENT_ID", appKey);
			// Stored in seconds: 1500000000123 ms becomes "1500000000".
			Util.saveSharePersistent(cxt, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis()/1000l));
			Toast.makeText(QQWeiboAuthorizeActivity.this, "\u6388\u6743\u6210\u529f", Toast.LENGTH_SHORT).show();
			// The result is set before finish so the caller receives RESULT_OK.
			this.setResult(RESULT_OK);
			this.finish();
			authorized = true;
		}
	}
	
	/**
	 * Built with this activity when the instance is created, so it is available before onCreate
	 * runs.
	 */
	Handler handler = new AuthHandler(this);
	
}
