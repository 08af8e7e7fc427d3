package com.tencent.movieticket.business.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;

/**
 * The JD payment page: the order's pay link opened in a web view. The page returns to its caller
 * with RESULT_OK and "jd_pay_result", which stays false: the app itself does not take payment here,
 * so closing the page reports the order as unpaid and the caller shows its pay-failed message.
 */
public class PayJdH5Activity extends WYBaseTitleActivity {

    private static final String EXTRA_URL = "pay_url";

    protected WebView webView;

    public static void start(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, PayJdH5Activity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        setTitleResId(R.string.pay_title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        setPayResult(false);
    }

    /** The result handed back to the caller when the page closes. */
    protected void setPayResult(boolean paid) {
        Intent data = new Intent();
        data.putExtra(resultKey(), paid);
        setResult(RESULT_OK, data);
    }

    protected String resultKey() {
        return "jd_pay_result";
    }
}
