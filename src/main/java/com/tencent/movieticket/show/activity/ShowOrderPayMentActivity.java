/*
 * Runs the checkout screen for a show order: it reads a confirmation result and options from the
 * launching intent, shows order details, delivery choices, coupons, optional buyer ID rows and a
 * payment countdown, then creates the order on the server and hands it to Alipay or WeChat Pay.
 * Data flows initData into fields, initView and setupCoupons into views, and submitOrder reads the
 * views back into a create request. On order success, the selected pay type picks payWithAlipay or
 * payWithWeChat; their results come back through AliPayHandler or WXPayResultReceiver, which open
 * the success screen, the order list or a retry dialog. The countdown's timeExpired flag blocks
 * new submissions and changes where a failed payment leads.
 */
package com.tencent.movieticket.show.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.business.pay.CalculationPriceHelper;
import com.tencent.movieticket.business.pay.PlayTypeController;
import com.tencent.movieticket.business.view.SoftInputRelativeLayout;
import com.tencent.movieticket.event.ShowOrderEvent;
import com.tencent.movieticket.pay.coupon.model.Bonus;
import com.tencent.movieticket.pay.coupon.model.Discount;
import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.tencent.movieticket.pay.coupon.model.Presell;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.controller.detail.ShowBonusListViewController;
import com.tencent.movieticket.show.model.PayResult;
import com.tencent.movieticket.show.model.ShowConfirmationInfo;
import com.tencent.movieticket.show.model.ShowDeliveryAddressInfo;
import com.tencent.movieticket.show.model.ShowNonSeatInfo;
import com.tencent.movieticket.show.net.ShowAlipayRequest;
import com.tencent.movieticket.show.net.ShowAlipayResponse;
import com.tencent.movieticket.show.net.ShowOrderCreateRequest;
import com.tencent.movieticket.show.net.ShowOrderCreateResponse;
import com.tencent.movieticket.show.net.ShowWXPayRequest;
import com.tencent.movieticket.show.net.ShowWXPayResponse;
import com.tencent.movieticket.show.util.AppUtil;
import com.tencent.movieticket.show.util.CommonUtil;
import com.tencent.movieticket.show.util.LogUtil;
import com.tencent.movieticket.show.view.ShowSelfDialog;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.dialog.TorvitorDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checkout activity; the base class drives setup through init(), and this class supplies initData,
 * initView, initListener and refreshView plus onClick for every registered view.
 */
public class ShowOrderPayMentActivity extends ShowBaseActivity {

    /**
     * Request code used for both address screens (choose existing and add new), so
     * onActivityResult tells them apart only by result code.
     */
    private static final int REQUEST_ID = 3001;

    /**
     * Message.what value that the Alipay worker thread uses to hand the raw result string to
     * AliPayHandler.
     */
    private final static int SDK_PAY_FLAG                    = 1; //支付宝

    LinearLayout bonusLayout;

    TextView discountText;
    
    ImageButton backButton;

    TextView timerText;

    TextView movieTitleText;

    TextView venueText;

    TextView showNameText;

    TextView seatLabelText;

    TextView seatsText;

    TextView ticketLabelText;

    TextView ticketNumText;

    LinearLayout deliveryTypeLayout;

    private Button codeDeliveryButton;

    private Button selfPickupButton;

    private Button expressDeliveryButton;

    EditText codeMobileInput;

    TextView clearMobileButton;

    LinearLayout codeDeliveryLayout;

    EditText selfMobileInput;

    LinearLayout selfPickupLayout;

    EditText expressMobileInput;

    TextView expressMobileLink;

    TextView selfMobileLink;

    TextView receiverNameText;

    TextView receiverMobileText;

    TextView addressInfoText;

    LinearLayout addressFilledLayout;

    LinearLayout addressEmptyLayout;

    LinearLayout expressLayout;

    LinearLayout idInfoLayout;

    TextView deliveryDescText;

    TextView ticketCountText;

    TextView certCountText;

    LinearLayout ticketContainer;

    TextView totalAmountText;

    TextView idTipText;

    TextView payButtonText;

    TextView finalPriceText;

    View discountView;

    TextView discountAmountText;

    Button     dialogOkButton;

    RelativeLayout dialogLayout;

    /**
     * Parallel lists holding one name field and one ID field per ticket row; index i in both lists
     * belongs to the same row, and buildCertDetails relies on that pairing. They stay null unless
     * buildTicketRows ran.
     */
    private List<EditText> nameEditTexts = null;
    private List<EditText> idEditTexts = null;

    /**
     * needIdNumber comes from the "hasIdNumber" extra and decides whether ID rows are built and
     * whether buildCertDetails runs on submit.
     */
    private boolean needIdNumber;
    /**
     * Set to true only by TimeCount.onFinish; once set, the pay button shows a toast instead of
     * submitting, and failed payments go to the order list instead of the retry dialog.
     */
    private boolean timeExpired;
    private long showTime;

    /**
     * Used only when order creation hits traffic control, to open the alert dialog for this show;
     * an empty value skips the dialog.
     */
    private String onlineId;
    private boolean chooseSeat = false;
    /**
     * Coupon item count computed in setupCoupons; the selection listener uses its own local counts
     * instead of these fields.
     */
    private int bonusCount = 0;
    private int presellCount = 0;

    private PlayTypeController playTypeController;
    private IWXAPI wxApi;
    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity and delivers Alipay results there, not on the pay thread.
     */
    private Handler aliPayHandler = new AliPayHandler();
    /**
     * Created and registered lazily on the first successful WeChat prepay response, at most once;
     * onDestroy unregisters it only when it exists.
     */
    private BroadcastReceiver wxPayResultReceiver;
    // 倒计时
    private TimeCount timeCount;

    // 当前勾选的优惠券
    private ShowBonusListViewController.SelectedCouponInfo selecteCouponInfo;

    // 优惠券列表主控
    private ShowBonusListViewController bonusListViewController;
    // 确认信息接口
    private ShowConfirmationInfo confirmationInfo;
    // 订单信息
    private ShowConfirmationInfo.Order orderInfo;
    // 用户信息
    private ShowConfirmationInfo.User userInfo;
    // 配送方式信息
    private ShowConfirmationInfo.Delivery deliveryInfo;
    // 优惠券
    private List<Bonus> bonusList;
    private List<Discount> discountList;
    private List<Presell> presellList;

    /**
     * Bit mask passed to CalculationPriceHelper; setupCoupons resets it to 0 and sets bit 2 only
     * when there is at least one coupon or activity item.
     */
    private int couponFlags;

    private ShowNonSeatInfo.Prices prices;

    /**
     * Ticket count and total in currency units (server cents divided by 100) used for every price
     * recalculation.
     */
    private int ticketCount;
    private float totalAmount;
    /**
     * Order number from the create response; the success screen receives it, so it must be set
     * before either payment result arrives.
     */
    private String orderNo;
    /**
     * Current delivery address state, filled from the user's saved address, from onActivityResult,
     * or cleared to null; submitOrder requires receiverName, receiverMobile and deliveryAddress to
     * be non-empty for express delivery.
     */
    private String receiverName;
    private String receiverMobile;
    private String deliveryAddress;
    private String detailAddress;
    private String provinceId;
    private String cityId;
    private String districtId;
    private String addressId;


    /**
     * Plain Handler used to post the WeChat pay request back onto this activity's thread from the
     * network callback.
     */
    private Handler handler = new Handler();

    /**
     * 金额变动刷新金额
     */
    private void updatePrice(float totalAmount, int checkedBonusCount, int presell,
                             List<ICoupon> checkedCouponsData, int couponFlags) {
        // Recomputes the payable amount from the raw total, the selected coupons, the discount
        // list, the flag mask and ticketCount, then binds the coupon summary views and writes the
        // result; passing null coupons gives the price with nothing selected.
        float price = CalculationPriceHelper.calculateFinalPrice(totalAmount, checkedCouponsData ,
          discountList , couponFlags , ticketCount, Integer.MAX_VALUE);
        CalculationPriceHelper.bindCouponViews(this, discountText, discountAmountText, discountView, checkedBonusCount,
          presell, discountList, checkedCouponsData, couponFlags);
        // The float is turned into text with string concatenation, so a value such as 128.5 is
        // shown as "128.5", not as a fixed two-decimal amount.
        finalPriceText.setText(getResources().getString(R.string.final_price_text, price + ""));
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish cannot touch views after the activity is
        // gone.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        // The WeChat receiver is registered with LocalBroadcastManager only after a prepay
        // success, so it is unregistered only when it was created.
        if (wxPayResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayResultReceiver);
        }
        super.onDestroy();
    }

    /**
     * Countdown for the payment window; it updates timerText every second and, on expiry, zeroes
     * the display, sets timeExpired and shows a toast.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture) {
            // The interval is 1000 ms, so onTick fires about once per second until millisInFuture
            // runs out.
            super(millisInFuture, 1000);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Forces the display to 00:00 because the last onTick may have shown one second or
            // more.
            timerText.setText(getString(R.string.timer_text, "00", "00"));
            timeExpired = true;
            ToastAlone.showResource(ShowOrderPayMentActivity.this, R.string.on_finish_text, Toast.LENGTH_LONG);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            final long MIN = 60;
            // Converts the remaining milliseconds to whole seconds, then splits them into minutes
            // and seconds with zero padding below 10. Example: 125000 ms gives 125 s, sec = 125 %
            // 60 = 5 shown as "05", min = 125 / 60 = 2 shown as "02".
            long time = millisUntilFinished / 1000;
            String sec = "";
            // Pads seconds to two digits; values 10 to 59 are used as they are.
            if(time % MIN > 9){
                sec = time % MIN + "";
            }else {
                sec = 0 + "" + time % MIN;
            }
            String min = "";
            // Minutes are not capped at 59, so 3700 s remaining shows as "61" minutes and "40"
            // seconds.
            if(time / MIN > 9){
                min = time / MIN + "";
            }else{
                min = 0 + "" + time / MIN;
            }
            // timer_text is formatted with minutes first, then seconds.
            timerText.setText(getString(R.string.timer_text, min, sec));
        }
    }

    @Override
    protected void initData() {
        timeExpired = false;
        // All extras are read again here after readIntentExtras probed them; a missing boolean or
        // long falls back to false or 0.
        chooseSeat = getIntent().getBooleanExtra("isChooseSeat", false);
        showTime = getIntent().getLongExtra("showTime", 0);
        onlineId = getIntent().getStringExtra("ONLINE_ID");

        // The confirmation result is required: order, user and delivery are read from it right
        // away, and later code dereferences orderInfo and deliveryInfo without null checks.
        confirmationInfo = (ShowConfirmationInfo) getIntent().getSerializableExtra("GetConfirmationResult");
        orderInfo = confirmationInfo.order;
        userInfo = confirmationInfo.user;
        deliveryInfo = confirmationInfo.delivery;

        // Server amounts are in cents and are divided by 100 through BigDecimal before becoming a
        // float; for example 12850 becomes 128.5. Dividing by 100 always terminates, so divide
        // never throws here.
        totalAmount = new BigDecimal(orderInfo.totalAmount).divide(new BigDecimal(100)).floatValue();
        ticketCount = orderInfo.ticketNum; // 张数
        // Builds the coupon list and price from the confirmation's offers; totalAmount and
        // ticketCount must already be set because updatePrice uses them.
        setupCoupons(confirmationInfo.youhui);

        // Ticket package prices exist only for orders without seat selection; initView reads
        // prices.bpType when the order has no seats.
        if (!chooseSeat) {
            prices = (ShowNonSeatInfo.Prices)getIntent().getSerializableExtra("price");
        }
        // The countdown length is endTime seconds times 1000; it is created here but started later
        // in refreshView.
        needIdNumber = getIntent().getBooleanExtra("hasIdNumber", false);

        // 倒计时
        timeCount = new TimeCount(confirmationInfo.endTime * 1000L);

        // 初始化微信
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
        // 将appid注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initView() {
        // The post-payment dialog starts hidden and is shown only after a failed or cancelled
        // payment.
        dialogLayout.setVisibility(View.GONE);
        // 电影标题、影院名字、场次、座位等info

        movieTitleText.setText(orderInfo.itemTitle);
        venueText.setText(orderInfo.venueName);
        showNameText.setText(orderInfo.showName);
        // Orders with seats show the seat list; orders without seats show a ticket count instead,
        // and each branch hides the other pair of views.
        if (orderInfo.seats != null && orderInfo.seats.size() > 0) {
            String seatInfoStr = "";
            for (String seatName : orderInfo.seats) {
                seatInfoStr += seatName;
                seatInfoStr = seatInfoStr + "，";
            }

            // Each seat is followed by a full-width comma, and the last character is cut off.
            // Example: ["A1","A2"] builds "A1，A2，" and shows "A1，A2".
            String seatInfo = seatInfoStr.substring(0, seatInfoStr.length() - 1);
            seatsText.setText(seatInfo);
            seatLabelText.setVisibility(View.VISIBLE);
            seatsText.setVisibility(View.VISIBLE);
            ticketLabelText.setVisibility(View.GONE);
            ticketNumText.setVisibility(View.GONE);
        } else{
            seatLabelText.setVisibility(View.GONE);
            seatsText.setVisibility(View.GONE);
            ticketLabelText.setVisibility(View.VISIBLE);
            ticketNumText.setVisibility(View.VISIBLE);
            // Package pricing (bpType 2) shows groups and tickets; groupCount uses integer
            // division, so 6 tickets at 2 per package gives 3 groups.
            if(prices.bpType == 2 ){
                int groupCount = orderInfo.ticketNum/ prices.ticketNum;
                ticketNumText.setText(groupCount+AppUtil.getResString(this, R.string.group_count_text) +orderInfo.ticketNum+AppUtil.getResString(this, R.string.ticket_num_text));
            }else{
                ticketNumText.setText(orderInfo.ticketNum + AppUtil.getResString(this, R.string.show_order_pay_ment_activity_ticket_num_text));
            }
        }

        // formatPrice receives the raw cent amount, unlike totalAmount which was already divided
        // by 100.
        totalAmountText.setText(AppUtil.getResString(this, R.string.total_amount_text) + CommonUtil.formatPrice(orderInfo.totalAmount));
        finalPriceText.setText(AppUtil.getResString(this, R.string.total_amount_text) + CommonUtil.formatPrice(orderInfo.totalAmount) + AppUtil.getResString(this, R.string.ends_with_text));
        // Replaces the button fields bound in onCreate with newly inflated buttons, hidden until a
        // delivery type enables them; only these new buttons are added to deliveryTypeLayout
        // below.
        codeDeliveryButton = (Button)View.inflate(this, R.layout.activity_show_order_pay_ment_code_delivery_button, null);
        selfPickupButton = (Button)View.inflate(this, R.layout.activity_show_order_pay_ment_self_pickup_button, null);
        expressDeliveryButton = (Button)View.inflate(this, R.layout.activity_show_order_pay_ment_express_delivery_button, null);
        codeDeliveryButton.setVisibility(View.GONE);
        selfPickupButton.setVisibility(View.GONE);
        expressDeliveryButton.setVisibility(View.GONE);

        // 配送方式
        resetDeliverySelection();
        // Delivery types 1, 2 and 3 map to the code, self-pickup and express buttons in the order
        // the server lists them; other values add nothing.
        List<Integer> deliveryTypes = deliveryInfo.deliveryTypes;
        if (deliveryTypes != null) {
            for (int i = 0; i < deliveryTypes.size(); ++i) {
                int delivery = deliveryTypes.get(i);
                // Every button gets the same fixed size from dimension resources.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.show_order_pay_ment_activity_init_view_size), getResources().getDimensionPixelSize(R.dimen.init_view_size));
                // Every button except the last gets a right margin, so there is spacing between
                // buttons but none after the final one.
                if (i < deliveryTypes.size() - 1) {
                    params.rightMargin = getResources().getDimensionPixelSize(R.dimen.show_order_pay_ment_activity_right_margin);
                }
                // The same button instance can be added only once, so a type listed twice by the
                // server would make addView fail because the child already has a parent.
                if (delivery == 1) {
                    // 凭票取号
                    deliveryTypeLayout.addView(codeDeliveryButton, params);
                } else if (delivery == 2) {
                    // 现场取票
                    deliveryTypeLayout.addView(selfPickupButton, params);
                } else if (delivery == 3) {
                    // 快递配送
                    deliveryTypeLayout.addView(expressDeliveryButton, params);
                }
            }

            // 上次保存的购票手机号
            String buyUserMobile = CommonUtil.getSharedString(getApplicationContext(),"buyUserMobile");
            // A missing saved mobile becomes "", so the inputs are never set with null.
            if (TextUtils.isEmpty(buyUserMobile)) {
                buyUserMobile = "";
            }

            // Second pass fills the mobile input for each offered type, preferring the account's
            // mobile over the last saved purchase mobile, and makes the matching button visible.
            for (int delivery : deliveryTypes) {
                if (delivery == 1) {
                    // 凭票取号
                    if(userInfo != null && ! TextUtils.isEmpty(userInfo.mobile)){
                        // Prefers the logged-in user's mobile; the value saved by the last
                        // submitOrder is the fallback.
                        codeMobileInput.setText(userInfo.mobile);
                    }else{
                        codeMobileInput.setText(buyUserMobile);
                    }
                    codeDeliveryButton.setVisibility(View.VISIBLE);

                } else if (delivery == 2) {

                    if(userInfo != null && ! TextUtils.isEmpty(userInfo.mobile)){
                        selfMobileInput.setText(userInfo.mobile);
                    }else{
                        selfMobileInput.setText(buyUserMobile);
                    }

                    selfPickupButton.setVisibility(View.VISIBLE);

                } else if (delivery == 3) {

                    if(userInfo != null && !TextUtils.isEmpty(userInfo.mobile)  ){
                        expressMobileInput.setText(userInfo.mobile);
                    }else{
                        expressMobileInput.setText(buyUserMobile);
                    }

                    // A saved address is used only when address, receiver name and receiver mobile
                    // are all non-empty; otherwise the empty-address layout stays as it was and
                    // submitOrder will reject express delivery.
                    if( userInfo != null && userInfo.address != null && !TextUtils.isEmpty(userInfo.address.deliveryAddress) && !TextUtils.isEmpty(userInfo.address.receiveDeliveryPerson)
                      && !TextUtils.isEmpty(userInfo.address.receiveDeliveryMobile)){
                        addressEmptyLayout.setVisibility(View.GONE);
                        addressFilledLayout.setVisibility(View.VISIBLE);
                        // 邮寄地址
                        receiverName = userInfo.address.receiveDeliveryPerson;
                        receiverMobile = userInfo.address.receiveDeliveryMobile;
                        deliveryAddress = userInfo.address.deliveryAddress;
                        detailAddress = userInfo.address.detailAddress;
                        provinceId = userInfo.address.provinceId;
                        cityId = userInfo.address.cityId;
                        districtId = userInfo.address.districtId;
                        addressId = userInfo.address.id;
                        refreshAddressView();
                    }


                    expressDeliveryButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // Preselects the server's default delivery type; any other value leaves all three buttons
        // unselected, and submitOrder then returns without doing anything until the user picks
        // one.
        if(deliveryInfo.defaultDeliveryType == 1){
            codeDeliveryButton.setSelected(true);
        }else if(deliveryInfo.defaultDeliveryType == 2){
            selfPickupButton.setSelected(true);
        }else if(deliveryInfo.defaultDeliveryType == 3){
            expressDeliveryButton.setSelected(true);
        }

        // Shows only the panel for the selected type and updates the description text.
        updateDeliveryVisibility();
        // 支付方式
        playTypeController = new PlayTypeController(this, (ViewGroup) findViewById(R.id.play_type_controller), 17);

        // The ID section starts hidden and is shown only when the order needs ID numbers.
        idInfoLayout.setVisibility(View.GONE);
        // 身份证列表
        if(needIdNumber){
            // The tip text is set but kept hidden.
            idTipText.setText(getResources().getString(R.string.id_tip_text));
            idTipText.setVisibility(View.GONE);
            idInfoLayout.setVisibility(View.VISIBLE);
            buildTicketRows();
        }

    }

    @Override
    protected void initListener() {
        // The activity itself handles every click, and onClick tells the views apart by resource
        // id.
        codeDeliveryButton.setOnClickListener(this);
        expressDeliveryButton.setOnClickListener(this);
        selfPickupButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearMobileButton.setOnClickListener(this);
        payButtonText.setOnClickListener(this);
        addressEmptyLayout.setOnClickListener(this);
        addressFilledLayout.setOnClickListener(this);
        dialogOkButton.setOnClickListener(this);
        dialogLayout.setOnClickListener(this);
        bonusLayout.setOnClickListener(this);
        expressMobileLink.setOnClickListener(this);
        selfMobileLink.setOnClickListener(this);
    }

    @Override
    public void finish() {
        // While the coupon panel is expanded, finish only collapses it and the activity stays
        // open; this applies to every finish() call, including those after payment results.
        if(bonusListViewController != null && bonusListViewController.isExpanded()){
            bonusListViewController.hidePanel();
        }else{
            if (timeCount != null) {
                timeCount.cancel();
                timeCount = null;
            }
            super.finish();
        }
    }

    /**
     * Returns true when the mobile is not usable: empty, or not exactly 11 characters. A non-empty
     * wrong-length number also shows a dialog, while an empty one shows nothing here and the
     * caller shows its own toast.
     */
    private boolean checkUserMobile(String mobileNo) {
        // 空不合法 手机号合法的
        boolean invalid = true;
        // Only the length is checked; the characters themselves are not validated.
        if (!TextUtils.isEmpty(mobileNo) && mobileNo.length() == 11) {
            invalid = false;
        } else if (!TextUtils.isEmpty(mobileNo) && mobileNo.length() != 11) {
            // 手机号长度不正确提示
            new ShowSelfDialog(ShowOrderPayMentActivity.this, R.style.check_user_mobile_style, AppUtil.getResString(this, R.string.check_user_mobile_text), null).show();
        }
        return invalid;
    }

    @Override
    protected void refreshView() {
        // Starts the countdown created in initData; timeCount must not be null at this point.
        setPageType(17);
        // 启动倒计时
        timeCount.start();
    }

    /**
     * 检查身份证合法性
     *
     * @param paramString 身份证号
     * @return boolean
     */
    private boolean isValidIdNumber(String paramString) {
        // Accepts 15 digits, or 17 digits followed by a digit or X/x. The caller uppercases input
        // first, so "x" arrives as "X". A null argument would throw from matcher.
        String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";
        return Pattern.compile(regex).matcher(paramString).matches();
    }

    // 构建优惠券列表
    private void setupCoupons(ShowConfirmationInfo.Youhui youhui) {
        // Nothing happens when there are no offers, so updatePrice is not called from here and
        // couponFlags keeps its previous value.
        if (youhui != null) {
            List<ICoupon> items = new ArrayList<ICoupon>();
            //优惠券列表
            if (youhui.Bonus != null) {
                // Only the first coupon of each group is marked as group head, so the list can
                // draw one header per group (coupons, then activities).
                for (int i = 0; i < youhui.Bonus.size(); i++) {
                    ShowConfirmationInfo.Bonu bonus = youhui.Bonus.get(i);
                    if (i == 0) {
                        bonus.setGroupHead(true);
                    }
                    items.add(bonus);
                }
            }

            //活动优惠
            if (youhui.activitys != null) {
                for (int i = 0; i < youhui.activitys.size(); i++) {
                    ShowConfirmationInfo.Activity activity = youhui.activitys.get(i);
                    if (i == 0) {
                        activity.setGroupHead(true);
                    }
                    items.add(activity);
                }
            }

            // bonusList holds both coupons and activities through a raw cast; it stays null when
            // both groups are empty.
            bonusList = null;
            couponFlags = 0;
            // Any item, coupon or activity, sets bit 2 in couponFlags.
            if(!(items == null || items.size() == 0)){
                bonusList = (List) items;
                bonusCount = items.size();
                couponFlags |= 2;
            }
            // 更新优惠券列表
            if (bonusListViewController == null) {
                // The panel controller is created only once; later calls would keep the first
                // controller and its item list.
                bonusListViewController = new ShowBonusListViewController(this, (ViewGroup)findViewById(R.id.bonus_list_view_controller), items);
                // 设置选择优惠券监听
                bonusListViewController.setBonusSelectListener(new ShowBonusListViewController.BonusSelectListener() {

                    @Override
                    public void onSelected(ShowBonusListViewController.SelectedCouponInfo info) {
                        // 当前选中的优惠券，更新订单金额
                        selecteCouponInfo = info;
                        // Shadows the bonusCount field; counts come from the current lists on each
                        // selection, and a null selection recomputes the price with no coupons.
                        int bonusCount = (bonusList == null) ? 0 : bonusList.size();
                        int presellCount = (presellList == null) ? 0 : presellList.size();
                        updatePrice(totalAmount, bonusCount,
                          presellCount, selecteCouponInfo != null ? info.coupons : null,couponFlags);
                    }
                });
            }
            // Initial price with no coupon selected.
            updatePrice(totalAmount, bonusCount, presellCount, null, couponFlags);
        }
    }

    /**
     * Makes the field focusable again, moves focus to it and forces the soft keyboard open with
     * SHOW_FORCED.
     */
    private void focusEditText(EditText editText) {
        //mobileInput 设置获取焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        //弹出输入法
        InputMethodManager inputManager =(InputMethodManager)editText.getContext().
                getSystemService(INPUT_METHOD_SERVICE);
        // The InputMethodManager comes from the field's own context.
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Each case id matches a view registered in initListener; unknown ids fall to default and
        // do nothing.
        switch (v.getId()) {
            case R.id.film_detail_activity_back_button:
                ShowReport.reportPaymentBack();
                finish();
                break;
            case R.id.case_show_panel:
                // Opens the coupon panel with the current selection so it can show which coupons
                // are already checked.
                if (bonusListViewController != null) {
                    bonusListViewController.showPanel(selecteCouponInfo);
                }
                break;
            case R.id.case_report_pay_click:
                ShowReport.reportPaymentBuy();
                // After the countdown ends, submission is blocked and only a toast is shown.
                if (timeExpired) {
                    ToastAlone.showResource(this, R.string.show_order_pay_ment_activity_string_3, Toast.LENGTH_LONG);
                } else {
                    submitOrder();
                }
                break;
            case R.id.case_log_error:
                LogUtil.logError("R.id.bt_dialog_ok");
                startActivity(new Intent(ShowOrderPayMentActivity.this, ShowOrderListActivity.class));
                finish();
                // 点击确定退出当前界面
                break;
            // The clear button both focuses the code-delivery mobile input and empties it.
            case R.id.case_focus_edit_text:
                focusEditText(codeMobileInput);
                codeMobileInput.setText("");
                break;
            case R.id.show_order_pay_ment_activity_case_focus_edit_text:
                focusEditText(expressMobileInput);
                break;
            // Tapping a filled address opens the address list with the current address id; the
            // result comes back to onActivityResult with REQUEST_ID.
            case R.id.case_report_address_click :
                ShowReport.reportChangeAddress();
                Intent intent = new Intent(ShowOrderPayMentActivity.this, ShowDeliveryAddressActivity.class);
                intent.putExtra("addressId",addressId);
                startActivityForResult(intent,REQUEST_ID);
                break;
                
            // Tapping the empty address area opens the add-address screen under the same request
            // code.
            case R.id.show_order_pay_ment_activity_case_report_address_click:
                ShowReport.reportChangeAddress();
                startActivityForResult(new Intent(ShowOrderPayMentActivity.this, ShowAddNewDeliveryAddressActivity.class), REQUEST_ID);
                break;
            case R.id.show_order_pay_ment_activity_case_focus_edit_text_2:
                focusEditText(selfMobileInput);
                break;
                
            // Each delivery button clears all three selections before selecting itself, so at most
            // one stays selected, then the panels are refreshed.
            case R.id.case_report_delivery_type:
            	ShowReport.reportDeliveryType("code");
            	resetDeliverySelection();
            	codeDeliveryButton.setSelected(true);
            	updateDeliveryVisibility();
            	break;
            case R.id.show_order_pay_ment_activity_case_report_delivery_type:
            	ShowReport.reportDeliveryType("delivery");
            	resetDeliverySelection();
            	expressDeliveryButton.setSelected(true);
            	updateDeliveryVisibility();
            	break;
            case R.id.show_order_pay_ment_activity_case_report_delivery_type_2:
            	ShowReport.reportDeliveryType("self");
            	resetDeliverySelection();
            	selfPickupButton.setSelected(true);
            	updateDeliveryVisibility();
            	break;
            default:
                break;
        }
    }

    private void buildTicketRows() {
        // 计算身份证个数
        int certCount = 0;
        // Number of distinct IDs shown to the user: ticket count divided by the per-ID limit,
        // rounded up. Example: 5 tickets with idMaxNumber 2 gives ceil(2.5) = 3; a limit of 0
        // shows 1.
        if(orderInfo.idMaxNumber == 0){
            certCount = 1;
        }else {
            certCount = (int) Math.ceil((float)orderInfo.ticketNum / orderInfo.idMaxNumber); // 身份证数
        }

        ticketCountText.setText(""+orderInfo.ticketNum);
        certCountText.setText(""+certCount);
        // Rows are rebuilt from scratch, and the two EditText lists are replaced below so they
        // match the new rows.
        ticketContainer.removeAllViews();


        nameEditTexts = new ArrayList<EditText>();
        idEditTexts = new ArrayList<EditText>();
        // 添加票数
        for (int i = 1; i <= orderInfo.ticketNum; ++i) {
            // One row per ticket, numbered from 1; the row is inflated with the container as
            // parent for layout params but attached only by addView.
            final View view = LayoutInflater.from(this).inflate(R.layout.activity_show_order_pay_ment_build_ticket_rows, ticketContainer, false);
            TextView index = (TextView) view.findViewById(R.id.index);
            TextView seatName = (TextView) view.findViewById(R.id.seat_name);
            EditText nameEditText = (EditText) view.findViewById(R.id.name_edit_text);
            EditText idEditText = (EditText) view.findViewById(R.id.id_edit_text);
            index.setVisibility(View.VISIBLE);
            seatName.setVisibility(View.VISIBLE);

            // The seat label is shown only for seat-selection orders.
            if (!chooseSeat) {
               seatName.setVisibility(View.GONE);
            }

            // Seat names are filled only when the seat list has exactly one entry per ticket, so
            // seats.get(i - 1) stays in range.
            if (chooseSeat && orderInfo.seats != null  && orderInfo.seats.size() == orderInfo.ticketNum) {
                String seat = orderInfo.seats.get(i - 1);
                seatName.setText(seat);
            }
            index.setText(String.valueOf(i));

            // Adding in row order keeps index i of both lists aligned with row i + 1.
            nameEditTexts.add(nameEditText);
            idEditTexts.add(idEditText);
            ticketContainer.addView(view);
        }
    }

    private void refreshAddressView() {
        // Switches from the empty layout to the filled one the first time an address is shown; if
        // the empty layout is already hidden, the visibility is left as it is.
        if (addressEmptyLayout.getVisibility() == View.VISIBLE) {
            addressEmptyLayout.setVisibility(View.GONE);
            addressFilledLayout.setVisibility(View.VISIBLE);
        }

        // 显示地址信息
        // 联系人姓名
        receiverNameText.setText(AppUtil.getResString(this, R.string.receiver_name_text) + receiverName);
        // 联系人手机
        receiverMobileText.setText(receiverMobile);
        // The display uses detailAddress, while the create request sends deliveryAddress.
        addressInfoText.setText(AppUtil.getResString(this, R.string.address_info_text) + detailAddress);
    }

    /**
     * 重置配送选择
     */
    private void resetDeliverySelection() {
    	// Clears all three buttons; callers then select one and call updateDeliveryVisibility.
    	codeDeliveryButton.setSelected(false);
    	expressDeliveryButton.setSelected(false);
    	selfPickupButton.setSelected(false);
    }

    /**
     * 更新配送方式描述
     */
    private void updateDeliveryVisibility() {
    	// Hides all three panels, then shows the first selected one in the order code, express,
    	// self-pickup; with nothing selected, all stay hidden and the description is unchanged.
    	boolean codeSelected = codeDeliveryButton.isSelected();
    	boolean expressSelected = expressDeliveryButton.isSelected();
    	boolean selfSelected = selfPickupButton.isSelected();
        // 全部隐藏
    	codeDeliveryLayout.setVisibility(View.GONE);
    	expressLayout.setVisibility(View.GONE);
    	selfPickupLayout.setVisibility(View.GONE);
    	// Code and express delivery share the same description string; self-pickup has its own.
    	if (codeSelected) {
            codeDeliveryLayout.setVisibility(View.VISIBLE);
            deliveryDescText.setText(getString(R.string.delivery_desc_text));
    	} else if (expressSelected) {
            expressLayout.setVisibility(View.VISIBLE);
            deliveryDescText.setText(getString(R.string.delivery_desc_text));
    	} else if (selfSelected) {
            selfPickupLayout.setVisibility(View.VISIBLE);
            deliveryDescText.setText(getString(R.string.show_order_pay_ment_activity_delivery_desc_text));
    	}
    }

    /**
     * 获取配送方式
     *
     * @return 1凭票取号, 2现场取票, 3快递配送, 0未选择
     */
    private Integer getDeliveryType() {
        // Priority when more than one is selected is code (1), then self-pickup (2), then express
        // (3); none selected gives 0.
        return codeDeliveryButton.isSelected() ? 1 : (selfPickupButton.isSelected() ? 2 : (expressDeliveryButton.isSelected() ? 3 : 0));
    }

    private void submitOrder() {
        ShowOrderCreateRequest createRequest;
        // No delivery type selected makes submission end silently without a request or message.
        Integer deliveyType = getDeliveryType();
        if (deliveyType == 0) { // 零表示未选择配送方式
            return;
        } else {
            createRequest = new ShowOrderCreateRequest(getLoginId());
            createRequest.setDeliveryMethod(deliveyType);
            // 配送方式 0:无配送,1:电子票,2:现场取票,3:快递配送
            String buyUserMobile = null;
            if (deliveyType == 1) {
                buyUserMobile = codeMobileInput.getText().toString().trim();
            } else if (deliveyType == 2) {
                buyUserMobile = selfMobileInput.getText().toString().trim();
            }else if (deliveyType == 3) {
                buyUserMobile = expressMobileInput.getText().toString().trim();

                // Express delivery needs a full address; missing data shows a toast and stops
                // before any network call.
                if(TextUtils.isEmpty(receiverMobile) || TextUtils.isEmpty(deliveryAddress) || TextUtils.isEmpty(receiverName)){
                    ToastAlone.showText(getApplicationContext(),  AppUtil.getResString(this, R.string.show_order_pay_ment_activity_show_text));
                    return;
                }

                // Address ids and receiver details go on the same request through chained setters.
                createRequest.setProvinceId(provinceId).setCityId(cityId).setDistrictId(districtId)
                .setReceiveDeliveryMobile(receiverMobile).setReceiveDeliveryPerson(receiverName).setDeliveryAddress(deliveryAddress);
            }

            // checkUserMobile returns true for an unusable number, so true here means stop.
            if (checkUserMobile(buyUserMobile)) {// 空串 校验不通过
                ToastAlone.showText(getApplicationContext(), AppUtil.getResString(this, R.string.show_order_pay_ment_activity_show_text_6));
                return;
            }

            createRequest.setBuyUserMobile(buyUserMobile);
            // 优惠券、奖励
            ICoupon coupon = null;
            // Only the first selected coupon goes on the request; type 1 is sent as an activity
            // id, any other type as a bonus id.
            if (selecteCouponInfo != null) {
                // 选取某一个优惠券	
                List<ICoupon> coupons = (selecteCouponInfo != null) ? selecteCouponInfo.coupons : null;
                coupon = (coupons != null && coupons.size() > 0) ? coupons.get(0) : null;
            }
            if (coupon != null){
                if (coupon.getCouponType() == 1) {
                    createRequest.setActivityId(coupon.getId());
                } else  {
                    createRequest.setBonusId(coupon.getId());
                }
            }
            // 保存手机号码
            CommonUtil.putSharedString(getApplicationContext(), "buyUserMobile", buyUserMobile);
            // 处理身份证信息
            if (needIdNumber) {
                // The mobile has already been saved to shared preferences at this point, so it is
                // kept even when ID validation then fails; a null list means buildCertDetails
                // already showed the reason.
                List<ShowOrderCreateRequest.CertDetail> certDetails = buildCertDetails();
                if (certDetails == null) {// 反馈提示，即不向下执行
                    return;
                }
                createRequest.setCertDetail(certDetails);
            }

        }

        // Loading is shown only after every local check passes; each early return above leaves the
        // screen unchanged.
        showLoading();

        ApiManager.getInstance().getAsync(createRequest, new ApiManager.ApiListener<ShowOrderCreateRequest, ShowOrderCreateResponse>() {
            @Override
            public boolean onComplete(Object reference, ApiManager.ErrorStatus status, ShowOrderCreateRequest request, ShowOrderCreateResponse response) {
                // Callbacks that arrive after the activity began finishing do nothing, and they
                // also skip hideLoading.
                if (isFinishing()) {
                    return false;
                }
                hideLoading();
                // The listener returns true only for traffic control and false in every other
                // case, including failures.
                boolean isStopProcess = false;
            	if (status.isSucceed() && response != null && response.data != null) {
            	    orderNo = response.data.orderNo;
                    //提交订单Bus事件
                    new ShowOrderEvent().post();
                    // Pay type 2 goes to Alipay and 1 to WeChat; any other value creates the order
                    // and starts no payment.
                    if(playTypeController.getSelectedType() == 2){
                        payWithAlipay(orderNo);
                    }else if (playTypeController.getSelectedType() == 1){
                        payWithWeChat(orderNo);
                    }

                } else if (status.isTrafficControl()) {
                	// 弹出提示框
                    if (! TextUtils.isEmpty(onlineId)) {
                    	// The alert is shown only when an online id was passed in.
                    	TorvitorDialog.showAlertThenOpenDetail(ShowOrderPayMentActivity.this, onlineId);
                    }
                    isStopProcess = true;
                }
                return isStopProcess;
            }
        });
    }

    // 支付宝支付
    private void payWithAlipay(final String orderNo){
        // Asks the server for a signed Alipay order string for this order number, then runs
        // PayTask on a new thread; the result string reaches AliPayHandler as a SDK_PAY_FLAG
        // message.
        ShowReport.reportAlipayPay();
        showLoading();
        ShowAlipayRequest consumeRequest = new ShowAlipayRequest(orderNo, getLoginId());
        ApiManager.getInstance().getAsync(consumeRequest, new ApiManager.ApiListener<ShowAlipayRequest, ShowAlipayResponse>() {
            @Override
            public boolean onComplete(Object reference, ApiManager.ErrorStatus status, ShowAlipayRequest request, final ShowAlipayResponse response) {
                if (isFinishing()) {
                    return false;
                }
                hideLoading();
                boolean isStopProcess = false;
                // Failure or a missing body only hides loading, with no message to the user.
                if (status.isSucceed() && response != null && response.data != null) {
                    final String rsa_code = response.data.rsa_code;
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // PayTask blocks until the Alipay flow ends, which is why this runs
                            // off the UI thread, and its raw result string is the message object.
                            PayTask alipay = new PayTask(ShowOrderPayMentActivity.this);
                            String result = alipay.pay(rsa_code,false);

                            Message msg = Message.obtain();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // Sending through aliPayHandler moves result handling back to the
                            // handler's thread, where views can be updated.
                            aliPayHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                return isStopProcess;
            }
        });
    }

    /**
     *   微信支付
     */
    private void payWithWeChat(String orderId){
        ShowReport.reportWeiXinPay();
        showLoading();
        ShowWXPayRequest consumeRequest = new ShowWXPayRequest(orderId,getLoginId());
        ApiManager.getInstance().getAsync(consumeRequest, new ApiManager.ApiListener<ShowWXPayRequest, ShowWXPayResponse>() {
            @Override
            public boolean onComplete(Object reference, ApiManager.ErrorStatus status, ShowWXPayRequest request, final ShowWXPayResponse response) {
                if (ShowOrderPayMentActivity.this.isFinishing()) return false;

                hideLoading();
                boolean isStopProcess = false;
                if (status.isSucceed() && response != null && response.data != null) {

                    IntentFilter filter = new IntentFilter("wx.show.pay.result.action");
                    // The receiver for the "wx.show.pay.result.action" local broadcast is
                    // registered before the pay request is sent, so the result cannot arrive
                    // before something listens.
                    if (wxPayResultReceiver == null) {
                        wxPayResultReceiver = new WXPayResultReceiver();
                        LocalBroadcastManager.getInstance(ShowOrderPayMentActivity.this).registerReceiver(wxPayResultReceiver, filter);
                    }

                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Registers the app id returned by the server before sending, so the
                            // request uses the id matching this prepay order.
                            wxApi.registerApp(response.data.appid);

                            PayReq req = new PayReq();

                            req.appId = response.data.appid;
                            req.partnerId = response.data.partnerid;
                            req.prepayId = response.data.prepayid;
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = response.data.noncestr;

                            // The timestamp is normalised through BigDecimal.toPlainString, so a
                            // value such as "1.7E9" becomes "1700000000"; an empty timestamp is
                            // sent as "".
                            if(!TextUtils.isEmpty(response.data.timestamp)){
                                req.timeStamp = (new BigDecimal(response.data.timestamp)).toPlainString();
                            }else{
                                req.timeStamp = "";
                            }
                            req.sign = response.data.sign;
                            // extData tags the request, so the result broadcast can be told apart
                            // from other WeChat payments.
                            req.extData = "show"; // optional

                            wxApi.sendReq(req);

                        }
                    };
                    // Posting runs sendReq on the handler's thread rather than inside the network
                    // callback.
                    handler.post(payRunnable);
                }
                return isStopProcess;

            }
        });
    }

    /**
     * 构建身份证信息
     */
    private List<ShowOrderCreateRequest.CertDetail> buildCertDetails() {
        // Returns the name and ID pairs for every ticket, or null after showing a toast for the
        // first problem found; it also returns null without a toast when the rows are missing or
        // do not match the ticket count.
        List<ShowOrderCreateRequest.CertDetail> certDetails = null;
        // Validation runs only when there is one name field per ticket; otherwise certDetails
        // stays null.
        if (nameEditTexts != null && nameEditTexts.size() != 0 && idEditTexts != null && idEditTexts.size() != 0 && nameEditTexts.size() == orderInfo.ticketNum) {

            int certCount = 0;
            // Minimum number of distinct IDs required; unlike the count shown in buildTicketRows,
            // a limit of 0 gives 0 here, which turns off the distinct-ID check at the end.
            if(orderInfo.idMaxNumber == 0){
                certCount = 0;
            }else {
                certCount = (int) Math.ceil((float)orderInfo.ticketNum / orderInfo.idMaxNumber); // 身份证数
            }

            certDetails = new ArrayList<ShowOrderCreateRequest.CertDetail>();
            List<String> id2 = new ArrayList<String>();
            int certNum = 0;
            // Rows with an empty name or ID are skipped, not rejected; the size check after the
            // loop then catches them.
            for (int i = 0; i < nameEditTexts.size(); ++i) {
                EditText nameEditText = nameEditTexts.get(i);
                EditText idEditText = idEditTexts.get(i);
                String name = nameEditText.getText().toString().trim();
                // IDs are uppercased with the English locale, so a trailing "x" passes the regex
                // as "X" and duplicates are compared without regard to case.
                String id = idEditText.getText().toString().trim().toUpperCase(Locale.ENGLISH);
                // name 和 id 都不为空时才计入
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)){
                    boolean isFind = false;
                    int breakCode = 0;
                    // An invalid ID sets breakCode 1, and the method returns null after showing
                    // the invalid-ID toast.
                    if (!TextUtils.isEmpty(id) && !isValidIdNumber(id)) {
                        isFind = true;
                        breakCode = 1;
                    } else {
                        // A repeated ID is rejected when it has already been used idMaxNumber
                        // times. Example: limit 2 and IDs A, A, A; the third A finds frequency 2
                        // and is rejected. Only first uses of an ID increase certNum.
                        if(id2.contains(id)){
                            int time = Collections.frequency(id2, id);
                            // With a limit of 0 the frequency is at least 1 and never equals 0, so
                            // repeats are not rejected here.
                            if( time == orderInfo.idMaxNumber ){
                                isFind = true;
                                breakCode = 2;
                            }
                        }else{
                            certNum = certNum + 1;
                        }
                    }
                    // 证件号码不合法 或者同一证件号使用次数已达上限
                    if (isFind){
                        if (breakCode == 1) {
                            ToastAlone.showText(getApplicationContext(), AppUtil.getResString(this, R.string.show_order_pay_ment_activity_show_text_2));
                            return null;
                        }else if (breakCode == 2){
                            ToastAlone.showText(getApplicationContext(), String.format(AppUtil.getResString(this, R.string.show_order_pay_ment_activity_show_text_5),orderInfo.idMaxNumber));
                            return null;
                        }
                    }
                    // Every accepted row is recorded both for counting repeats and in the result
                    // list.
                    id2.add(id);
                    certDetails.add(new ShowOrderCreateRequest.CertDetail(name, id));
                }
            }
            // Every ticket needs a complete row; any skipped row makes the size differ from
            // ticketNum and returns null with a toast.
            if (certDetails.size() == 0 || certDetails.size() != orderInfo.ticketNum) {
                ToastAlone.showText(getApplicationContext(), AppUtil.getResString(this, R.string.show_order_pay_ment_activity_show_text_3));
                certDetails = null;
            } else if (certCount > 0 && certNum < certCount) {
            	// Too few distinct IDs for the per-ID limit also rejects the list. Example: 5
            	// tickets, limit 2, needs 3 distinct IDs; using only 2 distinct IDs fails here.
            	ToastAlone.showText(getApplicationContext(), AppUtil.getResString(this, R.string.show_order_pay_ment_activity_show_text_4));
                certDetails = null;
            }
        }
        return certDetails;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before readIntentExtras and the findViewById calls below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_order_pay_ment);
        // If any extra fails to read, the activity finishes, and the isFinishing check below stops
        // setup before views are bound.
        readIntentExtras();
        if (isFinishing()) return;
        backButton = (ImageButton) findViewById(R.id.film_detail_activity_back_button);
        timerText = (TextView) findViewById(R.id.timer_text);
        movieTitleText = (TextView) findViewById(R.id.movie_title_text);
        venueText = (TextView) findViewById(R.id.venue_text);
        showNameText = (TextView) findViewById(R.id.show_name_text);
        seatsText = (TextView) findViewById(R.id.seats_text);
        ticketNumText = (TextView) findViewById(R.id.ticket_num_text);
        // These three buttons are later replaced by the inflated ones in initView.
        codeDeliveryButton = (Button) findViewById(R.id.case_report_delivery_type);
        selfPickupButton = (Button) findViewById(R.id.show_order_pay_ment_activity_case_report_delivery_type_2);
        expressDeliveryButton = (Button) findViewById(R.id.show_order_pay_ment_activity_case_report_delivery_type);
        codeMobileInput = (EditText) findViewById(R.id.code_mobile_input);
        clearMobileButton = (TextView) findViewById(R.id.case_focus_edit_text);
        codeDeliveryLayout = (LinearLayout) findViewById(R.id.code_delivery_layout);
        selfMobileInput = (EditText) findViewById(R.id.self_mobile_input);
        selfPickupLayout = (LinearLayout) findViewById(R.id.self_pickup_layout);
        expressMobileInput = (EditText) findViewById(R.id.express_mobile_input);
        receiverNameText = (TextView) findViewById(R.id.receiver_name_text);
        receiverMobileText = (TextView) findViewById(R.id.receiver_mobile_text);
        addressInfoText = (TextView) findViewById(R.id.address_info_text);
        addressEmptyLayout = (LinearLayout) findViewById(R.id.show_order_pay_ment_activity_case_report_address_click);
        expressLayout = (LinearLayout) findViewById(R.id.express_layout);
        idInfoLayout = (LinearLayout) findViewById(R.id.id_info_layout);
        deliveryDescText = (TextView) findViewById(R.id.delivery_desc_text);
        ticketContainer = (LinearLayout) findViewById(R.id.ticket_container);
        totalAmountText = (TextView) findViewById(R.id.total_amount_text);
        idTipText = (TextView) findViewById(R.id.id_tip_text);
        payButtonText = (TextView) findViewById(R.id.case_report_pay_click);
        finalPriceText = (TextView) findViewById(R.id.final_price_text);
        dialogOkButton = (Button) findViewById(R.id.case_log_error);
        dialogLayout = (RelativeLayout) findViewById(R.id.dialog_layout);
        discountText = (TextView) findViewById(R.id.discount_text);
        bonusLayout = (LinearLayout) findViewById(R.id.case_show_panel);
        discountAmountText = (TextView) findViewById(R.id.discount_amount_text);
        discountView = findViewById(R.id.discount_view);
        seatLabelText = (TextView) findViewById(R.id.seat_label_text);
        ticketLabelText = (TextView) findViewById(R.id.ticket_label_text);
        expressMobileLink = (TextView) findViewById(R.id.show_order_pay_ment_activity_case_focus_edit_text);
        addressFilledLayout = (LinearLayout) findViewById(R.id.case_report_address_click);
        ticketCountText = (TextView) findViewById(R.id.ticket_count_text);
        certCountText = (TextView) findViewById(R.id.cert_count_text);
        selfMobileLink = (TextView) findViewById(R.id.show_order_pay_ment_activity_case_focus_edit_text_2);
        deliveryTypeLayout = (LinearLayout) findViewById(R.id.delivery_type_layout);
        // init() runs the base class setup, which calls the initData, initView, initListener and
        // refreshView overrides; views must all be bound before this call.
        init();

        ((SoftInputRelativeLayout)findViewById(R.id.bonus_list_view_controller)).addTouchTarget(expressMobileLink);
    }

    // 预先读取所有参数，参数异常时直接关闭页面
    private void readIntentExtras() {
        // Reads every extra once only to surface deserialization errors early, so a bad
        // Serializable extra finishes the screen instead of crashing later in initData.
        try{
            Intent intent = getIntent();
            intent.getBooleanExtra("isChooseSeat", false);
            intent.getLongExtra("showTime", 0);
            intent.getStringExtra("ONLINE_ID");
            intent.getSerializableExtra("GetConfirmationResult");
            intent.getSerializableExtra("price");
            intent.getBooleanExtra("hasIdNumber", false);

        }catch (Exception e){
            finish();
        }

    }

    /**
     * Handles the WeChat result broadcast by its error_code: 0 means success, -1 shows an error
     * toast and finishes, -2 shows the retry dialog or the order list; other codes are ignored.
     */
    class WXPayResultReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                // A missing error_code reads as 0 and is handled as a success.
                int code = intent.getIntExtra("error_code",0);
                if(code == 0){
                    Toast.makeText(ShowOrderPayMentActivity.this, AppUtil.getResString(ShowOrderPayMentActivity.this, R.string.show_order_pay_ment_activity_on_receive_text), Toast.LENGTH_SHORT).show();
                    // The success screen gets its texts from the views shown on this page, plus
                    // orderNo and showTime; seat orders send the seat text and others send the
                    // ticket count text.
                    Intent goPaymentSuccess = new Intent(ShowOrderPayMentActivity.this, ShowPayResultSuccessActivity.class);
                    goPaymentSuccess.putExtra("ISCHOOSESEAT", chooseSeat);
                    goPaymentSuccess.putExtra("SHOWNAME", movieTitleText.getText().toString());
                    goPaymentSuccess.putExtra("ROOMINFO", venueText.getText().toString());
                    goPaymentSuccess.putExtra("SHOWTIME", showNameText.getText().toString());
                    goPaymentSuccess.putExtra("ORDERNO", orderNo);
                    goPaymentSuccess.putExtra("showTime", showTime);
                    if (chooseSeat) {
                        goPaymentSuccess.putExtra("SEATINFO", seatsText.getText().toString());
                    } else {
                        goPaymentSuccess.putExtra("TICKETNUM", ticketNumText.getText().toString());
                    }
                    startActivity(goPaymentSuccess);
                    finish();
                }else if(code == -1){
                    // Closes the page after an error toast; because of the finish override, an
                    // expanded coupon panel would only collapse instead.
                    Toast.makeText(ShowOrderPayMentActivity.this, AppUtil.getResString(ShowOrderPayMentActivity.this, R.string.on_receive_text), Toast.LENGTH_SHORT).show();
                    finish();
                }else if (code == -2){
                    // Hides the soft keyboard using the dialog layout's window token before
                    // showing the dialog or leaving.
                    InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

                    if (inputManager != null) {
                        View v = dialogLayout;
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // After the countdown ends, a cancelled payment cannot be retried here, so the
                    // user is sent to the order list.
                    if(timeExpired){
                        LogUtil.logError("startActivity(new Intent(ShowOrderPayMentActivity.this, ShowOrderListActivity.class));");
                        startActivity(new Intent(ShowOrderPayMentActivity.this, ShowOrderListActivity.class));
                        finish();
                    }else{
                        LogUtil.logError("rlDialog.setVisibility(View.VISIBLE);");
                        // Shows the retry dialog only if it is hidden; its OK button leads to the
                        // order list.
                        if(dialogLayout.getVisibility() == View.GONE){
                            dialogLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    //handler处理异步返回值
    class AliPayHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Runs on the thread aliPayHandler is bound to; SDK_PAY_FLAG carries the PayTask
            // result and case 2 shows a toast with msg.obj appended.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw Alipay result string into its parts, of which only
                    // the result status is read.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Toast.makeText(ShowOrderPayMentActivity.this, AppUtil.getResString(ShowOrderPayMentActivity.this, R.string.show_order_pay_ment_activity_on_receive_text), Toast.LENGTH_SHORT).show();
                        Intent goPaymentSuccess = new Intent(ShowOrderPayMentActivity.this, ShowPayResultSuccessActivity.class);
                        goPaymentSuccess.putExtra("ISCHOOSESEAT", chooseSeat);
                        goPaymentSuccess.putExtra("SHOWNAME", movieTitleText.getText().toString());
                        goPaymentSuccess.putExtra("ROOMINFO", venueText.getText().toString());
                        goPaymentSuccess.putExtra("SHOWTIME", showNameText.getText().toString());
                        goPaymentSuccess.putExtra("ORDERNO", orderNo);
                        goPaymentSuccess.putExtra("showTime", showTime);
                        if (chooseSeat) {
                            goPaymentSuccess.putExtra("SEATINFO", seatsText.getText().toString());
                        } else {
                            goPaymentSuccess.putExtra("TICKETNUM", ticketNumText.getText().toString());
                        }
                        startActivity(goPaymentSuccess);
                        finish();

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultInfo, "8000")) {
                            Toast.makeText(ShowOrderPayMentActivity.this, AppUtil.getResString(ShowOrderPayMentActivity.this, R.string.show_order_pay_ment_activity_string_1), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                            if (inputManager != null) {
                                View v = dialogLayout;
                                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            // As with WeChat cancellation: after the countdown ends, go to the
                            // order list; otherwise show the retry dialog. The break leaves the
                            // switch so the dialog code is skipped.
                            if(timeExpired){
                                startActivity(new Intent(ShowOrderPayMentActivity.this, ShowOrderListActivity.class));
                                finish();
                                break;
                            }
                            if(dialogLayout.getVisibility() == View.GONE){
                                dialogLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                }
                // Shows a toast with the message object appended to a resource string.
                case 2:{
                    Toast.makeText(ShowOrderPayMentActivity.this, AppUtil.getResString(ShowOrderPayMentActivity.this, R.string.show_order_pay_ment_activity_string_2) + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:{
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_ID results are handled; result code 3000 with data carries a whole address
        // object under "show_my_delivery_detail_extra", and a null object changes nothing.
        if(requestCode == REQUEST_ID && resultCode == 3000 && data!=null){//选中某个地址
            ShowDeliveryAddressInfo info = (ShowDeliveryAddressInfo)data
              .getSerializableExtra("show_my_delivery_detail_extra");

            if(info != null){
                addressId = info.id;
                deliveryAddress = info.deliveryAddress;
                receiverName = info.receiveDeliveryPerson;
                receiverMobile = info.receiveDeliveryMobile;
                detailAddress = info.detailAddress;
                // The region ids are turned into strings by concatenation before being stored.
                provinceId = ""+info.provinceId;
                cityId = ""+info.cityId;
                districtId = ""+info.districtId;
                refreshAddressView();
            }
        }else if(requestCode == REQUEST_ID && resultCode == 3002 && data!=null) {//更新当前邮寄地址
            // Result code 3002 sends each address field as its own string extra, and every field
            // is overwritten, even with null when an extra is missing.
            deliveryAddress = data.getStringExtra("deliveryAddress");
            receiverName = data.getStringExtra("receiveDeliveryPerson");
            receiverMobile = data.getStringExtra("receiveDeliveryMobile");
            detailAddress = data.getStringExtra("detailAddress");
            provinceId = data.getStringExtra("provinceId");
            cityId = data.getStringExtra("cityId");
            districtId = data.getStringExtra("districtId");
            addressId = data.getStringExtra("addressId");
            refreshAddressView();
        }else if(requestCode == REQUEST_ID && resultCode == 3003){//当前邮寄地址为空
            // Clears every address field and shows the empty layout, so express delivery fails the
            // address check in submitOrder until a new address is chosen.
            receiverName = null;
            receiverMobile = null;
            deliveryAddress  = null;
            detailAddress = null;
            provinceId = null;
            cityId = null;
            districtId = null;
            addressId = null;
            addressEmptyLayout.setVisibility(View.VISIBLE);
            addressFilledLayout.setVisibility(View.GONE);
        }
    }
}
