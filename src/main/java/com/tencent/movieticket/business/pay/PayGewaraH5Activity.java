package com.tencent.movieticket.business.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.movieticket.business.data.PayGewaraParameter;

/**
 * The Gewara payment page: like the JD page, the order's pay link in a web view under the given
 * title, reporting "gewara_pay_result" (false: unpaid) when it closes.
 */
public class PayGewaraH5Activity extends PayJdH5Activity {

    private static final String EXTRA_TITLE = "gewara_title";

    public static void start(Activity activity, PayGewaraParameter parameter, String title, int requestCode) {
        Intent intent = new Intent(activity, PayGewaraH5Activity.class);
        intent.putExtra("pay_url", parameter.redirect_url);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
    }

    @Override
    protected String resultKey() {
        return "gewara_pay_result";
    }
}
