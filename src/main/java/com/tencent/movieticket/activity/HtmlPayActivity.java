/*
 * Hosts a payment web page and turns its result string into a success screen. onCreate sets result
 * 1004 as the default. Only when both the url and call extras are present does it wire the back
 * button, the loading dialog and a JavaScript-enabled WebView driven by HtmlPayWebViewClient;
 * login_key, if given, is appended to the URL. handlePayResult looks in an &-separated string for
 * sp_billno or out_trade_no. When it finds one, it sets result 1003, opens PaySuccActivity with
 * that value and finishes. showLoading and hideLoading toggle the dialog and ignore any exception.
 */
package com.tencent.movieticket.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.movieticket.R;

public class HtmlPayActivity extends BaseActivity{
	Context context = null;
	private TextView titleView = null;
	private WebView webView = null;
	private String url = null;
	String callUrl = null;
	private String loginKey = null;
	private Bundle extras = null;
	private boolean resultHandled = false;
	private ProgressDialog loadingDialog = null;
	
	/**
	 * 显示加载
	 */
	final void showLoading()
	{
		try
		{
			if (loadingDialog != null && !loadingDialog.isShowing())
			{
				loadingDialog.show();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 处理支付结果
	 * 
	 * @param result 支付结果
	 */
	final void handlePayResult(final String result)
	{
		// resultHandled makes this one-shot: later calls do nothing, even if the first call found
		// no bill number.
		if (!resultHandled)
		{
			resultHandled = true;
			String[] arrayResult = result.split("&");
			String spbillno = "";
			try
			{
				for (int i = 0; i < arrayResult.length; i++)
				{
						// contains matches substrings, and a later matching pair overwrites an
						// earlier one; e.g. "a=1&sp_billno=88" yields "88". A matching pair with
						// no text after "=" throws at index 1, and the catch keeps the value found
						// so far.
						if (arrayResult[i]!=null && arrayResult[i].contains("sp_billno"))
						{
							spbillno = arrayResult[i].split("=")[1];
						}else if (arrayResult[i]!=null && arrayResult[i].contains("out_trade_no"))
						{
							spbillno = arrayResult[i].split("=")[1];
						}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	
			if (!TextUtils.isEmpty(spbillno))
			{
				setResult(1003);
				Intent intent = new Intent();
				intent.setClass(context, PaySuccActivity.class);
				intent.putExtra("sp_billno", spbillno);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * 隐藏加载
	 */
	final void hideLoading()
	{
		try
		{
			if (loadingDialog != null && loadingDialog.isShowing())
			{
				loadingDialog.dismiss();
			}
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_pay_action);
		// 1004 is the result the caller gets unless a bill number is later found.
		setResult(1004);

		context = this;
		
		titleView = (TextView) findViewById(R.id.nav_title);
		titleView.setText(getString(R.string.use_qq_card));
		
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		callUrl = intent.getStringExtra("call");
		loginKey = intent.getStringExtra("login_key");
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(callUrl))
		{
			findViewById(R.id.button_back).setOnClickListener(new HtmlPayBackListener(HtmlPayActivity.this));
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage(getString(R.string.hint_loding));
			webView = (WebView) findViewById(R.id.webview);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.requestFocus();
			if (Build.VERSION.SDK_INT >= 11)
			{
				// On API 11 and above the searchBoxJavaBridge_ object is removed, so page
				// JavaScript cannot reach it.
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
			}
			/* 设置WebViewClient */
			webView.setWebViewClient(new HtmlPayWebViewClient(HtmlPayActivity.this));
			if (loginKey == null)
			{
				webView.loadUrl(url);
			}
			else
			{
				// login_key is joined with "&", so url is expected to already carry a query
				// string.
				webView.loadUrl(url + "&login_key=" + loginKey);
			}
		}
	}
}
