/*
 * Shows the failure screen for a snack payment, opened by queryOrderStatus when the order reply is
 * incomplete or the order status is one of the failure codes. The screen reads no data, sets the
 * shared title and reacts to two buttons in onClick.
 */
package com.tencent.movieticket.cinema.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.utils.ui.AnimaUtils;

/**
 * Description:卖品支付失败
 */
public class SnackPayResultFailActivity extends WYBaseTitleActivity implements View.OnClickListener {

    /**
     * Started with a plain startActivity, with no extras and no animation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SnackPayResultFailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snack_pay_result_fail);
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The refresh button only closes this screen and returns to the one below it, while the
        // title-bar right button opens the main page with 0 and then closes this one.
        switch (v.getId()) {
            case R.id.snack_result_refresh_button: //刷新
                finish();
                break;
            case R.id.wy_base_ensure_right:
                AnimaUtils.startMainPage(this, 0);
                finish();
                break;
            default:
                break;
        }
    }
}
