/*
 * Shows the detail page of a snack order, built from an OrderInfo and a refunded flag that start()
 * puts into the launching Intent. onCreate inflates the layout, reads the extras, and stops if
 * that failed. It then looks up the views and binds the data before wiring the click handlers;
 * this order matters because bindData and bindClickListeners use the fields that initViews fills.
 * bindData shows one of two layouts: pickup codes, snack lines and a flip control for an
 * unrefunded order, or refund progress and refund lines for a refunded one. onClick handles the
 * back, save-image, flip, phone-call and map actions.
 */
package com.tencent.movieticket.business.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.zxing.WriterException;
import com.google.zxing.client.android.CreateQrCodeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.cinema.detail.CinemaLocationMapActivity;
import com.tencent.movieticket.pay.model.OrderInfo;
import com.tencent.movieticket.utils.SavePictureUtils;
import com.tencent.movieticket.utils.ScreenBrightnessUtil;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.RefundStatusView;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.List;

public class SnackOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The name, expiry time and codes all come from the first snack entry only. The full list
     * supplies the line-item rows.
     */
    private String snackName;
    private String expireTime;
    private OrderInfo orderInfo;
    private List<OrderInfo.SnackInfoBean> snackInfos;
    private OrderInfo.SnackInfoBean snackInfo;
    private List<OrderInfo.SnackCodeBean> snackCodes;

    /**
     * Chooses between the refund layout and the pickup-code layout for the whole page. It also
     * decides which view is saved as an image.
     */
    private boolean hasRefunded;
    /**
     * These are the brightness level and mode that the screen_brightness_setter case in onClick
     * writes back.
     */
    private int originalBrightness = 0;
    private int originalBrightnessMode = 0;

    private Rotate3DController flipController;

    private LinearLayout refundFlipLayout;
    private LinearLayout refundItemsLayout;
    private LinearLayout snackDetailLayout;
    private LinearLayout snackListLayout;
    private TextView snackNameView;
    private TextView expireTimeView;
    private LinearLayout codesLayout;

    private TextView flipButton;
    private LinearLayout refundInfoLayout;
    private RefundStatusView refundStatusView;
    private RelativeLayout cinemaLocationLayout;
    private LinearLayout refundStatusLayout;
    private TextView cinemaNameView;
    private TextView cinemaAddrView;
    private TextView orderIdView;

    /**
     * Stores the order as a Serializable and the refunded flag, under the same keys that
     * loadIntentData reads back.
     */
    public static void start(Context context, OrderInfo order, boolean hasRefunded) {
        Intent intent = new Intent(context, SnackOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_info", order);
        bundle.putBoolean("has_refunded", hasRefunded);
        intent.putExtras(bundle);
        AnimaUtils.startActivity(context, intent);
    }

    /**
     * Everything is read from the launch extras, also when recreated. A missing order, a missing
     * snack list or an empty list throws, and the catch then calls finish().
     */
    private void loadIntentData() {
        try {
            Bundle extras = getIntent().getExtras();
            orderInfo = (OrderInfo) extras.getSerializable("order_info");
            hasRefunded = extras.getBoolean("has_refunded");

            snackInfos = orderInfo.getSnackInfo();
            snackInfo = snackInfos.get(0);
            snackCodes = snackInfo.codes;
            snackName = snackInfo.name;
            expireTime = snackInfo.expireTime;
        } catch (Exception e) {
            // finish() does not end onCreate, so onCreate checks isFinishing() right after this
            // method returns.
            finish();
        }
    }

    /**
     * The view is marked for redraw before it is passed to SavePictureUtils to be stored in the
     * gallery.
     */
    private void saveScreenshot(View view) {
        view.invalidate();
        SavePictureUtils.saveViewToGallery(this, view);
    }

    /**
     * Adds one row for each bean that has a non-empty code. The row shows the code text and at
     * most one image: QR when qrCode is set, otherwise bar when barCode is set, otherwise no image
     * area. A bean with an empty code adds nothing, even if it has QR or bar data.
     */
    private void addCodeView(LinearLayout parent, OrderInfo.SnackCodeBean snackCodeBean) {
        String code = snackCodeBean.code;
        String qrCode = snackCodeBean.qrCode;
        String barCode = snackCodeBean.barCode;
        if (!TextUtils.isEmpty(code)) {
            View child = View.inflate(this, R.layout.item_snack_order_code, null);
            TextView tvCodeTips = (TextView) child.findViewById(R.id.tv_snack_code_tips);
            LinearLayout qrLayout = (LinearLayout) child.findViewById(R.id.ll_snack_qr_container);
            // INVISIBLE keeps the container's space until a branch below either shows it or
            // removes it with GONE.
            qrLayout.setVisibility(View.INVISIBLE);

            tvCodeTips.setText(code);

            ImageView ivQr = (ImageView) child.findViewById(R.id.iv_snack_code_qr);
            ImageView ivBar = (ImageView) child.findViewById(R.id.iv_snack_code_bar);
            if (!TextUtils.isEmpty(qrCode)) {
                qrLayout.setVisibility(View.VISIBLE);
                ivQr.setVisibility(View.VISIBLE);
                ivBar.setVisibility(View.GONE);
                Bitmap qrBitmap = CreateQrCodeUtils.a(qrCode, 0);
                // If the result is null, the image view stays empty, but the row is still added.
                if (null != qrBitmap) {
                    ivQr.setImageBitmap(qrBitmap);
                }
                parent.addView(child);
            } else if (!TextUtils.isEmpty(barCode)) {
                qrLayout.setVisibility(View.VISIBLE);
                ivQr.setVisibility(View.GONE);
                ivBar.setVisibility(View.VISIBLE);
                try {
                    Bitmap barBitmap = CreateQrCodeUtils.a(barCode);
                    ivBar.setImageBitmap(barBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                    qrLayout.setVisibility(View.GONE);
                } finally {
                    parent.addView(child);
                }
            } else {
                qrLayout.setVisibility(View.GONE);
                parent.addView(child);
            }
        }
    }

    private void addCodeViews(LinearLayout parent, List<OrderInfo.SnackCodeBean> codeBeans) {
        for (OrderInfo.SnackCodeBean codeBean : codeBeans) {
            addCodeView(parent, codeBean);
        }
    }

    /**
     * Builds one line-item row in the refund list. It works the same way as addSnackItem, which
     * adds its rows to snackDetailLayout instead.
     */
    private void addRefundItem(OrderInfo.SnackInfoBean infoBean) {
        if (null == infoBean) {
            return;
        }
        View child = View.inflate(this, R.layout.item_snack_order_detail, null);
        TextView nameView = (TextView) child.findViewById(R.id.snack_order_name);
        TextView priceView = (TextView) child.findViewById(R.id.snack_order_price);
        TextView sumView = (TextView) child.findViewById(R.id.snack_order_sum);
        TextView feeView = (TextView) child.findViewById(R.id.snack_packing_fee);

        if (!TextUtils.isEmpty(infoBean.name)) {
            nameView.setText(infoBean.name);
        }

        // Amounts are divided by 100 to two decimal places, rounding half up. For example,
        // unitPrice 1250 with num 3 shows 12.50 each and a total of 3750 / 100 = 37.50. If either
        // value is zero or less, both texts keep the layout's defaults.
        if (infoBean.unitPrice > 0 && infoBean.num > 0) {
            priceView.setText(getString(R.string.snack_price_format,
                    new BigDecimal(infoBean.unitPrice).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString(), String.valueOf(infoBean.num)));
            sumView.setText(getString(R.string.snack_sum_format,
                    (new BigDecimal(infoBean.unitPrice).multiply(new BigDecimal(infoBean.num))).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString()));
        }

        // The packing-fee line uses desc together with the same num that counts the items.
        if (!TextUtils.isEmpty(infoBean.desc)) {
            feeView.setText(getString(R.string.snack_packing_fee_format, infoBean.desc, String.valueOf(infoBean.num)));
        }

        refundItemsLayout.addView(child);
    }

    /**
     * addSnackItem skips null entries, so only non-null beans become rows, in list order.
     */
    private void addSnackItems(List<OrderInfo.SnackInfoBean> infoBeans) {
        for (int i = 0; i < infoBeans.size(); i++) {
            OrderInfo.SnackInfoBean infoBean = infoBeans.get(i);
            addSnackItem(infoBean);
        }
    }

    /**
     * Same as addRefundItem, but the row goes into snackDetailLayout, which is shown only for
     * unrefunded orders.
     */
    private void addSnackItem(OrderInfo.SnackInfoBean infoBean) {
        if (null == infoBean) {
            return;
        }
        View child = View.inflate(this, R.layout.item_snack_order_detail, null);
        TextView nameView = (TextView) child.findViewById(R.id.snack_order_name);
        TextView priceView = (TextView) child.findViewById(R.id.snack_order_price);
        TextView sumView = (TextView) child.findViewById(R.id.snack_order_sum);
        TextView feeView = (TextView) child.findViewById(R.id.snack_packing_fee);

        if (!TextUtils.isEmpty(infoBean.name)) {
            nameView.setText(infoBean.name);
        }

        if (infoBean.unitPrice > 0 && infoBean.num > 0) {
            priceView.setText(getString(R.string.snack_price_format,
                    new BigDecimal(infoBean.unitPrice).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString(), String.valueOf(infoBean.num)));
            sumView.setText(getString(R.string.snack_sum_format,
                    (new BigDecimal(infoBean.unitPrice).multiply(new BigDecimal(infoBean.num))).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString()));
        }

        if (!TextUtils.isEmpty(infoBean.desc)) {
            feeView.setText(getString(R.string.snack_packing_fee_format, infoBean.desc, String.valueOf(infoBean.num)));
        }

        snackDetailLayout.addView(child);
    }

    private void addRefundItems(List<OrderInfo.SnackInfoBean> infoBeans) {
        for (int i = 0; i < infoBeans.size(); i++) {
            OrderInfo.SnackInfoBean infoBean = infoBeans.get(i);
            addRefundItem(infoBean);
        }
    }

    /**
     * Asks for confirmation before starting ACTION_CALL, which places the call directly instead of
     * opening the dialer. The negative button only closes the dialog.
     */
    private void showCallDialog(final String phoneNum) {
        new TorvitorDialog.Builder(this)
                .setTitle("提示").setMessage("确定要拨打电话吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // The analytics event is sent on every confirm, even when the number is
                        // empty and only a toast follows.
                        TCAgent.onEvent(SnackOrderDetailActivity.this, "MY_ORDER_DETAIL_PHONE");
                        if (!TextUtils.isEmpty(phoneNum)) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                            startActivity(intent);
                        } else {
                            ToastAlone.show(SnackOrderDetailActivity.this, "暂时没有该影院电话", Toast.LENGTH_SHORT);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void initViews() {
        // setContentView must already have inflated the flipper with both faces, because
        // Rotate3DController reads its two children in its constructor.
        flipController = new Rotate3DController((ViewFlipper) findViewById(R.id.vf_order_detail));

        refundFlipLayout = (LinearLayout) findViewById(R.id.ll_refund_flip_layout);
        refundItemsLayout = (LinearLayout) findViewById(R.id.ll_snack_refund_items);
        snackDetailLayout = (LinearLayout) findViewById(R.id.ll_snack_detail_layout);
        snackListLayout = (LinearLayout) findViewById(R.id.ll_snack_info_layout);
        snackNameView = (TextView) findViewById(R.id.order_detail_movie_name);
        expireTimeView = (TextView) findViewById(R.id.order_detail_snack_expire_time);
        codesLayout = (LinearLayout) findViewById(R.id.ll_snack_code_items);

        flipButton = (TextView) findViewById(R.id.tv_switch_show_info_front);
        refundInfoLayout = (LinearLayout) findViewById(R.id.ll_snack_refund_layout);
        // RefundStatusView is built from this activity and a view id, not looked up with
        // findViewById.
        refundStatusView = new RefundStatusView(this, R.id.view_refund_status);
        cinemaLocationLayout = (RelativeLayout) findViewById(R.id.rl_cinema_location);
        refundStatusLayout = (LinearLayout) findViewById(R.id.ll_snack_refund_failed_info);
        cinemaNameView = (TextView) findViewById(R.id.refund_cinema_name);
        cinemaAddrView = (TextView) findViewById(R.id.refund_cinema_address);
        orderIdView = (TextView) findViewById(R.id.tv_snack_order_num);

        // Called last, so every field that bindData uses is already assigned.
        bindData();
    }

    private void bindData() {

        if (!TextUtils.isEmpty(snackName)) {
            snackNameView.setText(snackName);
        }

        if (!TextUtils.isEmpty(expireTime)) {
            expireTimeView.setText(getString(R.string.order_detail_expire_time, expireTime));
        }

        // orderInfo is non-null here, because onCreate skips initViews when loading fails.
        if (!TextUtils.isEmpty(orderInfo.getCinemaAddr())) {
            cinemaAddrView.setText(orderInfo.getCinemaAddr());
        }

        if (!TextUtils.isEmpty(orderInfo.getCinemaName())) {
            cinemaNameView.setText(orderInfo.getCinemaName());
        }

        // Both branches set the same eight views, each to the opposite visibility. A view added to
        // one layout has to be handled in both branches.
        if (hasRefunded) {
            flipButton.setVisibility(View.GONE);
            snackDetailLayout.setVisibility(View.GONE);
            snackListLayout.setVisibility(View.GONE);
            codesLayout.setVisibility(View.GONE);
            cinemaLocationLayout.setVisibility(View.GONE);
            refundStatusLayout.setVisibility(View.VISIBLE);
            refundItemsLayout.setVisibility(View.VISIBLE);
            refundInfoLayout.setVisibility(View.VISIBLE);
            setupRefundStatus();
            addRefundItems(snackInfos);
        } else {
            flipButton.setVisibility(View.VISIBLE);
            snackDetailLayout.setVisibility(View.VISIBLE);
            snackListLayout.setVisibility(View.VISIBLE);
            codesLayout.setVisibility(View.VISIBLE);
            cinemaLocationLayout.setVisibility(View.VISIBLE);
            refundStatusLayout.setVisibility(View.GONE);
            refundItemsLayout.setVisibility(View.GONE);
            refundInfoLayout.setVisibility(View.GONE);
            // Code rows and item rows are appended to whatever these layouts already contain.
            addCodeViews(codesLayout, snackCodes);
            addSnackItems(snackInfos);
        }
    }

    /**
     * The step labels are always set. The refund flow and order number are filled only when the
     * order has a refund flow.
     */
    private void setupRefundStatus() {
        refundStatusView.setFirstStepText(getResources().getString(R.string.receive_refund));
        refundStatusView.setSecondStepText(getResources().getString(R.string.applying_refund));
        refundStatusView.setThirdStepText(getResources().getString(R.string.refund_success));

        if (null != orderInfo && null != orderInfo.getRefundFlow()) {
            refundStatusView.setRefundFlow(orderInfo.getRefundFlow());
            orderIdView.setText(orderInfo.getOrderId());
        }
    }

    /**
     * This uses flipButton and cinemaLocationLayout from initViews, so it must run after
     * initViews.
     */
    private void bindClickListeners() {
        findViewById(R.id.iv_back_orders).setOnClickListener(this);
        findViewById(R.id.tv_save_page).setOnClickListener(this);
        findViewById(R.id.tv_switch_show_info_back).setOnClickListener(this);
        flipButton.setOnClickListener(this);
        findViewById(R.id.btn_call_snack_phone).setOnClickListener(this);
        findViewById(R.id.btn_call_refund_phone).setOnClickListener(this);
        findViewById(R.id.btn_refund_cinema_phone).setOnClickListener(this);
        cinemaLocationLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The click is recorded through NBSEventTrace before it is handled.
        NBSEventTrace.onClickEvent(view);
        switch(view.getId()) {
            case R.id.iv_back_orders:
                finish();
                break;
            case R.id.tv_save_page:
                // Saves the refund card for a refunded order, and otherwise only the codes list,
                // matching the layout that bindData showed.
                if (hasRefunded) {
                    saveScreenshot(refundFlipLayout);
                } else {
                    saveScreenshot(codesLayout);
                }
                break;
            // The front and back buttons share one handler, because the controller itself tracks
            // which face is up.
            case R.id.tv_switch_show_info_front:
            case R.id.tv_switch_show_info_back:
                flipController.flip();
                break;
            case R.id.btn_call_snack_phone:
                // The button's own label text is used as the number to dial.
                TextView snackPhoneView = (TextView) findViewById(R.id.btn_call_snack_phone);
                showCallDialog(snackPhoneView.getText().toString());
                break;
            case R.id.btn_refund_cinema_phone:
                // This number comes from the order, not from a label in the layout.
                showCallDialog(orderInfo.getCinemaPhone());
                break;
            case R.id.btn_call_refund_phone:
                TextView refundPhoneView = (TextView) findViewById(R.id.btn_call_refund_phone);
                showCallDialog(refundPhoneView.getText().toString());
                break;
            case R.id.rl_cinema_location:
                // Opens the map with the order's coordinates, longitude first, plus the cinema
                // name and address.
                CinemaLocationMapActivity.start(this, Double.valueOf(orderInfo.getLongitude()), Double.valueOf(orderInfo.getLatitude()),
                        orderInfo.getCinemaName(), orderInfo.getCinemaAddr());
                break;
            case R.id.screen_brightness_setter:
                TCAgent.onEvent(this, "3066");
                ScreenBrightnessUtil.setBrightness(this, originalBrightness);
                ScreenBrightnessUtil.setBrightnessMode(this, originalBrightnessMode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snack_order_detail);
        loadIntentData();
        // loadIntentData calls finish() when the extras are bad. Returning here keeps bindData
        // from using a null orderInfo.
        if (isFinishing()) return;
        initViews();
        bindClickListeners();
    }
}
