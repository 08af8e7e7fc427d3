/*
 * Detail screen for an order showing its code, expiry, order id, optional rich-text content and
 * cinema. start() packs the order into an Intent extra and launches with an animation. onCreate
 * reads the order back, looks up views, binds the call button and fills the fields, in that order,
 * since each step uses what the previous one assigned. The order id, content and cinema rows are
 * hidden when their data is absent. Tapping the phone button opens a confirmation dialog that
 * dials the cinema number, or shows a toast when none is set.
 */
package com.tencent.movieticket.business.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.net.bean.OrderListResponse;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;

public class MyExchangeDetailActivity extends WYBaseTitleActivity implements View.OnClickListener {
    /**数据*/
    OrderListResponse.MovieOrder order;
    /**界面*/
    private TextView ticketInfoText;
    private TextView cdKeyText;
    private TextView expiredTimeText;
    private View contentLayout;
    private TextView contentText;
    private View cinemaLayout;
    private View phoneButton;
    private TextView cinemaNameText;
    private TextView cinemaAddrText;
    private TextView orderIdText;
    private View orderIdLayout;
    private View phoneRow;

    /**详情入口*/
    public static void start(Context context, OrderListResponse.MovieOrder order) {
        Intent intent = new Intent(context, MyExchangeDetailActivity.class);
        // The key must match the one read in initOrder. The order is passed through the
        // Serializable overload, which is why initOrder reads it with getSerializableExtra.
        intent.putExtra("move_order", order);
        AnimaUtils.startIntentWithAnim(context, intent);
    }

    /**数据相关*/
    private void initOrder() {
        // Reads the order that start() placed under the same key.
        order = (OrderListResponse.MovieOrder) getIntent().getSerializableExtra("move_order");
    }

    /**界面相关*/
    private void initViews() {
        ticketInfoText = (TextView) findViewById(R.id.my_order_detail_ticket_info);
        cdKeyText = (TextView) findViewById(R.id.my_order_detail_seat_info);
        expiredTimeText = (TextView) findViewById(R.id.my_order_detail_expired_time);
        contentText = (TextView) findViewById(R.id.my_order_detail_content_text);
        cinemaNameText = (TextView) findViewById(R.id.my_order_detail_cinema_info);
        cinemaAddrText = (TextView) findViewById(R.id.my_order_detail_cinema_address_text);
        orderIdText = (TextView) findViewById(R.id.my_order_detail_order_id_text);
        contentLayout = findViewById(R.id.my_order_detail_content_layout);
        cinemaLayout = findViewById(R.id.my_order_detail_cinema_layout);
        orderIdLayout = findViewById(R.id.my_order_detail_order_id_layout);
        phoneButton = findViewById(R.id.my_order_detail_location_call_phne);
        phoneRow = findViewById(R.id.my_order_detail_phone);

    }

    private void bindListeners() {
        phoneButton.setOnClickListener(this);
    }

    private void fillData() {
        // Title and ticket count are joined with a space, so a title with a count of 2 becomes the
        // title followed by " 2". That text is then formatted into the header string resource.
        ticketInfoText.setText(getString(R.string.movie_detail_header_info, order.groupon_list_page_title + " " + order.ticketCount));
        cdKeyText.setText(order.cd_key);

        String expired = order.expired_time;
        // keep only the date part; fall back to the full value if it is missing or too short
        try {
            // substring(0, 10) needs at least ten characters. A 19-character value yields its
            // first 10, while a null or 8-character one throws and is swallowed here.
            expired = order.expired_time.substring(0, 10);
        } catch (Exception e) {
        }
        expiredTimeText.setText(expired);
        // A missing order id hides the whole row instead of showing an empty label.
        if (TextUtils.isEmpty(order.getOrderId())) {
            orderIdLayout.setVisibility(View.GONE);
        } else {
            orderIdText.setText(order.getOrderId());
        }
        if (TextUtils.isEmpty(order.content)) {
            contentLayout.setVisibility(View.GONE);
        } else {
            // content is treated as HTML markup and rendered as styled text.
            contentText.setText(Html.fromHtml(order.content));
        }
        // An empty id and "0" both mean no cinema. In that case the whole cinema block is hidden
        // and the phone and text checks below are skipped.
        if (TextUtils.isEmpty(order.cinema_id) || "0".equals(order.cinema_id)) {
            cinemaLayout.setVisibility(View.GONE);
        } else {
            // Without a telephone number, both the call button and its row are hidden, so the dial
            // dialog in onClick cannot be opened for this order.
            if (TextUtils.isEmpty(order.cinema_telephone)) {
                phoneButton.setVisibility(View.GONE);
                phoneRow.setVisibility(View.GONE);
            }
            // An empty name or address leaves whatever text the layout already holds.
            if (!TextUtils.isEmpty(order.cinema_name)) {
                cinemaNameText.setText(order.cinema_name);
            }
            if (!TextUtils.isEmpty(order.cinemaAddr)) {
                cinemaAddrText.setText(order.cinemaAddr);
            }

        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the phone button is registered with this listener, in bindListeners.
        switch (v.getId()) {
            case R.id.my_order_detail_location_call_phne:
                TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
                builder.setTitle("提示").setMessage("确定要拨打电话吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TCAgent.onEvent(MyExchangeDetailActivity.this, "MY_ORDER_DETAIL_PHONE");
                        String phoneno = order.cinema_telephone;
                        // The number is checked again at dial time. An empty one gets a toast
                        // instead of a call.
                        if (!TextUtils.isEmpty(phoneno)) {
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which requires the CALL_PHONE permission.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneno));
                            startActivity(intent);
                        } else {
                            ToastAlone.a(MyExchangeDetailActivity.this, "暂时没有该影院电话", Toast.LENGTH_SHORT);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog; no event is logged and no call is
                        // made.
                        dialog.dismiss();
                    }
                }).create().show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_detail_layout);
        setTitle(R.string.my_order_receipt);
        // The order must be loaded and the views found before fillData, which reads both.
        initOrder();
        initViews();
        bindListeners();
        fillData();
    }

    @Override
    public void onTitlebarLeftButtonClick(View btn) {
        super.onTitlebarLeftButtonClick(btn);
        // After the base class handles the title bar click, the screen is closed.
        finish();
    }
}
