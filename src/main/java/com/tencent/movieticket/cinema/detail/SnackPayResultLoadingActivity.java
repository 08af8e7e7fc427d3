/*
 * Shows a static processing screen for a snack payment, opened when queryOrderStatus receives
 * status "2"; it reads no data, and onClick handles no view id.
 */
package com.tencent.movieticket.cinema.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;

/**
 * Description:卖品支付处理中
 */
public class SnackPayResultLoadingActivity extends WYBaseTitleActivity implements View.OnClickListener {

    /**
     * Started with no extras, so this screen carries no order details.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SnackPayResultLoadingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snack_pay_result_loading);
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
    }

    private void initViews() {
        setTitleResId(R.string.goout);
    }

    private void initListeners() {
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            default:
                break;
        }
    }
}
