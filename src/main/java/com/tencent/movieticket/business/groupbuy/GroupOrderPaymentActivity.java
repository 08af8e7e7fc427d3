/*
 * Order-and-pay screen for a group-buy offer. launch serializes the detail into the intent and
 * starts this activity for a result. onCreate restores the detail and shows the title, unit price,
 * a prefilled mobile number and a count that starts at the purchase minimum. Pressing pay checks
 * the mobile number, then either confirms the order with the server first or, if it is already
 * confirmed, goes straight to the selected payment type. orderConfirmed and orderId are shared by
 * the confirm callback, the count listener and payByPlayType. Pay results arrive through a local
 * broadcast receiver, and a lazily started worker thread is quit in onDestroy.
 */
package com.tencent.movieticket.business.groupbuy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.data.GrouponTicketDetail;
import com.tencent.movieticket.business.pay.PlayTypeController;
import com.tencent.movieticket.business.utils.AlipayUtils;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.utils.pay.WXPayUtils;
import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.business.view.SelectCountView;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.ExchangeOrderConfirmRequest;
import com.tencent.movieticket.net.bean.ExchangeOrderConfirmResponse;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.io.Serializable;
import java.math.BigDecimal;

public class GroupOrderPaymentActivity extends WYBaseTitleActivity implements
        View.OnClickListener, AlipayUtils.IAliPay {

    /**
     * Built during construction on the main thread, so it posts to the main looper; getHandler
     * hands it out.
     */
    private Handler uiHandler = new Handler();
    GrouponTicketDetail ticketDetail;
    private BroadcastReceiver payResultReceiver;
    private Runnable checkPayTask;
    private HandlerThread handlerThread;
    private Handler workHandler;
    /**
     * True once the server has confirmed an order for the current count; the count listener sets
     * it back to false.
     */
    boolean orderConfirmed;
    /**
     * Total in cents, set by showTotal and passed as the fee to startWxPay.
     */
    int totalPrice;

    private TextView titleView;
    private TextView priceView;
    private ProgressiveDialog progressDialog;
    private SelectCountView countView;
    TextView totalView;
    private EditText mobileInput;
    private String orderId;
    private PlayTypeController playTypeController;

    /**
     * Starts the activity for a result with request code 4097; the caller receives the result in
     * its own onActivityResult.
     */
    public static void launch(Activity context, GrouponTicketDetail ticketDetail) {
        Intent intent = new Intent(context, GroupOrderPaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_GROUP_INFO", ticketDetail);
        intent.putExtras(bundle);
        AnimaUtils.startActivityForResultWithAnim(context, intent, 4097);

    }

    private void showDetail(GrouponTicketDetail ticketDetail) {
        titleView.setText(ticketDetail.sDetailsPageTitle);
        priceView.setText(formatPrice(ticketDetail.iSellPrice));
        WYUserInfo user = LoginManager.getInstance().getUserInfo();
        // With no logged-in user the mobile field stays empty. A user without a stored mobile
        // number gets the last phone saved for their UID.
        if (user != null) {
            if (TextUtils.isEmpty(user.getMobileNo())) {
                mobileInput.setText(AppPreference.getInstance().getLastPhone(user.getUID()));
            } else {
                mobileInput.setText(user.getMobileNo());
            }
        }

        // Falls back to 1 when iSinglePurchaseMin is missing or not an integer. A value of "2"
        // makes 2 both the minimum and the starting count, and the total shows twice the unit
        // price.
        int min = 1;
        try {
            min = Integer.parseInt(ticketDetail.iSinglePurchaseMin);
        } catch (Exception e) {
        }
        countView.setMinCount(min);
        countView.setCount(min);
        showTotal(min);
    }

    /**
     * For example, iSellPrice "3850" and count 2 give 7700 cents, which formatPrice shows as 77.
     */
    private void showTotal(int count) {
        totalPrice = new BigDecimal(ticketDetail.iSellPrice)
                .multiply(new BigDecimal(count)).intValue();
        totalView.setText(formatPrice("" + totalPrice));
    }

    /**
     * Only the first call registers the receiver, for the "wx.pay.result.action" broadcast, and
     * later calls reuse it. When the check is false, only a toast is shown.
     */
    private void startWxPay(String orderID, String subject, int totalFee) {
        if (WXPayUtils.getInstance(this).isWXInstalled()) {
            IntentFilter filter = new IntentFilter("wx.pay.result.action");
            if (payResultReceiver == null) {
                payResultReceiver = new WXPayResultReceiver();
                LocalBroadcastManager.getInstance(this).registerReceiver(
                        payResultReceiver, filter);
            }
            if (checkPayTask == null) {
                checkPayTask = new Runnable() {

                    @Override
                    public void run() {
                    }
                };

            }
            // Removing before posting keeps at most one queued copy of the task on the worker
            // thread.
            getWorkHandler().removeCallbacks(checkPayTask);
            getWorkHandler().post(checkPayTask);
        } else {
            Toast.makeText(getActivity(), R.string.wx_not_installed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String orderID) {
    }

    /**
     * Inserts the decimal amount into the money string resource.
     */
    private String formatPrice(String price) {
        return getResources().getString(R.string.money, formatAmount(price));
    }

    /**
     * Must run before showDetail, which writes into these views.
     */
    private void showLeftButtonIfHidden() {
        titleView = (TextView) findViewById(R.id.groupon_title);
        priceView = (TextView) findViewById(R.id.groupon_price);
        countView = (SelectCountView) findViewById(R.id.select_count);
        findViewById(R.id.pay_immediately).setOnClickListener(this);
        countView
                .setCountChangeListener(new SelectCountView.ICountChangeListener() {

                    @Override
                    public void onCountChanged(int count) {
                        // A new count makes the old confirmation stale, so the next pay press
                        // confirms again with the new count.
                        orderConfirmed = false;
                        showTotal(count);
                    }
                });
        mobileInput = (EditText) findViewById(R.id.input_mobile);
        totalView = (TextView) findViewById(R.id.total_price);
    }

    // converts an amount in cents to a decimal string
    private String formatAmount(String price) {
        // "1999" becomes "19.99". Dividing by 100 always gives an exact decimal, so only a null or
        // non-numeric input fails, and then the result is "".
        String value = "";
        try {
            value = new BigDecimal(price).divide(new BigDecimal(100)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private void showProgress(int res) {
        // The dialog is created once and reused; dismissProgress only hides it.
        if (progressDialog == null) {
            progressDialog = new ProgressiveDialog(this);
        }
        progressDialog.show();
    }

    /**
     * An empty number shows a prompt and fails. Any non-digit, or a length other than 11 (for
     * example a 10-digit entry), also fails. submitOrder then shows its own toast, so an empty
     * field gets two toasts.
     */
    private boolean showRightButtonIfHidden() {
        String mobile = mobileInput.getText().toString();
        boolean mobileCheck = true;
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(getActivity(), R.string.input_mobile_num,
                    Toast.LENGTH_SHORT).show();
            mobileCheck = false;
        } else if (!TextUtils.isDigitsOnly(mobile) || mobile == null
                || mobile.length() != 11) {
            mobileCheck = false;
        }
        return mobileCheck;
    }

    private Handler getWorkHandler() {
        // The thread is named after this class and starts on the first call. workHandler is set
        // only here, so callers must always go through this method.
        if (handlerThread == null) {
            handlerThread = new HandlerThread(getClass().getSimpleName());
            handlerThread.start();
            workHandler = new Handler(handlerThread.getLooper());
        }
        return workHandler;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Handler getHandler() {
        return uiHandler;
    }

    @Override
    public void onProcessing(String orderId) {
    }

    @Override
    public void onFailure(String orderId) {
    }

    private class WXPayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A missing error_code reads as 0 and counts as success. Any other code calls nothing.
            int errCode = intent.getIntExtra("error_code", 0);
            String orderId = intent.getStringExtra("order_id");
            if (errCode == 0) {
                onSuccess(orderId);
            }
        }
    }

    private void payByPlayType() {
        int playType = playTypeController.getSelectedType();
        // The description has the form title:sellPrice*count, for example "Show:38.5*2".
        String orderDetail = ticketDetail.sDetailsPageTitle + ":"
                + ticketDetail.sSellPrice + "*" + countView.getCount();
        switch (playType) {
        // Type 1 pays through startWxPay with the confirmed orderId and the total in cents.
        case 1:
            startWxPay(orderId, orderDetail, totalPrice);
            break;
        case 2: {
            String title = ticketDetail.sDetailsPageTitle;
            break;
        }

        default:
            break;
        }
    }

    /**
     * Hides rather than dismisses, so showProgress can show the same dialog again; onDestroy
     * dismisses it for good.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    private void submitOrder() {
        // A bad mobile number stops everything before any request is made.
        if (showRightButtonIfHidden()) {
            if (orderConfirmed) {
                payByPlayType();
            } else {
                // Sends the ids stamped on the detail by the detail screen, the chosen count and
                // the mobile number; the last constructor argument is always "2".
                ExchangeOrderConfirmRequest request = new ExchangeOrderConfirmRequest(
                        ticketDetail.mCinemaId, ticketDetail.mGroupId,
                        countView.getCount(), "2");
                request.setMobileNo(mobileInput.getText().toString());
                showProgress(R.string.pay_loading);
                ApiManager
                        .getInstance()
                        .getAsync(

                                request,
                                new ApiManager.ApiListener<ExchangeOrderConfirmRequest, ExchangeOrderConfirmResponse>() {

                                    @Override
                                    public boolean onComplete(Object tag,
                                            ApiManager.ErrorStatus es,
                                            ExchangeOrderConfirmRequest gsr,
                                            ExchangeOrderConfirmResponse gsrs) {
                                        dismissProgress();
                                        if (es.isSucceed() && gsrs != null && gsrs.data != null) {
                                            // The flag and orderId are stored before payByPlayType
                                            // because it reads orderId. Later presses skip
                                            // confirmation until the count changes.
                                            orderConfirmed = true;
                                            orderId = gsrs.data.orderId;
                                            payByPlayType();
                                            return false;
                                        }
                                        // orderConfirmed stays false, so the next press sends the
                                        // confirm request again.
                                        Toast.makeText(
                                                GroupOrderPaymentActivity.this,
                                                R.string.order_confirm_failure,
                                                Toast.LENGTH_LONG).show();

                                        return false;
                                    }
                                });
            }

        } else {
            Toast.makeText(this, R.string.ticket_exchange_order_input_mobile,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        submitOrder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_exchange_order_payment_act);
        setTitleBarEnabled(true);
        playTypeController = new PlayTypeController(this,
                (ViewGroup) findViewById(R.id.ticket_exchange_order_play_type), 17);
        setTitle(R.string.ticket_exchange_order_fill);
        Intent intent = getIntent();
        Serializable serd = intent
                .getSerializableExtra("KEY_GROUP_INFO");
        // If the extra is missing or of another type, the views are never bound and nothing is
        // shown.
        if (serd != null && serd instanceof GrouponTicketDetail) {
            ticketDetail = (GrouponTicketDetail) serd;
            showLeftButtonIfHidden();
            showDetail(ticketDetail);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the dialog, the local receiver and the worker looper before the base class
        // finishes destroying the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (payResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
        super.onDestroy();
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        finish();
    }
}
