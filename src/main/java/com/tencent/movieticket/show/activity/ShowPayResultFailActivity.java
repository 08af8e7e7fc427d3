/*
 * Shows the payment-failed page for a show order. onCreate sets the layout, binds the image and
 * the two buttons, and then calls init. onClick reports the tap to both analytics agents and opens
 * either ShowDetailActivity or WYMainActivity, depending on the id of the tapped view.
 */
package com.tencent.movieticket.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.main.activity.WYMainActivity;

/**
 * 简述:巡演订单支付失败页面
 */
public class ShowPayResultFailActivity extends ShowBaseActivity implements View.OnClickListener {

    @InjectView(R.id.iv_pay_success_top)
    ImageView ivPaySuccessTop;//顶部图片

    @InjectView(R.id.btn_back_buy)
    Button btn_back_buy;    //返回购票按钮

    @InjectView(R.id.btn_back_homepage)
    Button btnBackHomepage;//返回首页按钮


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        // Both cases start the next screen with a bare intent that carries no extras, and this
        // activity is not finished afterwards, so it stays on the back stack.
        switch (v.getId()) {
            case R.id.btn_back_buy://返回购票
                startActivity(new Intent(ShowPayResultFailActivity.this, ShowDetailActivity.class));
                break;
            case R.id.btn_back_homepage://返回首页
                startActivity(new Intent(ShowPayResultFailActivity.this, WYMainActivity.class));
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_payment_result_fail);
        // The views are bound before init runs, so the injected fields are already set when init
        // is called.
        ButterKnife.inject(this);
        init();
    }
}
