/*
 * Shows an order whose seats are locked, works out the price to pay from discounts, bonuses and
 * pay reductions, and after a payment is reported polls the order until it resolves. onCreate
 * reads the order from saved state or intent extras, then either binds a support list passed in or
 * fetches one with loadUnpaymentAndBonus, whose callback runs bindOrderInfo and then
 * bindSupportList. The discount checkbox, the bonus list and the play type picker all change the
 * shared payMode bitmask and discountList, and each change ends in refreshPrice. A reported
 * payment reaches onSuccess, which sends message 65537 to WeakHandler; that runs pollOrderStatus,
 * which re-queues itself every 3 seconds. Leaving goes through finish, which may show a cancel
 * dialog, and ends in showLeftButtonIfHidden, which stops the timer and polling before closing.
 */
package com.tencent.movieticket.business.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.data.PayRedu;
import com.tencent.movieticket.business.data.Presell;
import com.tencent.movieticket.business.data.SeatLockedInfo;
import com.tencent.movieticket.business.data.manager.OrderNotifyDataManager;
import com.tencent.movieticket.business.utils.AlipayUtils;
import com.tencent.movieticket.business.utils.DateUtil;
import com.tencent.movieticket.business.utils.QQPayUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.utils.pay.WXPayUtils;
import com.tencent.movieticket.business.utils.TorvitorUtils;
import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.business.view.SoftInputRelativeLayout;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.QueryOrderRequest;
import com.tencent.movieticket.net.bean.QueryOrderResponse;
import com.tencent.movieticket.net.bean.UnpaymentAndBonusRequest;
import com.tencent.movieticket.net.bean.UnpaymentAndBonusResponse;
import com.tencent.movieticket.show.util.ToastUtil;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.dialog.RoundAngleImageDialog;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

/**
 * Handles clicks on the confirm button and the discount entry. Receives open-pay responses through
 * IOpenApiListener and payment callbacks through AlipayUtils.IAliPay, whose onSuccess starts
 * status polling.
 */
public class OrderPaymentActivity extends WYBaseTitleActivity implements View.OnClickListener,
        IOpenApiListener, AlipayUtils.IAliPay {
    /**
     * The locked order. It comes from the bundle, or from response.seatinfo only while it is still
     * null. Every pay method and pollOrderStatus stop with an error toast when it or its
     * sTempOrderID is missing.
     */
    SeatLockedInfo seatLockedInfo;
    private TimeCount timeCount;
    private TextView countdownView;

    String cinemaId;

    private String logTag = getClass().getSimpleName();
    private TextView discountView;
    private TextView deductionView;

    private ImageView refundIconView;
    private TextView refundMsgView;

    private TextView bonusView;
    /**
     * Bit flags passed as the flag argument to CalculationPriceHelper. Bit 1 follows the discount
     * checkbox, and bit 8 is set only through play type 12 when a pay reduction has matched.
     * Values the code assigns directly are 0, 1, 2, 4, 8 and 12, and coupon modes are OR-ed in.
     */
    int payMode;
    /**
     * The items the price is computed against. It comes from the support discount list, from
     * bonusToDiscountList, or from the coupons chosen in the bonus list, and it is set to null
     * when that selection is cleared.
     */
    List discountList;
    /**
     * Summed with presellCount and passed to updatePriceViews. bindSupportList declares locals
     * with the same names, so it writes these fields through this.
     */
    private int bonusCount = 0;
    private int presellCount = 0;
    private PlayTypeController playTypeController;
    private TextView payTotalView;
    private EditText phoneEdit;
    private ProgressiveDialog progressDialog;
    private View discountRow;
    NetLoadingView loadingView = null;
    private UnpaymentAndBonusResponse.SupportList supportList;
    private UnpaymentAndBonusResponse.ReduInfo reduInfo;
    private String phoneNumber;
    /**
     * Counts pollOrderStatus calls for the whole life of the activity and is never reset, so a
     * later onSuccess continues from the earlier count.
     */
    private int queryCount = 0;
    private RoundAngleImageDialog exitDialog;
    private RoundAngleImageDialog redeemDialog;
    private TextView totalPriceView;
    private TextView movieNameView;
    private TextView titleView;
    private TextView cinemaRoomView;
    private TextView playTimeView;
    private TextView seatView;
    CheckBox discountCheckBox;
    private BonusListViewController bonusListController;
    private boolean orderExpired;
    /**
     * Order fee divided by 100, e.g. an iTotalFee of 3550 gives 35.5; it stays 0 if the conversion
     * throws.
     */
    float totalPrice;
    /**
     * The reduction matched by the last refreshPrice, or null when none matched. A null here makes
     * hasPayRedu return false.
     */
    private PayRedu selectedPayRedu;

    /**
     * Carries message 65537 into pollOrderStatus; removeMessages on the same code stops polling.
     */
    WeakHandler handler = new WeakHandler(this);

    private SoftInputRelativeLayout softInputLayout;
    private int seatCount;
    private IOpenApi openApi;
    private View discountEntry;

    private String mpid;
    String movieName;
    int movieLength;

    /**
     * Holds the activity only through a WeakReference, so a delayed poll message does not keep a
     * collected activity reachable; once the activity is gone, messages are dropped.
     */
    static class WeakHandler extends Handler {
        WeakReference<OrderPaymentActivity> activityRef;

        WeakHandler(OrderPaymentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderPaymentActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 65537:
                    activity.pollOrderStatus();
                    break;
            }
        }
    }

    /**
     * When false, finish closes at once without offering the cancel dialog. It is read back from
     * the bundle with true as the default.
     */
    private boolean releaseSeatOnBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_payment);
        supportEnableScreenshot(true);
        // On a fresh start the intent extras stand in for the saved state, so the same key reads
        // serve both a new launch and a restore.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        seatLockedInfo = (SeatLockedInfo) savedInstanceState
                .getSerializable("SEAT_LOCKED_KEY");
        mpid = savedInstanceState
                .getString("MPID_KEY");
        movieName = savedInstanceState.getString("MOVIE_NAME_KEY");
        movieLength = savedInstanceState.getInt("MOVIE_LONG_KEY");
        cinemaId = savedInstanceState.getString("CINEMA_ID_KEY");

        setTitle(R.string.torvitor_order_payment_title);
        setLeftButtonVisibility(View.VISIBLE);
        loadingView = new NetLoadingView(this, R.id.content_view);
        playTypeController = new PlayTypeController(this, (ViewGroup) findViewById(R.id.play_type_view));
        playTypeController.setSelectListener(playTypeListener);
        findViewById(R.id.payment_confirm_button).setOnClickListener(this);

        countdownView = (TextView) findViewById(R.id.countdown);
        softInputLayout = (SoftInputRelativeLayout) findViewById(R.id.extra_content);

        // The countdown uses a bundled digital-style font, stretched to 1.2 times its width and
        // drawn in fake bold.
        Typeface numFont = Typeface.createFromAsset(getAssets(),
                "digreadout.ttf");
        countdownView.setTypeface(numFont);
        TextPaint paint = countdownView.getPaint();
        countdownView.setTextScaleX(1.2f);
        paint.setFakeBoldText(true);

        // seatCount stays 0 when there is no seat info. It is sent with the support-list request
        // and used in every price calculation.
        if (seatLockedInfo != null) {
            seatCount = SeatLockedInfo.getSeatCountByLable(seatLockedInfo.sSeatLable);
        }
        releaseSeatOnBack = savedInstanceState.getBoolean("RELEASE_SEAT_ON_BACK", releaseSeatOnBack);

        // onSaveInstanceState does not write this key, so only intent extras can supply a
        // ready-made list; otherwise the list is fetched again.
        Serializable obj = savedInstanceState.getSerializable("BONUS_DISCOUNT_LIST_KEY");
        if (obj != null) {
            UnpaymentAndBonusResponse.SupportList list = (UnpaymentAndBonusResponse.SupportList) obj;
            bindOrderInfo(seatLockedInfo, movieName);
            bindSupportList(list);
            loadingView.hide();
        } else {
            loadingView.showLoading();
            loadUnpaymentAndBonus(mpid);
        }
        setRightButtonVisibility(7);
        redeemDialog = new RoundAngleImageDialog(this);

        // Passing the launch intent lets a pay result that started this activity reach
        // onOpenResponse.
        openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialogs so their windows are released with the activity. It also cancels
        // the countdown so onTick no longer updates views, and removes queued poll messages.
        if (progressDialog != null)
            progressDialog.dismiss();
        if (exitDialog != null)
            exitDialog.dismiss();
        if (redeemDialog != null)
            redeemDialog.dismiss();
        if (timeCount != null) {
            timeCount.cancel();
        }
        handler.removeMessages(65537);
        WXPayUtils.getInstance(this).removeHandler(logTag, cleanupTask);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, and handleIntent forwards
        // any pay response that arrives while the activity is already running.
        setIntent(intent);
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        // Only a successful PayResponse starts polling; failed and other responses are ignored.
        if (response != null && response instanceof PayResponse) {
            PayResponse payResponse = (PayResponse) response;
            if (payResponse.isSuccess()) {
                onSuccess(null);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys mirror the reads in onCreate; the support list is not saved.
        outState.putSerializable("SEAT_LOCKED_KEY", seatLockedInfo);
        outState.putString("MPID_KEY", mpid);
        outState.putString("MOVIE_NAME_KEY", movieName);
        outState.putInt("MOVIE_LONG_KEY", movieLength);
        outState.putBoolean("RELEASE_SEAT_ON_BACK", releaseSeatOnBack);
        outState.putString("CINEMA_ID_KEY", cinemaId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Looks up the order and price views and fills them. bindSupportList and refreshPrice use
     * these views, so this has to run first with non-null seat info.
     */
    private void bindOrderInfo(SeatLockedInfo seatLockedInfo, String movieName) {
        if (seatLockedInfo != null) {
            movieNameView = (TextView) findViewById(R.id.text1);
            titleView = (TextView) findViewById(R.id.text_title);
            cinemaRoomView = (TextView) findViewById(R.id.cinema_room_info);
            playTimeView = (TextView) findViewById(R.id.play_time_info);
            seatView = (TextView) findViewById(R.id.seat_info);
            totalPriceView = (TextView) findViewById(R.id.total_price_info);

            discountView = (TextView) findViewById(R.id.text_discount_info);
            discountCheckBox = (CheckBox) findViewById(R.id.checkbox);
            deductionView = (TextView) findViewById(R.id.deduction_info);
            discountRow = findViewById(R.id.execrise_charge_info_layout);
            bonusView = (TextView) findViewById(R.id.text_bonus_info);
            discountEntry = findViewById(R.id.bonus_reduction_layout);
            refundMsgView = (TextView) findViewById(R.id.text_refund_info);
            refundIconView = (ImageView) findViewById(R.id.icon_refund);
            discountEntry.setOnClickListener(this);

            movieNameView.setText(movieName);
            cinemaRoomView.setText(seatLockedInfo.iCinemaName + ","
                    + seatLockedInfo.sRoom);
            playTimeView.setText(seatLockedInfo.sPlayTime);
            seatView.setText(SeatLockedInfo.formatSeat(this, seatLockedInfo.sSeatLable));

            payTotalView = (TextView) findViewById(R.id.bottom_right_text);
            phoneEdit = (EditText) findViewById(R.id.phone_number);
            // Prefills the phone field with the number stored for the logged-in user's UID, if one
            // is stored.
            WYUserInfo loginInfo = LoginManager.getInstance().getUserInfo();
            if (loginInfo != null){
                String savedPhone = AppPreference.getInstance().getPhoneNumber(loginInfo.getUID());
                if (!TextUtils.isEmpty(savedPhone)){
                    phoneEdit.setText(savedPhone);
                }
            }

            totalPrice = 0;
            // BigDecimal division by 100 keeps the exact value before it is turned into a float; a
            // non-numeric fee makes it throw, leaving 0.
            try {
                totalPrice = new BigDecimal(seatLockedInfo.iTotalFee)
                        .divide(new BigDecimal(100)).floatValue();
            } catch (Exception e) {
            }
            totalPriceView.setText("" + totalPrice);
            payTotalView.setText(getResources().getString(R.string.torvitor_unit_yuan,
                    totalPrice));
            // Draws the price rows with no bonuses, no support list and flag 0 until the support
            // list arrives.
            CalculationPriceHelper.updatePriceViews(getActivity(), bonusView, discountView, deductionView, discountRow, 0, discountCheckBox,null,0, null,null,0);

            // The lock time is in seconds and the timer takes milliseconds; a new timer starts
            // each time this method runs.
            timeCount = new TimeCount(seatLockedInfo.iLockValidTime * 1000L);
            timeCount.start();

            showRefundInfo(this.seatLockedInfo);
        }
    }

    // Counts down the seat lock time and shows it as mm:ss.
    private class TimeCount extends CountDownTimer {
        /**
         * Ticks once per second.
         */
        public TimeCount(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onFinish() {
            countdownView.setText(getString(R.string.payment_countdown, "00", "00"));
            // Once set, the confirm button only shows the expiry toast, and finish closes without
            // the cancel dialog.
            orderExpired = true;
            ToastAlone.show(getActivity(), R.string.payment_expired_tip, Toast.LENGTH_LONG);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Pads minutes and seconds to two digits, e.g. 125300 ms gives 125 s, shown as "02"
            // and "05".
            long sec = millisUntilFinished / 1000;
            String secStr = (sec % 60 > 9) ? (sec % 60) + "" : "0" + sec % 60;
            String minStr = (sec / 60 > 9) ? (sec / 60) + "" : "0" + sec / 60;
            countdownView.setText(getString(R.string.payment_countdown, minStr, secStr));
        }
    }

    private void showRefundInfo(SeatLockedInfo lockedInfo) {
        refundMsgView.setText(lockedInfo.refundMsg);
        // Non-refundable orders hide the separate icon and show the refund-no drawable inline.
        // Others show the icon and the refund-yes drawable.
        if (TorvitorUtils.isNonRefundable(lockedInfo.refundType)) {
            refundIconView.setVisibility(View.GONE);
            refundMsgView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.refund_non, 0, 0, 0);
        } else {
            refundIconView.setVisibility(View.VISIBLE);
            refundMsgView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.refund_yes, 0, 0, 0);
        }
    }

    /**
     * The discount list takes precedence and sets payMode 1 with the box checked. The bonus list
     * is converted into discountList, with payMode 2, only when no discount list was taken.
     * Presells only add to the count shown.
     */
    private void bindSupportList(UnpaymentAndBonusResponse.SupportList supportList) {
        if (supportList != null) {
            int presellCount = supportList.iPresellTotalCount;
            int discountCount = supportList.iDisTotalCount;
            int bonusCount = supportList.iBonusTotalCount;
            this.supportList = supportList;
            // payMode starts again from 0 on each bind, before the lists below raise it.
            payMode = 0;

            if (supportList.reduinfo != null) {
                reduInfo = supportList.reduinfo;
            }
            if (discountCount != 0 && supportList.getDiscountList() != null && supportList.getDiscountList().size() != 0) {
                discountList = supportList.getDiscountList();
                payMode = 1;
                // This runs before the listener below is attached, so on the first bind it does
                // not recompute the price; the refreshPrice at the end of this method does.
                discountCheckBox.setChecked(true);
            }
            if (bonusCount != 0 && supportList.bonus_list != null && supportList.bonus_list.size() != 0) {
                // The count shown is the list size, not iBonusTotalCount.
                this.bonusCount = supportList.bonus_list.size();
                if (discountList == null && supportList.bonus_list != null) {
                    discountList = CalculationPriceHelper.bonusToDiscountList(supportList.bonus_list);
                    if (discountList != null)
                        payMode = 2;
                }
            }
            if (presellCount != 0 && supportList.presell_list != null && supportList.presell_list.size() != 0) {
                // Only presells reporting isAvailable are counted.
                for (Presell presell : supportList.presell_list) {
                    if (presell.isAvailable()) {
                        this.presellCount ++;
                    }
                }
            }

            discountCheckBox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // When bit 4 is set, checking adds bit 1 and unchecking drops back to
                            // 4, e.g. 4 becomes 5 and back. Otherwise the mode becomes 1 or 0, and
                            // discountList is cleared either way.
                            if ((payMode & 4) != 0)
                                payMode = b ? (payMode | 1) : 4;
                            else {
                                payMode = b ? 1 : 0;
                                discountList = null;
                            }
                            refreshPrice(totalPrice, discountList, payMode);
                        }
                    });
            // The controller and its listener are created once; later binds reuse them.
            if (bonusListController == null) {
                bonusListController = new BonusListViewController(this, softInputLayout, supportList, seatCount);
                bonusListController.setBonusSelectListener(new BonusListViewController.BonusSelectListener() {
                    @Override
                    public void onBonusSelected(final BonusListViewController.SelectedCouponInfo selectedItem) {
                        // An empty selection keeps only bit 8 if it was set, otherwise falls back
                        // to the checkbox state; discountList is cleared.
                        if (selectedItem == null || selectedItem.coupons == null || selectedItem.coupons.size() == 0) {
                            if ((payMode & 8) != 0)
                                payMode = 8;
                            else
                                payMode = discountCheckBox.isChecked() ? 1 : 0;
                            discountList = null;
                        } else {
                            // Coupons carrying bit 2 cannot be combined with the checked discount,
                            // so the user is asked first. The return skips the refresh; cancelling
                            // leaves the old state unchanged.
                            if (discountCheckBox.isChecked() && selectedItem != null && (selectedItem.payMode & 2) != 0) {
                                TorvitorDialog.Builder builder = new TorvitorDialog.Builder(getActivity());
                                builder.setMessage(R.string.cancel_discount_tip);
                                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Unchecking first runs the checkbox listener, which
                                        // refreshes the price. Its mode and list are then
                                        // overwritten by the coupon's, and the price is refreshed
                                        // again.
                                        discountCheckBox.setChecked(false);
                                        payMode = selectedItem != null ? selectedItem.payMode : 0;
                                        discountList = selectedItem != null ? selectedItem.coupons : null;
                                        refreshPrice(totalPrice, discountList, payMode);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                                return;
                            } else {
                                if ((payMode & 8) != 0) {
                                    // Combines the coupon mode with bit 8 but lets bit 2 win. For
                                    // example, coupon mode 2 gives 10, which collapses to 2, while
                                    // coupon mode 4 gives 12.
                                    payMode = selectedItem != null ? (selectedItem.payMode | 8) : 8;
                                    if ((payMode & 2) != 0 && (payMode & 8) != 0)
                                        payMode = 2;
                                    discountList = selectedItem != null ? selectedItem.coupons : null;
                                } else {
                                    // Takes the coupon mode and keeps bit 1 if the box is checked,
                                    // e.g. coupon mode 4 with the box checked gives 5.
                                    payMode = selectedItem != null ? selectedItem.payMode : 1;
                                    discountList = selectedItem != null ? selectedItem.coupons : null;
                                    if (discountCheckBox.isChecked())
                                        payMode |=  1;
                                }
                            }

                        }
                        refreshPrice(totalPrice, discountList, payMode);
                    }
                });

            }
            refreshPrice(this.totalPrice, discountList, payMode);
        }
    }

    /**
     * Callers pass totalPrice as unitPrice. The helper computes the price for the items and flags,
     * then a matching pay reduction is looked up. The reduction is subtracted only when bit 8 is
     * set, so its tip can show without changing the total.
     */
    final void refreshPrice(float unitPrice, List discountItems, int flag) {
        float originPrice = CalculationPriceHelper.calculatePrice(unitPrice, discountItems, supportList, flag, seatCount, 4);
        PayRedu redu = CalculationPriceHelper.matchPayRedu(unitPrice, originPrice, supportList, flag);
        String reduTip = null;
        boolean canUseRedu = false;
        if (redu != null){
            reduTip = redu.payWord;
            canUseRedu = true;
        }
        // Replaced on every refresh, which is what hasPayRedu and the play type listener read.
        selectedPayRedu = redu;
        playTypeController.setPayReduTip(reduTip, canUseRedu);
        float discount = originPrice;
        if ((flag & 8) != 0){
            discount = CalculationPriceHelper.applyPayRedu(originPrice, redu);
        }
        CalculationPriceHelper.updatePriceViews(getActivity(), bonusView,discountView,deductionView,discountRow,bonusCount + presellCount, discountCheckBox, supportList, seatCount, reduInfo, discountItems, flag);
        payTotalView.setText(getResources().getString(R.string.torvitor_unit_yuan,
                discount));
    }

    /**
     * Needs a temp order id; without one it shows an error toast and returns, leaving the loading
     * view visible.
     */
    private void loadUnpaymentAndBonus(String mpid) {
        if (seatLockedInfo == null || TextUtils.isEmpty(seatLockedInfo.sTempOrderID)) {
            ToastAlone.show(this, R.string.error_devs, Toast.LENGTH_SHORT);
            return;
        }
        UnpaymentAndBonusRequest request = new UnpaymentAndBonusRequest(mpid, seatLockedInfo.sTempOrderID, cinemaId, seatCount + "");
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<UnpaymentAndBonusRequest, UnpaymentAndBonusResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status, UnpaymentAndBonusRequest request, UnpaymentAndBonusResponse response) {
                loadingView.hide();
                // On success the order views are bound before the support list, because
                // bindSupportList uses views looked up there. A failed request shows the error
                // state instead.
                if (status.isSucceed() && response != null) {
                    if (response.seatinfo != null && seatLockedInfo == null) {
                        seatLockedInfo = response.seatinfo;
                    }
                    bindOrderInfo(seatLockedInfo, movieName);
                    bindSupportList(response.bonus_discount_list);
                } else {
                    loadingView.showError(getResources().getString(R.string.torvitor_loading_error));
                }
                return false;
            }
        });
    }

    /**
     * Builds the cancel-order dialog once and returns it without showing it. Its confirm button
     * logs a TCAgent event and closes the page through showLeftButtonIfHidden.
     */
    private TorvitorDialog showRightButtonIfHidden() {
        if (exitDialog == null) {
            exitDialog = new RoundAngleImageDialog(this);
            exitDialog.setup(getResources().getString(R.string.torvitor_tip),
                    getResources().getString(R.string.torvitor_order_cancel_tip),
                    getResources().getString(R.string.torvitor_order_cancel_content),
                    getResources().getString(R.string.torvitor_order_confirm_cancel),
                    new TorvitorDialog.ShowDialogListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            TCAgent.onEvent(OrderPaymentActivity.this, "ORDER_PAYMENT_CANCEL");
                            showLeftButtonIfHidden();
                        }

                        @Override
                        public void onDismissClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
        return exitDialog;
    }

    /**
     * Type 12 with a matched reduction cannot be combined with bits 1 or 2, so the redeem dialog
     * is offered and payMode waits for its confirm. Otherwise bit 8 is added, giving 12 if bit 4
     * is set, or 8. Any other type drops bit 8, so 12 becomes 4 and 9 becomes 0.
     */
    private PlayTypeController.PlayTypeSelectListener playTypeListener = new PlayTypeController.PlayTypeSelectListener() {
        @Override
        public void onPlayTypeSelected(int playType) {
            if (playType == 12 && hasPayRedu()){
                if ((payMode & 2) != 0 || (payMode & 1) != 0) {
                    showRedeemDialog();
                    return;
                }
                else {
                    payMode = (payMode & 4) != 0 ?
                            12 : 8;
                    refreshPrice(totalPrice, discountList, payMode);
                }
            }else {
                if ((payMode & 8) != 0)
                    payMode = (payMode & 4) != 0 ?
                            4 : 0;
                refreshPrice(totalPrice, discountList, payMode);
            }
        }
    };

    /**
     * Needs a non-empty reduction list and a reduction matched by the last refreshPrice.
     */
    final boolean hasPayRedu(){
        return supportList != null && supportList.getPayredulist() != null && supportList.getPayredulist().size() > 0 && selectedPayRedu != null;
    }

    /**
     * On confirm, the box is unchecked, which also runs the checkbox listener. The mode is then
     * set to 12 when bit 4 is present, keeping discountList, or to 8 with discountList cleared.
     */
    final void showRedeemDialog() {
        if (redeemDialog != null) {
            redeemDialog.setup(getResources().getString(R.string.torvitor_tip),
                    getResources().getString(R.string.torvitor_redeem_message),
                    getResources().getString(R.string.torvitor_redeem_dismiss),
                    getResources().getString(R.string.torvitor_redeem_continue),
                    new TorvitorDialog.ShowDialogListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            discountCheckBox.setChecked(false);
                            if ((payMode & 4) != 0){
                                payMode = 12;
                            } else {
                                discountList = null;
                                payMode = 8;
                            }
                            refreshPrice(totalPrice, discountList, payMode);
                            dialog.dismiss();
                        }

                        @Override
                        public void onDismissClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
            redeemDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payment_confirm_button:
                if (orderExpired) {
                    ToastAlone.show(this, R.string.payment_expired_tip, Toast.LENGTH_LONG);
                } else {
                    submitPayment();
                }
                break;
            case R.id.bonus_reduction_layout:
                TCAgent.onEvent(this, "ORDER_PAYMENT_DISCOUNT");
                if (bonusListController != null)
                    bonusListController.show(new BonusListViewController.SelectedCouponInfo(payMode, discountList));
                break;
        }
    }

    /**
     * The phone check runs before anything is shown. The progress dialog opens before payByType,
     * and each early return in the pay methods hides it again.
     */
    private void submitPayment() {
        if (!checkPhoneNumber()) {
            Toast.makeText(this, R.string.torvitor_phone_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        TCAgent.onEvent(this, "CLICK_PAYMENT_BUY");
        showProgress(R.string.payment_cmy_open_order_notice);
        payByType();
    }

    private void payByType() {
        // Picks the pay method from the selected play type: 2, 1, 7 or 12.
        switch (playTypeController.getSelectedType()) {
            case 2:
                payByAlipay();
                break;
            case 1:
                payByWeChat();
                break;
            case 7:
                payByQQ();
                break;
            case 12:
                payByCard();
                break;
        }
    }

    /**
     * Checks the order id and reads the phone number; selectedPayRedu is used only while bit 8 is
     * set.
     */
    private void payByCard() {
        if (seatLockedInfo == null || TextUtils.isEmpty(seatLockedInfo.sTempOrderID)) {
            hideProgress();
            ToastAlone.show(this, R.string.error_devs, Toast.LENGTH_SHORT);
            return;
        }
        phoneNumber = phoneEdit.getText().toString();
        if (selectedPayRedu != null && (payMode & 8) != 0){
        }
    }

    private void payByAlipay() {
        if (seatLockedInfo == null || TextUtils.isEmpty(seatLockedInfo.sTempOrderID)) {
            hideProgress();
            ToastAlone.show(this, R.string.error_devs, Toast.LENGTH_SHORT);
            return;
        }
        phoneNumber = phoneEdit.getText().toString();
    }

    private void payByQQ() {
        // Checks in order: the QQ app is installed, then it supports pay, then the order id. Each
        // failure hides the progress dialog with its own message.
        if (!QQPayUtils.getInstance(this).isMobileQQInstalled()) {
            Toast.makeText(this, R.string.mobile_qq_not_install, Toast.LENGTH_SHORT).show();
            hideProgress();
        } else if (!QQPayUtils.getInstance(this).isPaySupported()) {
            Toast.makeText(this, R.string.mobile_qq_lower, Toast.LENGTH_SHORT).show();
            hideProgress();
        } else if (seatLockedInfo == null || TextUtils.isEmpty(seatLockedInfo.sTempOrderID)) {
            hideProgress();
            ToastAlone.show(this, R.string.error_devs, Toast.LENGTH_SHORT);
            return;
        } else {
            phoneNumber = phoneEdit.getText().toString();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void payByWeChat() {
        // A missing WeChat install hides the progress dialog and shows the version message before
        // the order is checked.
        if (!WXPayUtils.getInstance(this).isWXInstalled()){
            hideProgress();
            Toast.makeText(OrderPaymentActivity.this,
                    R.string.wepay_version_is_low, Toast.LENGTH_SHORT).show();
            return;
        }
        if (seatLockedInfo == null || TextUtils.isEmpty(seatLockedInfo.sTempOrderID)) {
            hideProgress();
            ToastAlone.show(this, R.string.error_devs, Toast.LENGTH_SHORT);
            return;
        }
        phoneNumber = phoneEdit.getText().toString();

    }

    /**
     * An empty field shows its own toast. Otherwise exactly 11 digits are required, so a 10-digit
     * entry or one with a space fails.
     */
    private boolean checkPhoneNumber() {
        String phoneNumber = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getActivity(), R.string.torvitor_mobile_hint, Toast.LENGTH_SHORT).show();
            return false;
        }
        return TextUtils.isDigitsOnly(phoneNumber) && phoneNumber != null && phoneNumber.length() == 11;
    }

    // Polls the order state; from the third poll on the success page opens without an order result.
    private void pollOrderStatus() {
        // Counted before validation, so a poll that stops on missing order info still uses up one
        // attempt.
        queryCount++;
        if (seatLockedInfo == null || TextUtils.isEmpty(seatLockedInfo.sTempOrderID)) {
            ToastAlone.show(this, R.string.error_devs, Toast.LENGTH_SHORT);
            return;
        }
        // The first and second calls send a query; the third opens the success page with no order
        // data and closes this page, so at most two queries are sent.
        if (queryCount >= 3) {
            PayResultSuccessActivity.start(this, movieName, cinemaId,
                    seatLockedInfo, null, true, null);
            showLeftButtonIfHidden();
        } else {
            ApiManager.getInstance().getAsync(new QueryOrderRequest("", seatLockedInfo.sTempOrderID), new ApiManager.ApiListener<QueryOrderRequest, QueryOrderResponse>() {
                @Override
                public boolean onComplete(Object sender, ApiManager.ErrorStatus status, QueryOrderRequest request, QueryOrderResponse response) {
                    if (status.isSucceed() && response != null) {
                        // Only state "6" with a non-empty order id counts as paid here. The
                        // success page gets the response data, which then has missing name,
                        // cinema, show date and length filled from local values before it is
                        // stored for order notices.
                        if (response.data != null && !TextUtils.isEmpty(response.data.getOrderId()) && "6".equals(response.data.state)) {
                            PayResultSuccessActivity.start(OrderPaymentActivity.this, movieName, cinemaId,
                                    seatLockedInfo, response.data, false, null);

                            // Errors while filling in fields or storing the notice are only
                            // printed, so the page still closes below.
                            try {
                                if (TextUtils.isEmpty(response.data.movie_name)) {
                                    response.data.movie_name = movieName;
                                }
                                if (TextUtils.isEmpty(response.data.cinema_name)) {
                                    response.data.cinema_name = seatLockedInfo.iCinemaName;
                                }
                                if (response.data.show_date == 0) {
                                    // show_date is kept in seconds, so the parsed play-time
                                    // milliseconds are divided by 1000.
                                    response.data.show_date = DateUtil.parseToMillis(seatLockedInfo.sPlayTime) / 1000;
                                }
                                if (response.data.longs == 0) {
                                    response.data.longs = movieLength;
                                }
                                OrderNotifyDataManager.getInstance().addOrderNotify(response.data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            showLeftButtonIfHidden();
                            return false;
                        } else if (response.data != null && ("11".equals(response.data.state) || "26".equals(response.data.state)
                                || "21".equals(response.data.state) || "23".equals(response.data.state))){
                            PayResultFailActivity.start(OrderPaymentActivity.this);
                            return false;
                        }
                    }
                    // A failed request, a null response or any other state queues the next poll in
                    // 3 seconds.
                    handler.sendEmptyMessageDelayed(65537,
                            3000L);
                    return false;
                }
            });
        }
    }

    /**
     * Hides the dialog but keeps it for reuse; onDestroy dismisses it.
     */
    public void hideProgress() {
        if (progressDialog != null)
            progressDialog.hide();
    }

    /**
     * Creates the dialog on first use. Any exception from creating or showing it is printed, not
     * thrown.
     */
    private void showProgress(int resid) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressiveDialog(this);
            }

            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String host) {
        TCAgent.onEvent(this, "ORDER_PAY_SUC");
        showProgress(R.string.torvitor_pay_success_fetching_order_status);
        setResultCode(Activity.RESULT_OK);
        handler.sendEmptyMessage(65537);
    }

    @Override
    public void onFailure(String host) {}
    private Runnable cleanupTask;
    @Override
    public void onProcessing(String processingMsg) {
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void finish() {
        if (bonusListController != null && bonusListController.isShowing())
            bonusListController.hide();
        else if (showRightButtonIfHidden().isShowing() || orderExpired ||!releaseSeatOnBack) {
            if (timeCount != null) {
                timeCount.cancel();
            }
            showLeftButtonIfHidden();
        } else {
            showRightButtonIfHidden().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0x1111 with RESULT_OK is handled. A true "jd_pay_result" extra starts
        // polling, false shows a failure toast, and null data is ignored.
        if (resultCode == RESULT_OK && requestCode == 0x1111) {
            if (data != null) {
                boolean isJdPaySucc = data.getBooleanExtra("jd_pay_result", false);
                if (isJdPaySucc) {
                    onSuccess(null);
                } else {
                    ToastUtil.show(this, R.string.torvitor_pay_failed);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (bonusListController != null && bonusListController.isShowing())
            bonusListController.hide();
        else {
            try {
                super.onBackPressed();
            } catch (RuntimeException e) {
                finish();
            }
        }
    }

    /**
     * The real close path: it stops polling, removes the WXPayUtils handler and cancels the
     * countdown, then calls super.finish, bypassing the dialog logic in finish.
     */
    public void showLeftButtonIfHidden() {
        handler.removeMessages(65537);
        WXPayUtils.getInstance(this).removeHandler(logTag, cleanupTask);
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.finish();
    }
}
