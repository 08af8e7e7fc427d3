/*
 * Runs the checkout screen for a set of locked seats. It reads the lock details passed by start or
 * restored from saved state, runs a seat-lock countdown, loads snacks and then the available
 * discounts, and shows a confirm fragment and then a payment fragment in one container. The
 * fragments call back through onFragmentAction, which stores the chosen snacks and text parameter,
 * fills default discounts, opens the discount screens, or routes a payment id to one of the pay
 * methods. Each pay method posts a pay-center request built from the same shared fields and lists.
 * Success leads to onPaySuccess, which polls the order detail through WeakHandler until a final
 * status or a third call, then opens a result screen and closes through closeActivity.
 */
package com.tencent.movieticket.business.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.C;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.SnackListRequest;
import com.tencent.movieticket.base.net.bean.SnackListResponse;
import com.tencent.movieticket.base.net.bean.UnpaymentAndBonusRequest;
import com.tencent.movieticket.base.net.bean.UnpaymentAndBonusResponse;
import com.tencent.movieticket.base.page.BaseFragmentActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.PayGewaraParameter;
import com.tencent.movieticket.business.data.SeatLockedInfo;
import com.tencent.movieticket.business.data.manager.OrderNotifyDataManager;
import com.tencent.movieticket.cinema.detail.SnackPayResultFailActivity;
import com.tencent.movieticket.film.network.card.MovieCardParam;
import com.tencent.movieticket.film.network.card.MovieCardRequest;
import com.tencent.movieticket.film.network.card.MovieCardResponse;
import com.tencent.movieticket.pay.coupon.BonusActivity;
import com.tencent.movieticket.pay.coupon.CouponHelper;
import com.tencent.movieticket.pay.coupon.PayReduActivity;
import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.tencent.movieticket.pay.coupon.model.PayRedu;
import com.tencent.movieticket.pay.coupon.model.PointCard;
import com.tencent.movieticket.pay.model.PayDataAlipay;
import com.tencent.movieticket.pay.model.PayDataGeWara;
import com.tencent.movieticket.pay.model.PayDataJD;
import com.tencent.movieticket.pay.model.PayDataQQ;
import com.tencent.movieticket.pay.model.PayDataWeixin;
import com.tencent.movieticket.pay.network.PayCenterParam;
import com.tencent.movieticket.pay.network.PayCenterRequest;
import com.tencent.movieticket.pay.network.PayCenterResponse;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.tencent.movieticket.setting.network.MyOrderDetailParam;
import com.tencent.movieticket.setting.network.MyOrderDetailRequest;
import com.tencent.movieticket.setting.network.MyOrderDetailResponse;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.pay.AlipayUtils;
import com.tencent.movieticket.utils.pay.QQPayUtils;
import com.tencent.movieticket.utils.pay.WXPayUtils;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.dialog.RoundAngleImageDialog;
import com.tencent.movieticket.view.dialog.SingleButtonDialog;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for the back-button click, QQ open-API responses (onOpenResponse), fragment actions
 * (onFragmentAction) and the IAliPay callbacks (onPaySuccess, onPayFailure, onPayPending). All of
 * them work on the shared fields declared below.
 */
public class OrderConfirmActivity extends BaseFragmentActivity
        implements View.OnClickListener, IOpenApiListener, OnFragmentInteractionListener,
        AlipayUtils.IAliPay {
    /**
     * Bundle keys used by start, onSaveInstanceState and onCreate. LOCK_END_KEY is written only by
     * onSaveInstanceState, so on a first launch onCreate works out the lock end from the lock time
     * instead.
     */
    private static final String SEAT_LOCKED_KEY = "SEAT_LOCKED_KEY";
    private static final String MPID_KEY = "MPID_KEY";
    private static final String MOVIE_NAME_KEY = "MOVIE_NAME_KEY";
    private static final String MOVIE_ID_KEY = "MOVIE_ID_KEY";
    private static final String MOVIE_LONG_KEY = "MOVIE_LONG_KEY";
    private static final String CINEMA_ID_KEY = "CINEMA_ID_KEY";
    private static final String UNPAY_ORDER_ID_KEY = "UNPAY_ORDER_ID_KEY";
    private static final String RELEASE_SEAT_ON_BACK = "RELEASE_SEAT_ON_BACK";
    private static final String LOCK_END_KEY = "LOCK_END_KEY";
    /**
     * Message code that WeakHandler turns into a queryOrderStatus call. onPaySuccess sends it at
     * once, and each poll that ends without a final status sends it again after 3000 ms.
     */
    private final static int WXRETRY = 65537;
    /**
     * Created as a field on the thread that builds the activity, so its messages run on that
     * thread's looper. It holds the activity only weakly, so a pending poll does not keep a closed
     * screen alive.
     */
    private WeakHandler handler = new WeakHandler(this);

    private String mpId;
    private String movieName;
    private String movieId;
    private String cinemaId;
    /**
     * Passed to both fragments and also used to fill a zero movie length in the order detail after
     * payment.
     */
    private int movieLength;
    /**
     * Supplies the temporary order id used by every pay-center and order-detail request. Each
     * request method checks that id first and stops with a toast when it is empty.
     */
    private SeatLockedInfo seatLockedInfo;
    /**
     * Used as the key for the WXPayUtils handler, so wxPayRunnable is always removed from the same
     * handler it was posted to.
     */
    private String tagName = getClass().getSimpleName();
    /**
     * The last launch task posted by payByWeixin. It is kept so that a new attempt can remove a
     * task that has not run yet.
     */
    private Runnable wxPayRunnable;
    /**
     * Counts queryOrderStatus calls. The third call gives up polling and opens the result screen
     * without order details.
     */
    private int retryCount = 0;
    /**
     * Created in onCreate only when the seat info has a lock time. It is cancelled in finish,
     * closeActivity and onDestroy.
     */
    private TimeCount lockCountDown;
    /**
     * End of the seat lock on the SystemClock.elapsedRealtime scale, in ms. It is saved so a
     * recreated screen resumes the same countdown.
     */
    private long lockEndTime;
    /**
     * Number of seats, from the seat label in onCreate. It is passed to the discount screens and
     * to CouponHelper, and it is the per-seat divisor in applyCouponResult.
     */
    private int seatCount;
    /**
     * Unit price times seat count, kept as a decimal string. For a unit price of 3500 and two
     * seats it is "7000". Point cards and pay reductions receive it when discounts are applied.
     */
    private String totalFee = "0";
    /**
     * Card fetched through a scanned code in requestMovieCard. It is passed to BonusActivity and
     * cleared by showPaymentFragment.
     */
    private PointCard pointCard;
    /**
     * Discount taken from the seat info in onCreate. applyCardDiscount copies it onto point cards
     * only when the seat's card has status 4.
     */
    private float cardDiscount;
    /**
     * Null until onCreate. loadSnacks and loadUnpaidOrder call it without a null check, so they
     * must only run after onCreate has set it.
     */
    private NetLoadingView loadingView = null;
    /**
     * The next two lists are untyped and shared. Result bundles replace them outright,
     * showPaymentFragment and action 1 clear and refill them in place, and every pay-center
     * request sends them. Entries are cast to PayRedu and ICoupon where used.
     */
    private List payReduList;
    private List bonusCoupons;
    /**
     * QQ open-API handle, created in onCreate or lazily in onNewIntent. Its handleIntent routes
     * responses to onOpenResponse.
     */
    private IOpenApi openApi;
    /**
     * Discount lists returned by loadUnpaidOrder. While it is null, getPaymentType returns 0, both
     * counts return 0 and CouponHelper receives null.
     */
    private UnpaymentAndBonusResponse.SupportList supportList;
    /**
     * String taken from args[0] of fragment action 1. It is sent in every pay-center request and,
     * after a confirmed order, passed to setLastPhone under the user's UID.
     */
    private String payParameter;
    /**
     * Snacks the user picked (args[1] of action 1). snackList below is the full list loaded for
     * the cinema and handed to the confirm fragment.
     */
    private ArrayList<SnackListResponse.SnackData> selectedSnacks;
    private ArrayList<SnackListResponse.SnackData> snackList;
    /**
     * Created in onCreate and used to show payment errors. Each pay method shows it only when it
     * is non-null.
     */
    private SingleButtonDialog singleButtonDialog;
    /**
     * Leave-confirmation dialog, created lazily by getSingleDialog and dismissed in onDestroy.
     */
    private RoundAngleImageDialog roundAngleDialog;
    /**
     * Can become null when the extras lack the key. Its uses go through TextUtils.isEmpty checks
     * or are passed on to requests and screens.
     */
    private String unpaidOrderId = "";
    /**
     * Set only by TimeCount.onFinish. Once set, onFragmentAction rejects every action and finish
     * closes without asking.
     */
    private boolean orderExpired;//标记 订单是否已失效
    /**
     * Set in loadUnpaidOrder and passed to each new payment fragment.
     */
    private boolean hasUnpaidBonus = false;

    /**
     * Last id given to dispatchPayment. onPaySuccess saves it as the last pay type.
     */
    private int payType;

    /**
     * Arguments of the last fragment action 1. showPaymentFragment uses them to rebuild the
     * payment fragment after a payment error.
     */
    private Object[] pendingArgs;

    /**
     * When false, finish skips the leave dialog and closes at once.
     */
    private boolean releaseSeatOnBack = true;

    /**
     * Packs the arguments under the same keys that onCreate and onSaveInstanceState use, then
     * starts this screen for a result with request code 4097 through AnimaUtils.
     */
    public static void start(Activity from, String cinemaId, String movieName, int movieLength,
                             String mpId,
                             SeatLockedInfo seatLockedInfo, String unpaidOrderId,
                             boolean releabeSeatOnBack, String movieId) {
        Intent intent = new Intent(from, OrderConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(SEAT_LOCKED_KEY, seatLockedInfo);
        bundle.putString(MPID_KEY, mpId);
        bundle.putString(MOVIE_NAME_KEY, movieName);
        bundle.putString(UNPAY_ORDER_ID_KEY, unpaidOrderId);
        bundle.putInt(MOVIE_LONG_KEY, movieLength);
        bundle.putBoolean(RELEASE_SEAT_ON_BACK, releabeSeatOnBack);
        bundle.putString(CINEMA_ID_KEY, cinemaId);
        bundle.putString(MOVIE_ID_KEY, movieId);
        intent.putExtras(bundle);
        AnimaUtils.startActivityForResultWithAnim(from, intent, 4097);
    }

    /**
     * Receives the id from args[0] of fragment action 3. 16 calls payByWeixin, 1 payByAlipay, 256
     * payByQQ and 4096 payByJd. 65536, 1048576 and 16777216 go through payWithType with channel
     * codes 20, 28 and 27 and a title string. The progress shown by onFragmentAction stays up
     * until the chosen method dismisses it.
     */
    private void dispatchPayment(int id) {
        switch (id) {
            case 16:
                payByWeixin();
                break;
            case 1:
                payByAlipay();
                break;
            case 256:
                payByQQ();
                break;
            case 65536:
                payWithType(20, getString(R.string.pay_pcredit));
                break;
            case 1048576:
                payWithType(28,getString(R.string.pay_credit));
                break;
            case 4096:
                payByJd();
                break;
            case 16777216:
                payWithType(27,getString(R.string.pay_bdpay));
                break;
        }

        // Stored after the switch, so an id that matches no case starts no payment but is still
        // recorded.
        payType = id;
    }

    /**
     * Shared by three payment ids. The channel code becomes the pay type in the pay-center
     * request, and the title is handed to the H5 page.
     */
    private void payWithType(int payType,String title) {
        // Every pay method starts with this guard. Without a temporary order id there is nothing
        // to pay, so it drops the progress and shows a toast.
        if (seatLockedInfo == null || TextUtils.isEmpty(seatLockedInfo.getSTempOrderID())) {
            dismissProgress();
            ToastAlone.show(OrderConfirmActivity.this, R.string.error_order_id_is_null, Toast.LENGTH_SHORT);
            return;
        }

        // The request takes the current payParameter, discount lists and snacks, so later changes
        // to those fields do not affect a request already sent.
        PayCenterParam param = PayCenterParam.create(seatLockedInfo.getSTempOrderID(),
                                                     payType,
                                                     payParameter, payReduList, bonusCoupons,
                                                     selectedSnacks);
        RequestManager.getInstance().submitRequest(
                new PayCenterRequest(param, new IRequestListener<PayCenterResponse>() {
                    @Override
                    public void onResult(PayCenterResponse r) {
                        // The response can arrive after the screen has closed, and then no dialog
                        // or activity should be started.
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgress();
                        // A null or failed response, or one without payment info, shows the error
                        // dialog. Its button returns to the payment options through
                        // showPaymentFragment.
                        if (r == null || !r.isSuccess() || r.getGeWaraData() == null
                                || r.getGeWaraData().getPaymentInfo() == null) {
                            if (singleButtonDialog != null) {
                                singleButtonDialog.showWithText(
                                        getResources().getString(R.string.payment_error),
                                        getResources().getString(R.string.payment_error_tip),
                                        getResources().getString(R.string.payment_error_confirm),
                                        new TorvitorDialog.ShowSingleBtnDialogListener() {
                                            @Override
                                            public void onButtonClick(Dialog v) {
                                                v.dismiss();
                                                showPaymentFragment();
                                            }
                                        });
                            }
                        } else {
                            PayDataGeWara geWara = r.getGeWaraData();
                            // A pay status of "1" skips the external step and goes straight to
                            // onPaySuccess. Any other status opens the H5 page, and its result
                            // returns to onActivityResult under request code 4370.
                            if ("1".equals(geWara.getPaymentInfo().getPayStatus())) {
                                onPaySuccess(null);
                            } else {
                                PayGewaraParameter parameter = new PayGewaraParameter();
                                parameter.orderId = geWara.getPaymentInfo().getOrderId();
                                parameter.redirect_url = geWara.getEasy_payment_link();
                                PayGewaraH5Activity.start(OrderConfirmActivity.this, parameter,title,4370);
                            }
                        }
                    }
                }));
    }

    private void handleResultIntent(final Intent result) {
        String action = result.getStringExtra(":scan");
        boolean isScanCardCode = !TextUtils.isEmpty(action);
        if (isScanCardCode) {
            String qrcode = Uri.parse(action).getQueryParameter("fcode");
            requestMovieCard(result, qrcode, unpaidOrderId);
            return;
        }
        Bundle bundle = result.getExtras();
        payReduList = (List) bundle.getSerializable(":payredus");
        bonusCoupons = (List) bundle.getSerializable(":bouns");
        if (bonusCoupons != null && !bonusCoupons.isEmpty()) {
            // Entries with coupon type 9 are cast to PointCard and given the current total fee
            // and, if it applies, the card discount before the fragment sees them.
            for (int j = 0; j < bonusCoupons.size(); j++) {
                ICoupon coupon = (ICoupon) bonusCoupons.get(j);
                if (coupon.getCouponType() == 9) {
                    ((PointCard) coupon).setiTotalFee(totalFee);
                    applyCardDiscount((PointCard) coupon);
                }
            }
        }
        boolean isSelectRadioRate = bundle.getBoolean(":dis");
        // The payment fragment is looked up by tag. If it is not present the lists are still
        // replaced, but nothing is redrawn until the fragment is rebuilt.
        OrderPaymentFragment f = (OrderPaymentFragment) getSupportFragmentManager()
                .findFragmentByTag(
                        "ORDER_PAYMENT");
        if (f != null) {
            f.setPayData(payReduList, bonusCoupons, selectedSnacks,
                         isSelectRadioRate);
        }
    }

    /**
     * Asks the server for the card behind a scanned code, tied to the unpaid order id. The lists
     * in the original result intent are read only after an active card arrives.
     */
    private void requestMovieCard(final Intent result, String fcode, String orderId) {
        MovieCardParam movieCardParam = MovieCardParam.create(fcode);
        movieCardParam.orderId(orderId);
        RequestManager.getInstance()
                .submitRequest(
                        new MovieCardRequest(movieCardParam,
                                             new IRequestListener<MovieCardResponse>() {
                                                 @Override
                                                 public void onResult(MovieCardResponse mr) {
                                                     // A null response and a missing or inactive card
                                                     // both show a toast and log the same analytics
                                                     // event. The current discounts are left unchanged.
                                                     if (mr == null) {
                                                         Toast.makeText(OrderConfirmActivity.this,
                                                                        getString(
                                                                                R.string.request_fail_card),
                                                                        Toast.LENGTH_SHORT).show();
                                                         TCAgent.onEvent(OrderConfirmActivity.this,
                                                                         "30570");
                                                     } else {
                                                         PointCard card = mr.getCard();
                                                         if (card == null || !card.isActive()) {
                                                             Toast.makeText(OrderConfirmActivity.this,
                                                                            getString(
                                                                                    R.string.request_fail_card_useless),
                                                                            Toast.LENGTH_SHORT).show();
                                                             TCAgent.onEvent(
                                                                     OrderConfirmActivity.this,
                                                                     "30570");
                                                         } else {
                                                             // An active card becomes pointCard and gets the
                                                             // total fee and card discount before it is added to
                                                             // the list.
                                                             pointCard = card;
                                                             pointCard.setiTotalFee(totalFee);
                                                             applyCardDiscount(pointCard);
                                                             Bundle bundle = result.getExtras();
                                                             payReduList = (List) bundle
                                                                     .getSerializable(":payredus");
                                                             bonusCoupons = (List) bundle
                                                                     .getSerializable(":bouns");
                                                             // The bonus list is emptied, or created when
                                                             // missing, so the scanned card becomes its only
                                                             // entry. Pay reductions from the intent are kept as
                                                             // they are.
                                                             if (bonusCoupons != null
                                                                     && bonusCoupons.size() > 0) {
                                                                 bonusCoupons.clear();
                                                             } else {
                                                                 bonusCoupons = new ArrayList<ICoupon>();
                                                             }
                                                             bonusCoupons.add(pointCard);
                                                             // The flag is set after adding, but the list holds
                                                             // the same object, so the fragment sees it.
                                                             card.setGroupHead(true);
                                                             boolean isSelectRadioRate = bundle
                                                                     .getBoolean(":dis");
                                                             OrderPaymentFragment f = (OrderPaymentFragment) getSupportFragmentManager()
                                                                     .findFragmentByTag(
                                                                             "ORDER_PAYMENT");
                                                             if (f != null) {
                                                                 f.setPayData(payReduList,
                                                                              bonusCoupons,
                                                                              selectedSnacks,
                                                                              isSelectRadioRate);
                                                             }
                                                             TCAgent.onEvent(
                                                                     OrderConfirmActivity.this,
                                                                     "30571");
                                                         }
                                                     }
                                                 }
                                             }));
    }

    /**
     * Applies only when the locked seats carry a card whose status is 4. In every other case the
     * point card keeps its own discount and seat count.
     */
    private void applyCardDiscount(PointCard pointCard) {
        if (pointCard == null || seatLockedInfo == null || seatLockedInfo.getCard() == null
                || seatLockedInfo
                .getCard().getStatus()
                != 4) {
            return;
        }
        pointCard.setCardDiscount(cardDiscount);
        pointCard.setSeatCount(seatCount);

    }

    /**
     * Returns true at the first non-null entry whose status is 1 or 4. A null list, nulls only, or
     * other statuses give false, so [status 2, status 4] gives true and [status 2] gives false.
     */
    private boolean hasUsableCoupon(List<? extends ICoupon> list) {
        if (list != null) {
            for (ICoupon c : list) {
                if (c != null) {
                    if (1 == c.getStatus()) {
                        return true;
                    } else if (4 == c.getStatus()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Handles RESULT_OK data for request code 4099. It works like the list branch of
     * handleResultIntent and also reprices each pay reduction.
     */
    private void applyCouponResult(Intent data) {
        Bundle bundle = data.getExtras();
        payReduList = (List) bundle.getSerializable(":payredus");
        bonusCoupons = (List) bundle.getSerializable(":bouns");
        if (bonusCoupons != null && !bonusCoupons.isEmpty()) {
            for (int j = 0; j < bonusCoupons.size(); j++) {
                ICoupon coupon = (ICoupon) bonusCoupons.get(j);
                if (coupon.getCouponType() == 9) {
                    ((PointCard) coupon).setiTotalFee(totalFee);
                    applyCardDiscount((PointCard) coupon);
                }
            }
        }
        if (payReduList != null && !payReduList.isEmpty()) {
            for (int j = 0; j < payReduList.size(); j++) {
                // Each entry gets the whole price and the per-seat price. With totalFee "7000" and
                // seatCount 2 these are 70.0 and 35.0.
                PayRedu redu = (PayRedu) payReduList.get(j);
                redu.setValidPrice(new BigDecimal(totalFee).divide(new BigDecimal(100)).doubleValue()
                        , new BigDecimal(totalFee).divide(new BigDecimal(100)).divide(new BigDecimal(seatCount)).doubleValue());
            }
        }
        boolean isSelectRadioRate = bundle
                .getBoolean(":dis");
        OrderPaymentFragment f = (OrderPaymentFragment) getSupportFragmentManager()
                .findFragmentByTag(
                        "ORDER_PAYMENT");
        if (f != null) {
            f.setPayData(payReduList, bonusCoupons, selectedSnacks,
                         isSelectRadioRate);
        }
    }

    /**
     * Adds the confirm fragment under tag ORDER_CONFIRM without putting it on the back stack, so
     * popping the payment fragment returns to it. commitAllowingStateLoss lets this run from a
     * network callback after state may have been saved.
     */
    private void showConfirmFragment() {
        FragmentManager fm = getSupportFragmentManager();
        OrderConfirmFragment f = OrderConfirmFragment
                .newInstance(cinemaId, movieName, movieLength, mpId, seatLockedInfo,
                         snackList);
        fm.beginTransaction().add(R.id.container, f,
                                  "ORDER_CONFIRM")
                .commitAllowingStateLoss();
    }

    /**
     * Opens the pay-reduction screen with the current lists, discount lists, seat count and unpaid
     * order id.
     */
    private void openPayRedu() {
        PayReduActivity.start(this, payReduList, bonusCoupons,
                              supportList,
                              seatCount, unpaidOrderId);
    }

    /**
     * First of two chained loads. Unless the screen is finishing, it always goes on to
     * loadUnpaidOrder. A failed or empty snack response leaves snackList as it was.
     */
    private void loadSnacks(final String cinemaId) {
        // Shows the loading state only if nothing else is already shown, so an error or empty view
        // already on screen is not covered.
        if (!loadingView.isAnyShown()) {
            loadingView.showLoading();
        }
        SnackListRequest request = new SnackListRequest(cinemaId);
        ApiManager.getInstance()
                .getAsync(request, new ApiManager.ApiListener<SnackListRequest, SnackListResponse>() {

                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus
                            , SnackListRequest request, SnackListResponse response) {
                        if (isFinishing()) {
                            return false;
                        }
                        if (errorStatus.isSucceed()) {
                            if (response != null && response.data != null && response.data
                                    .size() > 0) {
                                snackList = response.data;
                            }
                        }
                        loadUnpaidOrder(mpId);
                        return false;
                    }
                });
    }

    /**
     * Opens the bonus screen with the scanned card and the current discount lists.
     */
    private void openBonus() {
        BonusActivity.start(this, pointCard,
                              payReduList,
                              bonusCoupons, supportList,
                              seatCount, unpaidOrderId);

    }

    /**
     * Second load. It sends the show id, temporary order id, cinema id and seat count (as a
     * string), plus the unpaid order id, and on success stores the discount lists and shows the
     * confirm fragment.
     */
    private void loadUnpaidOrder(final String mpId) {
        // Without a temporary order id the screen shows its empty state and the confirm fragment
        // is never added.
        if (seatLockedInfo == null || TextUtils.isEmpty(seatLockedInfo.getSTempOrderID())) {
            ToastAlone.show(OrderConfirmActivity.this, R.string.error_order_id_is_null, Toast.LENGTH_SHORT);
            loadingView.showEmpty();
            return;
        }

        UnpaymentAndBonusRequest request = new UnpaymentAndBonusRequest(
                mpId, seatLockedInfo.getSTempOrderID(), cinemaId, seatCount + "");
        request.setOrderId(unpaidOrderId);
        ApiManager.getInstance()
                .getAsync(request,
                          new ApiManager.ApiListener<UnpaymentAndBonusRequest, UnpaymentAndBonusResponse>() {
                              @Override
                              public boolean onComplete(Object tag,
                                                        ApiManager.ErrorStatus errorStatus,
                                                        UnpaymentAndBonusRequest request,
                                                        UnpaymentAndBonusResponse response) {
                                  if (isFinishing()) {
                                      return false;
                                  }
                                  // On failure the error view is shown with the refresh text, and
                                  // the confirm fragment is not added.
                                  loadingView.hideAll();
                                  if (!errorStatus.isSucceed() || response == null) {
                                      loadingView.showError(
                                              getResources().getString(
                                                      R.string.refresh_pwd
                                              ));
                                      return false;
                                  }
                                  if (response.seatinfo != null && seatLockedInfo == null) {
                                      seatLockedInfo = response.seatinfo;
                                  }
                                  supportList = response.bonus_discount_list;
                                  // This is the only place the confirm fragment is added, so it
                                  // appears only after both loads have finished.
                                  showConfirmFragment();
                                  // When C.count is positive, hasUnpaidBonus is set if the
                                  // pay-reduction list is empty or missing, or if no entry's
                                  // suitPayType equals C.count. With C.count 16 and suit types [1,
                                  // 16] it stays false; with [1, 2] it becomes true.
                                  if (C.count > 0) {
                                      List<PayRedu> payredulist = supportList != null ? supportList.getPayredulist() : null;
                                      if (payredulist == null || payredulist.size() <= 0) {
                                          hasUnpaidBonus = true;
                                          return false;
                                      }
                                      for (int i = 0; i < payredulist.size(); i++) {
                                          if(C.count == payredulist.get(i).suitPayType)
                                          {
                                              return false;
                                          }
                                      }
                                      hasUnpaidBonus = true;
                                  }
                                  return false;
                              }
                          });
    }

    /**
     * Used by the payment-error dialog. onBackPressed first pops the current payment fragment, or
     * reaches finish when the back stack is empty. Then a fresh payment fragment is built from
     * pendingArgs, and the scanned card is dropped.
     */
    private void showPaymentFragment() {
        pointCard = null;
        onBackPressed();
        //重新显示支付方式
        if(pendingArgs == null || pendingArgs[0] == null || pendingArgs[1] == null){
            // Returns after the pop when action 1 has never run or its arguments were null,
            // leaving the confirm fragment on screen.
            return;
        }
        payParameter = (String) pendingArgs[0];
        selectedSnacks = (ArrayList<SnackListResponse.SnackData>) pendingArgs[1];
        OrderPaymentFragment f = OrderPaymentFragment
                .newInstance(cinemaId, movieName,
                                 movieLength, mpId
                        , getPaymentType()
                        , seatLockedInfo, selectedSnacks,getPayReduCount(),getCouponCount(),hasUnpaidBonus);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                     R.anim.slide_left_in, R.anim.slide_right_out)
                .replace(R.id.container, f,
                         "ORDER_PAYMENT").addToBackStack(null)
                .commitAllowingStateLoss();
        // The lists are cleared in place rather than replaced, so any holder of the old list
        // objects sees them emptied before CouponHelper refills them.
        if (payReduList == null) {
            payReduList = new ArrayList();
        } else {
            payReduList.clear();
        }
        if (bonusCoupons == null) {
            bonusCoupons = new ArrayList();
        } else {
            bonusCoupons.clear();
        }
        // 由可用优惠列表填充默认的支付立减和优惠券
        CouponHelper.fillCoupons(supportList, payReduList, bonusCoupons,
                              seatCount);
        // The rebuilt fragment starts with the default discounts and the ":dis" flag off.
        f.setPayData(payReduList, bonusCoupons, selectedSnacks, false);
    }


    /**
     * Each failed install or support check drops the progress and shows a toast without contacting
     * the server. The request uses channel code 7. Any status other than "1" hands the pay
     * parameter to QQPayUtils.payOrder, and a successful PayResponse later reaches onOpenResponse.
     */
    private void payByQQ() {
        if (!QQPayUtils.getInstance(this).isQQInstalled()) {
            Toast.makeText(this, R.string.text_without_qq,
                                 Toast.LENGTH_SHORT).show();
            dismissProgress();
        } else if (!QQPayUtils.getInstance(this).isQQPaySupported()) {
            Toast.makeText(this, R.string.text_unsupport_qq,
                                 Toast.LENGTH_SHORT).show();
            dismissProgress();
        } else {
            if (seatLockedInfo == null || TextUtils.isEmpty(seatLockedInfo.getSTempOrderID())) {
                dismissProgress();
                ToastAlone.show(OrderConfirmActivity.this, R.string.error_order_id_is_null, Toast.LENGTH_SHORT);
                return;
            }

            PayCenterParam param = PayCenterParam
                    .create(seatLockedInfo.getSTempOrderID(),
                            7
                    , payParameter, payReduList, bonusCoupons,
                            selectedSnacks);
            RequestManager.getInstance()
                    .submitRequest(
                            new PayCenterRequest(param,
                                                 new IRequestListener<PayCenterResponse>() {
                                                     @Override
                                                     public void onResult(PayCenterResponse r) {
                                                         if (isFinishing()) {
                                                             return;
                                                         }
                                                         dismissProgress();
                                                         if (r == null || !r.isSuccess() || r
                                                                 .getQqData() == null
                                                                 || r.getQqData()
                                                                 .getPaymentInfo() == null) {
                                                             if (singleButtonDialog != null) {
                                                                 singleButtonDialog.showWithText(
                                                                         getResources().getString(
                                                                                 R.string.payment_error),
                                                                         getResources().getString(
                                                                                 R.string.payment_error_tip),
                                                                         getResources().getString(
                                                                                 R.string.payment_error_confirm),
                                                                         new TorvitorDialog.ShowSingleBtnDialogListener() {
                                                                             @Override
                                                                             public void onButtonClick(
                                                                                     Dialog v) {
                                                                                 v.dismiss();
                                                                                 showPaymentFragment();
                                                                             }
                                                                         });
                                                             }
                                                         } else {
                                                             PayDataQQ qq = r.getQqData();
                                                             if ("1".equals(
                                                                     qq.getPaymentInfo()
                                                                             .getPayStatus())) {
                                                                 onPaySuccess(null);
                                                             } else {
                                                                 QQPayUtils.getInstance(
                                                                         OrderConfirmActivity.this)
                                                                         .payOrder(
                                                                                 qq.getPaymentInfo()
                                                                                         .getPayParameter());
                                                             }
                                                         }
                                                     }
                                                 }));
        }
    }

    /**
     * Uses channel code 1. Unlike the other methods, only a null or failed response shows the
     * error dialog. Missing data or payment info falls through to the launch branch with the whole
     * response.
     */
    private void payByWeixin() {
        if (!WXPayUtils.getInstance(this).isWXInstalled()) {
            dismissProgress();
            Toast.makeText(this, R.string.no_weixin,
                                 Toast.LENGTH_SHORT).show();
        } else {
            if (seatLockedInfo == null || TextUtils.isEmpty(seatLockedInfo.getSTempOrderID())) {
                dismissProgress();
                ToastAlone.show(OrderConfirmActivity.this, R.string.error_order_id_is_null, Toast.LENGTH_SHORT);
                return;
            }

            final PayCenterParam param = PayCenterParam
                    .create(seatLockedInfo.getSTempOrderID(),
                            1, payParameter,
                            payReduList, bonusCoupons, selectedSnacks);
            RequestManager.getInstance()
                    .submitRequest(
                            new PayCenterRequest(param,
                                                 new IRequestListener<PayCenterResponse>() {
                                                     @Override
                                                     public void onResult(final PayCenterResponse r) {
                                                         if (isFinishing()) {
                                                             return;
                                                         }
                                                         dismissProgress();
                                                         if (r == null || !r.isSuccess()) {
                                                             if (singleButtonDialog != null) {
                                                                 singleButtonDialog.showWithText(
                                                                         getResources().getString(
                                                                                 R.string.payment_error),
                                                                         getResources().getString(
                                                                                 R.string.payment_error_tip),
                                                                         getResources().getString(
                                                                                 R.string.payment_error_confirm),
                                                                         new TorvitorDialog.ShowSingleBtnDialogListener() {
                                                                             @Override
                                                                             public void onButtonClick(
                                                                                     Dialog v) {
                                                                                 v.dismiss();
                                                                                 showPaymentFragment();
                                                                             }
                                                                         });
                                                             }
                                                         } else {
                                                             PayDataWeixin data = r.getWeixinData();
                                                             if (r != null && data != null
                                                                     && data.getPaymentInfo() != null
                                                                     && "1".equals(data.getPaymentInfo()
                                                                                           .getPayStatus())) {
                                                                 onPaySuccess(null);
                                                             } else {
                                                                 // Removes a launch task that has not run yet, so
                                                                 // repeated attempts launch only once.
                                                                 if (wxPayRunnable != null) {
                                                                     WXPayUtils.getInstance(
                                                                             OrderConfirmActivity.this)
                                                                             .getHandler(tagName)
                                                                             .removeCallbacks(
                                                                                     wxPayRunnable);
                                                                 }
                                                                 // The task gives payWithRunnable the whole response
                                                                 // and a callback that reports success through
                                                                 // onPaySuccess.
                                                                 wxPayRunnable = new Runnable() {
                                                                     @Override
                                                                     public void run() {
                                                                         WXPayUtils.getInstance(
                                                                                 OrderConfirmActivity.this)
                                                                                 .payWithRunnable(
                                                                                         r,
                                                                                         new Runnable() {
                                                                                             @Override
                                                                                             public void run() {
                                                                                                 onPaySuccess(
                                                                                                         null);
                                                                                             }
                                                                                         });
                                                                     }
                                                                 };
                                                                 // Posts to the handler keyed by tagName, the same
                                                                 // one used for the removal above.
                                                                 WXPayUtils.getInstance(
                                                                         OrderConfirmActivity.this)
                                                                         .getHandler(tagName)
                                                                         .post(wxPayRunnable);
                                                             }
                                                         }
                                                     }
                                                 }));
        }
    }

    /**
     * Uses channel code 2. Any status other than "1" passes the pay parameter to AlipayUtils.pay2
     * with this screen as the IAliPay listener. If that parameter is empty, nothing further
     * happens after the progress is dismissed.
     */
    private void payByAlipay() {
        if (seatLockedInfo == null || TextUtils.isEmpty(seatLockedInfo.getSTempOrderID())) {
            dismissProgress();
            ToastAlone.show(OrderConfirmActivity.this, R.string.error_order_id_is_null, Toast.LENGTH_SHORT);
            return;
        }

        PayCenterParam param = PayCenterParam
                .create(seatLockedInfo.getSTempOrderID(),
                        2, payParameter,
                        payReduList, bonusCoupons, selectedSnacks
                );
        RequestManager.getInstance()
                .submitRequest(
                        new PayCenterRequest(param,
                                             new IRequestListener<PayCenterResponse>() {
                                                 @Override
                                                 public void onResult(PayCenterResponse r) {
                                                     if (isFinishing()) {
                                                         return;
                                                     }
                                                     dismissProgress();
                                                     if (r == null || !r.isSuccess() || r
                                                             .getAlipayData() == null
                                                             || r.getAlipayData()
                                                             .getPaymentInfo() == null) {
                                                         if (singleButtonDialog != null) {
                                                             singleButtonDialog.showWithText(
                                                                     getResources().getString(
                                                                             R.string.payment_error),
                                                                     getResources().getString(
                                                                             R.string.payment_error_tip),
                                                                     getResources().getString(
                                                                             R.string.payment_error_confirm),
                                                                     new TorvitorDialog.ShowSingleBtnDialogListener() {
                                                                         @Override
                                                                         public void onButtonClick(
                                                                                 Dialog v) {
                                                                             v.dismiss();
                                                                             showPaymentFragment();
                                                                         }
                                                                     });
                                                         }
                                                     } else {
                                                         PayDataAlipay pay = r.getAlipayData();
                                                         if ("1".equals(pay.getPaymentInfo()
                                                                                .getPayStatus())) {
                                                             onPaySuccess(null);
                                                         } else {
                                                             if (!TextUtils.isEmpty(pay
                                                                                            .getPaymentInfo()
                                                                                            .getPayParameter())) {
                                                                 AlipayUtils
                                                                         .pay2(pay.getPaymentInfo()
                                                                                       .getPayParameter(),
                                                                               OrderConfirmActivity.this);
                                                             }
                                                         }
                                                     }

                                                 }
                                             }));
    }

    /**
     * Uses channel code 12. Success is accepted only when payment info exists with status "1".
     * Otherwise a non-empty payment link opens PayJdH5Activity, whose result returns under request
     * code 4369. An empty link does nothing.
     */
    private void payByJd() {
        if (seatLockedInfo == null || TextUtils.isEmpty(seatLockedInfo.getSTempOrderID())) {
            dismissProgress();
            ToastAlone.show(OrderConfirmActivity.this, R.string.error_order_id_is_null, Toast.LENGTH_SHORT);
            return;
        }

        PayCenterParam param = PayCenterParam.create(seatLockedInfo.getSTempOrderID(),
                                                     12,
                                                     payParameter, payReduList, bonusCoupons,
                                                     selectedSnacks
        );
        RequestManager.getInstance()
                .submitRequest(
                        new PayCenterRequest(param, new IRequestListener<PayCenterResponse>() {
                            @Override
                            public void onResult(PayCenterResponse r) {
                                if (isFinishing()) {
                                    return;
                                }
                                dismissProgress();
                                if (r == null || !r.isSuccess() || r.getJdData() == null) {
                                    if (singleButtonDialog != null) {
                                        singleButtonDialog.showWithText(
                                                getResources().getString(
                                                        R.string.payment_error),
                                                getResources().getString(
                                                        R.string.payment_error_tip),
                                                getResources().getString(
                                                        R.string.payment_error_confirm),
                                                new TorvitorDialog.ShowSingleBtnDialogListener() {
                                                    @Override
                                                    public void onButtonClick(Dialog v) {
                                                        v.dismiss();
                                                        showPaymentFragment();
                                                    }
                                                });
                                    }
                                } else {
                                    PayDataJD jdData = r.getJdData();
                                    if (jdData.getPaymentInfo() != null && "1"
                                            .equals(jdData.getPaymentInfo().getPayStatus())) {
                                        onPaySuccess(null);
                                    } else if (!TextUtils.isEmpty(jdData.getEasy_payment_link())) {
                                        PayJdH5Activity
                                                .start(OrderConfirmActivity.this,
                                                       jdData.getEasy_payment_link(),
                                                       4369);
                                    }
                                }


                            }
                        }));
    }

    /**
     * 获取paytype：没有可用优惠为1，仅有可用支付立减为2，否则为0
     */
    private int getPaymentType() {
        // All four lists go through hasUsableCoupon. If only the pay-reduction list has a status 1
        // or 4 entry, the result is 2. If only the presell list has one, neither branch matches
        // and the result stays 0.
        int paytype = 0;
        if (supportList != null) {
            boolean isPresell = hasUsableCoupon(supportList.presell_list);
            boolean isDis = hasUsableCoupon(supportList.getDiscountList());
            boolean isRed = hasUsableCoupon(supportList.bonus_list);
            boolean isPayRedis = hasUsableCoupon(supportList.getPayredulist());
            if (!isPresell && !isDis && !isRed && !isPayRedis) {
                paytype = 1;
            } else if (isPayRedis && !isPresell && !isDis && !isRed) {
                paytype = 2;
            }
        }
        return paytype;
    }

    /**
     * Counts every pay-reduction entry, whatever its status, unlike getPaymentType.
     */
    private int getPayReduCount(){
        int payRedCount  = 0;
        if(supportList != null  && supportList.getPayredulist() != null) {
            payRedCount = supportList.getPayredulist().size();
        }
        return payRedCount;
    }

    /**
     * Sums the sizes of the discount, bonus and presell lists, whatever the status. Two bonus
     * entries, one presell entry and no discount list give 3.
     */
    private int getCouponCount(){
        int discount = 0;
        int bonus = 0;
        int presell = 0;
        if(supportList != null) {
            if( supportList.bonus_list != null){
                bonus = supportList.bonus_list.size();
            }
            if( supportList.presell_list != null){
                presell = supportList.presell_list.size();
            }
            if(supportList.getDiscountList() != null){
                discount = supportList.getDiscountList().size();
            }
        }
        return discount + bonus + presell;
    }

    /**
     * Creates the dialog on first use. finish calls it first in its condition, so roundAngleDialog
     * is non-null by the time finish shows it.
     */
    private TorvitorDialog getSingleDialog() {
        if (roundAngleDialog == null) {
            roundAngleDialog = new RoundAngleImageDialog(this);
        }
        return roundAngleDialog;
    }

    /**
     * Counts down the remaining lock time in 1000 ms steps. Each tick and the finish update
     * whichever order fragments are present.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        /**
         * Looks up both fragments by tag and skips any that are not found, so the text reaches
         * whichever view is present.
         */
        private void updateCountdown(String minute, String sec) {
            OrderConfirmFragment f = (OrderConfirmFragment) getSupportFragmentManager()
                    .findFragmentByTag(
                            "ORDER_CONFIRM");
            if (f != null) {
                f.setTipText(minute, sec);
            }

            OrderPaymentFragment op = (OrderPaymentFragment) getSupportFragmentManager()
                    .findFragmentByTag(
                            "ORDER_PAYMENT");
            if (op != null) {
                op.setTipText(minute, sec);
            }
        }

        @Override
        public void onFinish() {
            // Marks the order expired before zeroing the display, so actions and the leave dialog
            // are blocked from this point on.
            orderExpired = true;
            updateCountdown("00", "00");
            ToastAlone.show(OrderConfirmActivity.this, R.string.lock_time_out, 1);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 将毫秒转换成用户看得懂的时间
            long seconds = millisUntilFinished / 1000;
            // Both parts are zero-padded to two digits. 65000 ms gives "01" and "05"; 754321 ms
            // gives 754 s, so "12" and "34". More than 99 minutes would show three digits.
            String sec = seconds % 60 > 9 ? "" + seconds % 60 : "0" + seconds % 60;
            String min = seconds / 60 > 9 ? "" + seconds / 60 : "0" + seconds / 60;
            updateCountdown(min, sec);
        }
    }

    /**
     * Polls the order detail after payment. Each call raises retryCount first. Calls one and two
     * send a request, and an inconclusive answer schedules the next call 3000 ms later. The third
     * call stops polling and opens the success screen without order details.
     */
    private void queryOrderStatus() {
        retryCount++;
        // Returns without scheduling another call, so polling stops here.
        if (seatLockedInfo == null || TextUtils.isEmpty(seatLockedInfo.getSTempOrderID())) {
            ToastAlone.show(OrderConfirmActivity.this, R.string.error_order_id_is_null, Toast.LENGTH_SHORT);
            return;
        }

        // Only the first selected snack is passed on to the result screens.
        final SnackListResponse.SnackData snackData;
        if (selectedSnacks != null && selectedSnacks.size() > 0) {
            snackData = selectedSnacks.get(0);
        } else {
            snackData = null;
        }

        // The true flag and null detail are passed when polling gives up without a final status.
        if (retryCount >= 3) {
            PayResultSuccessActivity.start(this, movieName, movieId, seatLockedInfo, null, true,
                                           snackData);
            closeActivity();
        } else {
            MyOrderDetailParam param = MyOrderDetailParam.create(seatLockedInfo.getSTempOrderID());
            RequestManager.getInstance().submitRequest(
                    new MyOrderDetailRequest(param, new IRequestListener<MyOrderDetailResponse>() {

                        @Override
                        public void onResult(MyOrderDetailResponse r) {
                            if (isFinishing()) {
                                return;
                            }
                            dismissProgress();
                            // Status "6" with an order id and movie info is treated as final. The
                            // result screen opens, the order is stored for notifications, and the
                            // screen closes.
                            if (r != null && r.isSuccess()) {
                                MyOrderDetail item = r.getOrderDetail();
                                if (item != null && item.movieInfo != null && !TextUtils
                                        .isEmpty(item.orderId) && "6".equals(item.status)) {

                                    // Stores payParameter under the logged-in user's UID. Without
                                    // a logged-in user this step is skipped.
                                    WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
                                    if (userInfo != null) {
                                        AppPreference.getInstance().setLastPhone(userInfo.getUID(),
                                                                                 payParameter);
                                    }
                                    PayResultSuccessActivity
                                            .start(OrderConfirmActivity.this, movieName,
                                                   item.movieInfo.id, seatLockedInfo, item,
                                                   snackData);
                                    // Missing name, cinema, show time and length are filled from
                                    // this screen's data. The show time is parsed to ms and
                                    // divided by 1000, so it is stored in seconds. Any exception
                                    // is only printed, so closeActivity still runs.
                                    try {
                                        if (TextUtils.isEmpty(item.movieInfo.name)) {
                                            item.movieInfo.name = movieName;
                                        }
                                        if (TextUtils.isEmpty(item.cinemaName)) {
                                            item.cinemaName = seatLockedInfo.getICinemaName();
                                        }
                                        if (item.getShowTime() == 0) {
                                            item.setShowTime(DateUtil.parseDateTimeMillis(
                                                    seatLockedInfo.getSPlayTime()) / 1000);
                                        }
                                        if (item.movieInfo.longs == 0) {
                                            item.movieInfo.longs = movieLength;
                                        }
                                        OrderNotifyDataManager.getInstance().addOrderNotify(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    closeActivity();
                                    return;
                                } else {
                                    // Statuses "11", "26", "21" and "23" open the snack-pay
                                    // failure screen and stop polling, but this screen stays open.
                                    if (item != null && ("11".equals(item.status)
                                            || "26".equals(item.status) || "21".equals(item.status)
                                            || "23".equals(item.status))) {
                                        SnackPayResultFailActivity.start(OrderConfirmActivity.this);
                                        return;
                                    }
                                }
                            }

                            // Any other outcome polls again in 3000 ms: a null or failed response,
                            // a missing item, or another status.
                            handler.sendEmptyMessageDelayed(WXRETRY, 3000);
                        }
                    }));
        }
    }

    /**
     * Ids: 1 moves to payment options, 2 opens the pay-reduction screen, 3 starts a payment, 4
     * opens the bonus screen. Once the lock has expired, every action only shows the time-out
     * toast.
     */
    @Override
    public void onFragmentAction(int id, Object... args) {
        if (orderExpired) {
            ToastAlone.showText(OrderConfirmActivity.this, R.string.lock_time_out);
        } else {
            switch (id) {
                case 1:
                    // Saved before the casts so showPaymentFragment can rebuild the same fragment
                    // later. args[0] must be a String and args[1] an ArrayList of snacks, or the
                    // casts fail.
                    pendingArgs = args;
                    TCAgent.onEvent(getActivity(), "3057");
                    payParameter = (String) args[0];
                    selectedSnacks = (ArrayList<SnackListResponse.SnackData>) args[1];
                    OrderPaymentFragment f = OrderPaymentFragment
                            .newInstance(cinemaId, movieName,
                                         movieLength, mpId, getPaymentType(), seatLockedInfo,
                                         selectedSnacks,getPayReduCount(),getCouponCount(),hasUnpaidBonus);
                    // replace with addToBackStack, so back pops this fragment and shows the
                    // confirm fragment again.
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                                 R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.container, f,
                                     "ORDER_PAYMENT").addToBackStack(null)
                            .commitAllowingStateLoss();
                    // Same reset and default fill as in showPaymentFragment. Both must stay in
                    // step so the fragment starts from the same defaults either way.
                    if (payReduList == null) {
                        payReduList = new ArrayList();
                    } else {
                        payReduList.clear();
                    }
                    if (bonusCoupons == null) {
                        bonusCoupons = new ArrayList();
                    } else {
                        bonusCoupons.clear();
                    }
                    // 由可用优惠列表填充默认的支付立减和优惠券
                    CouponHelper.fillCoupons(supportList, payReduList, bonusCoupons,
                                          seatCount);
                    f.setPayData(payReduList, bonusCoupons, selectedSnacks, false);
                    break;
                case 2:
                    openPayRedu();
                    break;
                case 3:
                    TCAgent.onEvent(getActivity(), "30561");
                    // The progress shown here is dismissed by each pay method, either on its guard
                    // checks or when the server answers.
                    showProgress();
                    // args[0] must be an Integer payment id, or the cast fails.
                    dispatchPayment(((Integer) args[0]).intValue());
                    break;
                case 4:
                    openBonus();
                    break;
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Sets RESULT_OK before polling, so the caller sees success even if polling ends without a
     * final status. It saves payType as the last pay type and starts the first poll at once.
     */
    @Override
    public void onPaySuccess(String tradeNum) {
        showProgress();
        setResult(RESULT_OK);
        UIConfigManager.getInstance().setLastPayType(payType);
        handler.sendEmptyMessage(WXRETRY);
    }

    @Override
    public void onPayFailure(String msg) {

    }

    @Override
    public void onPayPending(String msg) {

    }

    /**
     * Unless the dialog is already showing, the order has expired, or releaseSeatOnBack is false,
     * leaving asks for confirmation first. Confirm closes through closeActivity; cancel dismisses
     * the dialog and stays.
     */
    @Override
    public void finish() {
        if (!getSingleDialog().isShowing() && !orderExpired && releaseSeatOnBack) {
            roundAngleDialog.showWithButtons(
                    getResources().getString(
                            R.string.dialog_back_payment
                    ), getResources().getString(
                            R.string.dialog_back_cancel),
                    getResources().getString(R.string.dialog_back_sure),
                    getResources().getString(R.string.dialog_back_comeon),
                    new TorvitorDialog.ShowDialogListener() {
                        @Override
                        public void onConfirm(Dialog v) {
                            TCAgent.onEvent(OrderConfirmActivity.this, "3058");
                            closeActivity();
                        }

                        @Override
                        public void onCancel(Dialog v) {
                            TCAgent.onEvent(OrderConfirmActivity.this, "30533");
                            v.dismiss();
                        }
                    });
        } else {
            if (lockCountDown != null) {
                lockCountDown.cancel();
            }
            closeActivity();
        }
    }
    /**
     * The only path to the real finish in this class. Code that must close without the leave
     * dialog calls this instead of finish.
     */
    public void closeActivity() {
        if (lockCountDown != null) {
            lockCountDown.cancel();
        }
        super.finish();
    }

    /**
     * 4369 and 4370 carry a boolean result from the two H5 pay pages, where true leads to
     * onPaySuccess and false to a toast. 4097 goes to handleResultIntent and 4099 to
     * applyCouponResult. A null data intent or a result code other than RESULT_OK is ignored,
     * except for 1000/1002.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 4369
                && data != null) {
            final boolean result = data.getBooleanExtra("jd_pay_result",
                                                        false);
            if (result) {
                onPaySuccess(null);
            } else {
                ToastAlone.showText(OrderConfirmActivity.this, R.string.pay_fail);
            }
        } else if (resultCode == RESULT_OK && requestCode == 4370
                && data != null) {
            final boolean result = data.getBooleanExtra("gewara_pay_result",
                                                        false);
            if (result) {
                onPaySuccess(null);
            } else {
                ToastAlone.showText(OrderConfirmActivity.this, R.string.pay_fail);
            }
        } else if (resultCode == RESULT_OK && requestCode == 4097
                && data != null) {
            handleResultIntent(data);
        } else if (resultCode == RESULT_OK && requestCode == 4099
                && data != null) {
            applyCouponResult(data);
        } else if (requestCode == 1000 && resultCode == 1002) {
            setResult(1002);
            closeActivity();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // The analytics event depends on the back-stack depth. onBackPressed then pops a
                // fragment, or calls finish when the stack is empty.
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    TCAgent.onEvent(this, "3051");
                } else{
                    TCAgent.onEvent(this, "30547");
                }
                onBackPressed();
                TCAgent.onEvent(this, "3051");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single);
        // Saved state takes priority over the launch extras, so a recreated screen keeps its lock
        // end time.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        seatLockedInfo = bundle.getParcelable(SEAT_LOCKED_KEY);
        if (seatLockedInfo != null) {
            // Seat count and total fee both come from the seat label. Two seats at unit price 3500
            // give totalFee "7000".
            seatCount = SeatLockedInfo.getSeatCountByLable(seatLockedInfo.getSSeatLable());
            cardDiscount = seatLockedInfo.getCardDiscount();
            totalFee = new BigDecimal(seatLockedInfo.getIUnitPrice()).multiply(new BigDecimal(SeatLockedInfo.getSeatCountByLable(seatLockedInfo.getSSeatLable()))).toString();
            mpId = bundle.getString(MPID_KEY);
            movieName = bundle.getString(MOVIE_NAME_KEY);
            movieId = bundle.getString(MOVIE_ID_KEY);
            movieLength = bundle.getInt(MOVIE_LONG_KEY);
            cinemaId = bundle.getString(CINEMA_ID_KEY);
            unpaidOrderId = bundle.getString(UNPAY_ORDER_ID_KEY);
            releaseSeatOnBack = bundle.getBoolean(RELEASE_SEAT_ON_BACK, releaseSeatOnBack);
            // The loading view stays up until loadUnpaidOrder hides it or shows an error or empty
            // state.
            loadingView = new NetLoadingView(OrderConfirmActivity.this, R.id.layout_main);
            loadingView.showLoading();
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.order_confirm);
            findViewById(R.id.btn_back).setOnClickListener(this);
            if (seatLockedInfo != null && seatLockedInfo.getILockValidTime() != null) {
                // The lock time is given in seconds. For example, "900" becomes 900000 ms for the
                // timer. The countdown only runs when a lock time is present; a recreated screen
                // counts down to the same end.
                lockEndTime = bundle.getLong(LOCK_END_KEY, SystemClock.elapsedRealtime() + Long.parseLong(seatLockedInfo.getILockValidTime()) * 1000);
                lockCountDown = new TimeCount(lockEndTime - SystemClock.elapsedRealtime());
                lockCountDown.start();
            }

            // Starts the chained snack and discount loads. The confirm fragment appears only when
            // both have answered.
            loadSnacks(cinemaId);
            // Created here, and the load callbacks arrive later, so the pay methods find it set.
            singleButtonDialog = new SingleButtonDialog(this);

            // 记录的订单号与当前未支付订单一致时，恢复记录的支付方式
            String payIdFromH5 = UIConfigManager.getInstance().getPaymentIdFromH5();
            if (!TextUtils.isEmpty(payIdFromH5) && !TextUtils.isEmpty(unpaidOrderId)) {
                // The stored value is split on "|": the first part is parsed as an int into
                // C.count, and the second is compared with unpaidOrderId. For "16|A1" with
                // unpaidOrderId "A1", C.count becomes 16.
                String[] ids = payIdFromH5.split("\\|");
                if (unpaidOrderId.equals(ids[1])) {
                    C.count = Integer.parseInt(ids[0]);
                }
            }

            openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
            // Passes the launch intent to the open API with this screen as listener, so a payment
            // response in that intent reaches onOpenResponse.
            openApi.handleIntent(getIntent(), this);

            setPageId("7");
        } else {
            // Without seat info there is nothing to pay, so the screen closes at once without the
            // leave dialog.
            closeActivity();
        }
    }

    /**
     * Cancelling the timer stops ticks from reaching fragments after destruction. Dismissing the
     * dialog keeps its window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        if (lockCountDown != null) {
            lockCountDown.cancel();
        }

        if (roundAngleDialog != null) {
            roundAngleDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * setIntent makes later getIntent calls see the newest intent. The API is created here when
     * onCreate closed early without making it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (openApi == null) {
            openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        }
        openApi.handleIntent(intent, this);
    }

    /**
     * Only a successful PayResponse starts the success flow. Other responses are ignored, and the
     * progress was already dismissed when the request returned.
     */
    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        if (baseResponse != null && (baseResponse instanceof PayResponse)) {
            PayResponse payResponse = (PayResponse) baseResponse;
            if (payResponse.isSuccess()) {
                onPaySuccess(null);
            }
        }
    }


    /**
     * Writes the same keys as start plus LOCK_END_KEY. When no lock time was present, lockEndTime
     * is saved as 0, but onCreate reads it only when a lock time exists.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(SEAT_LOCKED_KEY, seatLockedInfo);
        outState.putString(MPID_KEY, mpId);
        outState.putString(MOVIE_NAME_KEY, movieName);
        outState.putString(UNPAY_ORDER_ID_KEY, unpaidOrderId);
        outState.putInt(MOVIE_LONG_KEY, movieLength);
        outState.putBoolean(RELEASE_SEAT_ON_BACK, releaseSeatOnBack);
        outState.putString(CINEMA_ID_KEY, cinemaId);
        outState.putString(MOVIE_ID_KEY, movieId);
        outState.putLong(LOCK_END_KEY, lockEndTime);
        super.onSaveInstanceState(outState);
    }

    /**
     * 使用弱引用的handler做耗时任务轮询状态
     */
    static class WeakHandler extends Handler {
        /**
         * Weak reference to the screen. Once the activity has been collected, queued polls are
         * dropped.
         */
        WeakReference<OrderConfirmActivity> activityRef;

        WeakHandler(OrderConfirmActivity activity) {
            activityRef = new WeakReference<OrderConfirmActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null after collection, in which case the message is ignored and polling stops.
            OrderConfirmActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only WXRETRY messages do anything. Any other code is ignored.
            switch (msg.what) {
                case WXRETRY:
                    activity.queryOrderStatus();
                    break;
                default:
                    break;
            }
        }
    }
}
