/*
 * Shows a snack order's summary, runs a ten-minute payment countdown and pays the order through
 * WeChat or QQ. The order details come in as extras written by start() and are restored from saved
 * state when the screen is recreated. Pressing pay sends a PaySnackRequest for the chosen channel,
 * keeps the returned order id and hands the payment data to WXPayUtils or QQPayUtils. A success
 * callback, from the WeChat runnable or from QQ's onOpenResponse, goes through onPaySuccess and
 * PayHandler to queryOrderStatus, which opens the success, processing or failure screen based on
 * the order status.
 */
package com.tencent.movieticket.cinema.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseFragmentActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.pay.PayTypeController;
import com.tencent.movieticket.pay.model.SnackPayQQ;
import com.tencent.movieticket.pay.model.SnackPayWX;
import com.tencent.movieticket.pay.network.OrderParam;
import com.tencent.movieticket.pay.network.OrderRequest;
import com.tencent.movieticket.pay.network.OrderResponse;
import com.tencent.movieticket.pay.network.PaySnackParam;
import com.tencent.movieticket.pay.network.PaySnackRequest;
import com.tencent.movieticket.pay.network.PaySnackResponse;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.pay.QQPayUtils;
import com.tencent.movieticket.utils.pay.WXPayUtils;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.dialog.SingleButtonDialog;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.lang.ref.WeakReference;

public class SnackOrderPaymentActivity extends BaseFragmentActivity implements IOpenApiListener {
    private String cinemaId;
    /**
     * Set only by TimeCount.onFinish; once true, the pay button shows a tip instead of starting a
     * payment.
     */
    private boolean countDownFinished;
    private String phoneNumber;
    /**
     * Taken from the id of the last or default city in UIConfigManager and sent as the first
     * argument of PaySnackParam.create.
     */
    private String userId = UIConfigManager.getInstance().getLastCityOrDefault().getId();
    private String packageName;
    private int packageCount;
    private float packagePrice;
    private float totalPrice;
    /**
     * Stays null until a pay request succeeds; queryOrderStatus sends whatever value it holds at
     * that moment.
     */
    private String orderId = null;
    private TextView backButton;
    private TextView countdownView;
    private TextView totalPriceView;
    private TextView packageNameView;
    private TextView packageCountView;
    private TextView payAmountView;
    private TextView payButton;


    private TimeCount countDownTimer;
    private IOpenApi openApi;


    /**
     * The type last passed to switchPayType, stored as the last pay type once payment succeeds.
     */
    private int payType;
    private PayHandler payHandler = new PayHandler(this);
    /**
     * Key for the WXPayUtils handler that pendingPollTask is posted to and removed from.
     */
    private static final String className = SnackOrderPaymentActivity.class.getSimpleName();
    /**
     * Kept so that a second WeChat reply can remove the earlier task from that handler before
     * posting its own.
     */
    private Runnable pendingPollTask;
    private SingleButtonDialog errorDialog;
    private int snackNum;
    private String snackId;

    private PayTypeController payTypeController;
    private int selectedPayType = -1;

    // 16: WeChat pay, 256: QQ pay
    private void switchPayType(int paytype) {
        switch (paytype) {
            case 16:
                payWithWeChat();
                break;
            case 256:
                payWithQQ();
                break;
            default:
                break;
        }
        // Recorded even for an unknown type, in which case no payment is started.
        payType = paytype;
    }

    /**
     * Registered with the controller in bindListeners; the pay button ignores selectedPayType and
     * asks the controller for its selected type directly.
     */
    PayTypeController.PayTypeSelectListener payTypeSelectListener = new PayTypeController.PayTypeSelectListener() {
        @Override
        public void onSelectionChanged(boolean flag) {
            selectedPayType = 1;
        }
    };

    public static void start(Context context, String cinemaId, String phoneNumber,
                             String packageName, int packageCount, float packagePrice, float totalPrice, String snackId,int snackNum) {
        // A zero or negative count, unit price or total opens nothing; the keys written below are
        // the same ones readIntentExtras and onSaveInstanceState use.
        if (packageCount <= 0 || packagePrice <= 0 || totalPrice <= 0) {
            return;
        }
        Intent intent = new Intent(context, SnackOrderPaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cinema_id", cinemaId);
        bundle.putString("phone_number", phoneNumber);
        bundle.putString("package_name", packageName);
        bundle.putInt("package_count", packageCount);
        bundle.putFloat("package_price", packagePrice);
        bundle.putFloat("total_price", totalPrice);
        bundle.putInt("snack_num", snackNum);
        bundle.putString("snack_id", snackId);
        intent.putExtras(bundle);
        AnimaUtils.startActivityWithAnim(context, intent);
    }

    private void readIntentExtras(Bundle savedInstanceState) {
        try {
            // Saved state takes priority over the intent, so a recreated screen keeps the same
            // order; an exception, such as a null bundle when no extras were sent, finishes the
            // activity, but onCreate still goes on to build the views.
            Bundle data = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
            cinemaId = data.getString("cinema_id");
            phoneNumber = data.getString("phone_number");
            packageName = data.getString("package_name");
            packageCount = data.getInt("package_count");
            packagePrice = data.getFloat("package_price");
            totalPrice = data.getFloat("total_price");
            snackNum = data.getInt("snack_num");
            snackId = data.getString("snack_id");
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cinema_id", cinemaId);
        outState.putString("phone_number", phoneNumber);
        outState.putString("package_name", packageName);
        outState.putInt("package_count", packageCount);
        outState.putFloat("package_price", packagePrice);
        outState.putFloat("total_price", totalPrice);
        outState.putInt("snack_num", snackNum);
        outState.putString("snack_id", snackId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras(savedInstanceState);
        setContentView(R.layout.activity_cinema_detail_snack_pay);
        initViews();
        bindListeners();
        showOrderInfo();
        // Created after the views so that a QQ pay result carried by the launching intent can
        // reach onOpenResponse through handleIntent.
        openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        openApi.handleIntent(getIntent(), this);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.common_title)).setText(R.string.snack_pay_ordertitle);
        backButton = (TextView) findViewById(R.id.common_back);
        countdownView = (TextView) findViewById(R.id.countdown);
        totalPriceView = (TextView) findViewById(R.id.snack_total);
        payAmountView = (TextView) findViewById(R.id.snack_amount);
        packageNameView = (TextView) findViewById(R.id.snack_name);
        packageCountView = (TextView) findViewById(R.id.snack_count);
        payButton = (TextView) findViewById(R.id.pay_btn);
        // The controller gets 16 as a default type plus the last pay type stored in
        // UIConfigManager.
        payTypeController = new PayTypeController(this,
                (RelativeLayout) findViewById(R.id.pay_type_view),
                16,
                UIConfigManager.getInstance().getLastPayType());
        errorDialog = new SingleButtonDialog(this);
        // Created only once; 600000 ms is ten minutes, with a tick every 1000 ms.
        if (countDownTimer == null) {
            countDownTimer = new TimeCount(600000L);
            countDownTimer.start();
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                onBackPressed();
            }
        });
        payTypeController.setSelectListener(payTypeSelectListener);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (countDownFinished) {
                    ToastAlone.show(SnackOrderPaymentActivity.this, R.string.order_paying_tip);
                    return;
                }
                switchPayType(payTypeController.getSelectedType());
            }
        });
    }

    private void showOrderInfo() {
        // The float goes through String.valueOf, so a total of 25.0f appears as 25.0 inside the
        // format string.
        totalPriceView.setText(getResources().getString(R.string.format_price, String.valueOf(totalPrice)));
        payAmountView.setText(getResources().getString(R.string.format_price, String.valueOf(totalPrice)));
        if (!TextUtils.isEmpty(packageName)) {
            packageNameView.setText(packageName);
        }
        packageCountView.setText(getResources().getString(R.string.format_count, String.valueOf(packageCount)));
        payButton.setText(getString(R.string.order_pay_price, String.valueOf(totalPrice)));
    }

    private void payWithWeChat() {
        // Returns before any network call when WeChat is not installed.
        if (!WXPayUtils.getInstance(this).isWXInstalled()) {
            hideLoading();
            Toast.makeText(this, R.string.adv_request_wx_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The WeChat request passes 1 where payWithQQ passes 7, and snackNum is sent as a string.
        PaySnackParam param = PaySnackParam.create(userId, cinemaId, phoneNumber, 1, String.valueOf(snackNum), snackId);
        PaySnackRequest request = new PaySnackRequest(param, new IRequestListener<PaySnackResponse>() {
            @Override
            public void onResult(PaySnackResponse response) {
                // A reply that arrives after the screen has started finishing is ignored.
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                // No reply, a failed reply and missing WeChat data all lead to the same dialog,
                // and orderId is not set.
                if (response == null || !response.isSuccess() || response.getWxData() == null ||
                        response.getWxData().getData() == null) {
                    if (errorDialog != null) {
                        errorDialog.showWithText(getResources().getString(R.string.order_pay_failture),
                                getResources().getString(R.string.pay_try_other_tip),
                                getResources().getString(R.string.sure),
                                new TorvitorDialog.ShowSingleBtnDialogListener() {
                                    @Override
                                    public void onButtonClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                    return;
                }
                SnackPayWX wxResult = response.getWxData();
                orderId = wxResult.getData().getOrderId();
                // Removing the earlier task means only one WeChat payment stays posted when pay is
                // tapped again before the first one runs.
                if (pendingPollTask != null) {
                    WXPayUtils.getInstance(SnackOrderPaymentActivity.this).getHandler(className).
                            removeCallbacks(pendingPollTask);
                }
                pendingPollTask = new Runnable() {
                    @Override
                    public void run() {
                        // The whole response goes to payWithRunnable together with a runnable that
                        // calls onPaySuccess; WXPayUtils decides when that runnable runs.
                        WXPayUtils.getInstance(SnackOrderPaymentActivity.this).payWithRunnable(response, new Runnable() {
                            @Override
                            public void run() {
                                onPaySuccess();
                            }
                        });
                    }
                };
                WXPayUtils.getInstance(SnackOrderPaymentActivity.this).getHandler(className).post(pendingPollTask);
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    private void payWithQQ() {
        // Installation and payment support are checked separately, and each failure shows its own
        // tip.
        if (!QQPayUtils.getInstance(this).isQQInstalled()) {
            Toast.makeText(this, R.string.qq_not_installed_tip, Toast.LENGTH_SHORT).show();
            hideLoading();
            return;
        }
        if (!QQPayUtils.getInstance(this).isQQPaySupported()) {
            Toast.makeText(this, R.string.qq_cannot_pay_tip, Toast.LENGTH_SHORT).show();
            hideLoading();
            return;
        }
        PaySnackParam param = PaySnackParam.create(userId, cinemaId, phoneNumber, 7, String.valueOf(snackNum), snackId);
        PaySnackRequest request = new PaySnackRequest(param, new IRequestListener<PaySnackResponse>() {
            @Override
            public void onResult(PaySnackResponse response) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                if (response == null || !response.isSuccess() || response.getQqData() == null ||
                        response.getQqData().getData() == null) {
                    if (errorDialog != null) {
                        errorDialog.showWithText(getResources().getString(R.string.order_pay_failture),
                                getResources().getString(R.string.pay_try_other_tip),
                                getResources().getString(R.string.sure),
                                new TorvitorDialog.ShowSingleBtnDialogListener() {
                                    @Override
                                    public void onButtonClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                    return;
                }

                SnackPayQQ qqResult = response.getQqData();
                if (qqResult != null) {
                    // The QQ order data goes to QQPayUtils; any QQ pay result delivered in an
                    // intent reaches onOpenResponse through onCreate or onNewIntent.
                    QQPayUtils.getInstance(SnackOrderPaymentActivity.this).paySnack(qqResult.getData());
                }
                orderId = qqResult.getData().getOrderId();
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    private void queryOrderStatus() {
        OrderParam param = OrderParam.create(orderId);
        OrderRequest request = new OrderRequest(param, new IRequestListener<OrderResponse>() {
            @Override
            public void onResult(OrderResponse response) {
                hideLoading();
                // A reply missing the order, its id or its snack info counts as a failure.
                if (response == null || response.getOrderInfo() == null ||
                        response.getOrderInfo().getOrderId() == null ||
                        response.getOrderInfo().getSnackInfo() == null) {
                    SnackPayResultFailActivity.start(SnackOrderPaymentActivity.this);
                    return;
                }

                // The phone number is saved for every complete reply, whatever its status.
                savePhoneNumber();
                String orderState = response.getOrderInfo().getStatus();
                // Status "6" opens the success screen with the order and closes this one, "2"
                // opens the processing screen, "23", "21", "26" and "11" open the failure screen,
                // and any other status opens nothing, so this screen stays.
                if ("6".equals(orderState)) {
                    SnackPayResultSuccessActivity.start(SnackOrderPaymentActivity.this, response.getOrderInfo());
                    finishPayment();
                } else if ("2".equals(orderState)) {
                    SnackPayResultLoadingActivity.start(SnackOrderPaymentActivity.this);
                } else if ("23".equals(orderState) || "21".equals(orderState) || "26".equals(orderState) ||
                        "11".equals(orderState)) {
                    SnackPayResultFailActivity.start(SnackOrderPaymentActivity.this);
                }
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    private void savePhoneNumber() {
        // With no logged-in user, nothing is stored; otherwise the order's phone number is saved
        // under the user's UID.
        WYUserInfo user = LoginManager.getInstance().getUserInfo();
        if (user != null) {
            AppPreference.getInstance().setLastPhone(user.getUID(), phoneNumber);
        }
    }

    /**
     * Drives the activity's own fields: onTick writes mm:ss to countdownView and onFinish blocks
     * further payment.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onFinish() {
            // The flag is set before 00:00 is shown, so the pay button refuses from this point on.
            countDownFinished = true;
            updateCountdown("00", "00");
            ToastAlone.show(SnackOrderPaymentActivity.this, R.string.order_paying_tip, Toast.LENGTH_LONG);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String minute;
            String second;
            long minutes;
            long seconds;
            // Example: 125000 ms gives 2 minutes and 5 seconds, padded to "02" and "05"; 599000 ms
            // gives "09" and "59".
            minutes = millisUntilFinished / 1000 / 60;
            seconds = (millisUntilFinished / 1000) % 60;
            second = seconds > 9 ? "" + seconds : "0" + seconds;
            minute = minutes > 9 ? "" + minutes : "0" + minutes;
            updateCountdown(minute, second);
        }
    }

    public void updateCountdown(String minute, String second) {
        if (countdownView != null) {
            countdownView.setText(getString(R.string.countdown_desc, minute, second));
        }
    }


    public void onPaySuccess() {
        // After showing the loading state, setting RESULT_OK and storing payType, the status query
        // runs through PayHandler's message queue instead of inside the pay callback.
        showLoading();
        setResult(RESULT_OK);
        UIConfigManager.getInstance().setLastPayType(payType);
        payHandler.sendEmptyMessage(PayHandler.MSG_PAY_SUCCESS);
    }

    public void finishPayment() {
        // Cancelling the timer stops further ticks and the end-of-countdown toast after the screen
        // closes; onDestroy calls this method as well.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.finish();
    }


    /**
     * Holds the activity through a WeakReference so that a queued message does not keep a closed
     * screen alive; MSG_PAY_SUCCESS starts queryOrderStatus.
     */
    static class PayHandler extends Handler {
        public static final int MSG_PAY_SUCCESS = 0x00010001;
        WeakReference<SnackOrderPaymentActivity> activityRef;

        PayHandler(SnackOrderPaymentActivity activity) {
            activityRef = new WeakReference<SnackOrderPaymentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SnackOrderPaymentActivity order = activityRef.get();
            switch (msg.what) {
                case MSG_PAY_SUCCESS:
                    order.queryOrderStatus();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown however the screen ends up destroyed.
        finishPayment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, and the API is created again if it is missing before
        // the new intent is passed to it.
        setIntent(intent);
        if (openApi == null) {
            openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        }
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        // Only a successful PayResponse triggers onPaySuccess; failed responses and other response
        // types are ignored.
        if (response != null && response instanceof PayResponse && ((PayResponse) response).isSuccess()) {
            onPaySuccess();
        }
    }
}
