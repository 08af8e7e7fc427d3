/*
 * Shows a paid snack order: the first snack item's name and count, the cinema name and one red
 * text view for each of that item's codes. start() passes the OrderInfo as a serializable extra,
 * onSaveInstanceState stores it again, and onCreate reads it before finding the views and filling
 * them in. The order detail button keeps this screen open, while the home button opens the main
 * page and closes it.
 */
package com.tencent.movieticket.cinema.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.order.SnackOrderDetailActivity;
import com.tencent.movieticket.pay.model.OrderInfo;
import com.tencent.movieticket.utils.ui.AnimaUtils;

import java.util.List;

public class SnackPayResultSuccessActivity extends WYBaseTitleActivity implements View.OnClickListener {

    private List<OrderInfo.SnackInfoBean> snackInfoList;
    private OrderInfo.SnackInfoBean snackInfo;
    private List<OrderInfo.SnackCodeBean> snackCodes;

    private TextView snackInfoView;
    private TextView cinemaNameView;
    private LinearLayout codeContainer;
    private String cinemaName;
    private OrderInfo orderInfo;
    private int snackNum;
    private String snackName;

    private String formatSnackLabel(String snackName, int snackNum){
        // With no name, the label is just the formatted count; otherwise the name is placed
        // directly in front of the count with no separator.
        if(TextUtils.isEmpty(snackName)) return getString(R.string.format_snack_count,snackNum);
        return snackName + getString(R.string.format_snack_count,snackNum);
    }

    public static void start(Context context, OrderInfo orderInfo) {
        Intent intent = new Intent(context, SnackPayResultSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_info", orderInfo);
        intent.putExtras(bundle);
        AnimaUtils.startActivityWithAnim(context, intent);
    }

    private void readIntentExtras(Bundle savedInstanceState) {
        try {
            Bundle data = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
            orderInfo = (OrderInfo) data.getSerializable("order_info");
            cinemaName = orderInfo.getCinemaName();
            snackInfoList = orderInfo.getSnackInfo();
            // Only the first snack item is used; a null bundle, a null order or an empty list
            // throws here and finishes the screen, and any fields not yet read keep their
            // defaults.
            snackInfo = snackInfoList.get(0);
            snackCodes = snackInfo.codes;
            snackNum = snackInfo.num;
            snackName = snackInfo.name;
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("order_info", orderInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras(savedInstanceState);
        setContentView(R.layout.activity_snack_pay_result_success);
        initData();
        initViews();
        initListeners();
        bindData();
    }

    private void initData() {
    }

    private void initViews() {
        setTitleResId(R.string.goout);
        snackInfoView = (TextView) findViewById(R.id.snack_result_name);
        cinemaNameView = (TextView) findViewById(R.id.snack_result_cinema_name);
        codeContainer = (LinearLayout) findViewById(R.id.snack_code_container);
    }

    private void initListeners() {
    }

    private void bindData() {
        // Must run after initViews, because it writes into the views found there.
        setTextOrEmpty(snackInfoView, formatSnackLabel(snackName, snackNum));
        setTextOrEmpty(cinemaNameView, cinemaName);
        addCodeViews(codeContainer, snackCodes);
    }

    private void setTextOrEmpty(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

    private void addCodeViews(LinearLayout container, List<OrderInfo.SnackCodeBean> codes) {
        // A null list adds no views, and so does an empty one.
        if (codes == null) {
            return;
        }
        for (int i = 0; i < codes.size(); i++) {
            addCodeView(container, codes.get(i).code, i);
        }
    }

    private void addCodeView(LinearLayout container, String code, int index) {
        TextView codeView = new TextView(this);
        // Ids start at 100 and follow position, so the third code gets 102.
        codeView.setId(100 + index);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.small_padding);
        codeView.setLayoutParams(layoutParams);
        // setTextSize(float) uses scaled pixels, so this is 16sp.
        codeView.setTextSize(16);
        codeView.setTextColor(getResources().getColor(R.color.irregular_chart_red));
        codeView.setText(code);
        container.addView(codeView);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.snack_result_order_detail://订单详情
                // This screen is left open, so going back from the order detail returns here.
                SnackOrderDetailActivity.start(this, orderInfo,false);
                break;
            case R.id.snack_result_go_home:
                AnimaUtils.startMainPage(this, 0);
                finish();
                break;
            default:
                break;
        }
    }
}
