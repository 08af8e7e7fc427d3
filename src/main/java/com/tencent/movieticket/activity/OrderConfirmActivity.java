/*
 * Confirms and pays for a coupon, groupon or seat order (orderType 0, 1, 2), which is reached as a
 * fresh order (fromFlag 1), from an H5 page (fromFlag 2) or to finish paying an existing order
 * (fromFlag 3). The static start methods pack Intent extras. onCreate reads them through
 * loadIntentParams, binds views, then fills the order details and, for fresh orders, builds the
 * selectable pay modes from operation discount data. The pay button sends a type-specific pay
 * request and opens HtmlPayActivity, whose result or a local pay broadcast ends the screen. The
 * fields ticketCount, unitPrice, discountAmount, payMode and selectedCashCoupon together decide
 * the shown payAmount. Seat orders also run a countdown and can release their locked seats before
 * leaving.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.pribero.sdk.utils.L;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.activity.PayTypeSelectActivity.PayMode;
import com.tencent.movieticket.data.DataManagerCallback;
import com.tencent.movieticket.data.DataManagerToastCallback;
import com.tencent.movieticket.data.act.Operation;
import com.tencent.movieticket.data.act.OperationDataManager;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.CgiRequestData;
import com.tencent.movieticket.data.cgi.CgiResponseData;
import com.tencent.movieticket.data.cgi.RequestCancelWaitPayDeal;
import com.tencent.movieticket.data.cgi.RequestPayCoupon;
import com.tencent.movieticket.data.cgi.RequestPayGroupon;
import com.tencent.movieticket.data.cgi.RequestPaySeat;
import com.tencent.movieticket.data.cgi.RequestReleaseLocked;
import com.tencent.movieticket.data.cgi.RequestWxPayQuery;
import com.tencent.movieticket.data.cgi.ResponseCashPayQuery;
import com.tencent.movieticket.data.cgi.ResponsePayCoupon;
import com.tencent.movieticket.data.cgi.ResponsePayGroupon;
import com.tencent.movieticket.data.cgi.ResponsePaySeat;
import com.tencent.movieticket.data.cinema.CinemaDataManager;
import com.tencent.movieticket.utils.NumberUtils;
import com.tencent.movieticket.view.ImmDetectorScrollView;
import com.tencent.movieticket.view.NetLoadingView;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单、支付
 *
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {
    /** tag */
    private final String tag = "OrderConfirmActivity";

    /** 网络请求管理类 */
    private CgiDataManager cgiDataManager;
    /** 影院管理类 */
    private CinemaDataManager cinemaDataManager;
    /** 运营管理类 */
    private OperationDataManager operationDataManager;

    // Views
    // 1 标题
    private TextView headerTitle;
    /**
     * Bound to cancel_wait_pay for every entry path, but onClick only reacts to it when fromFlag
     * is 3.
     */
    private View cancelButton;

    // 2. 付款
    TextView payAmountView;
    /**
     * Shows the chosen pay mode's name, plus its description on a smaller second line through
     * setPriceText. It opens PayTypeSelectActivity only when fromFlag is not 3.
     */
    private TextView payModeView;
    /**
     * Shows whether a cash coupon is applied; resetCashCoupon and the 1006 result branch of
     * onActivityResult switch its text, color and size between the two states.
     */
    private TextView cashCouponView;

    // 3. 信息
    private LinearLayout infoContainer; // 包括分隔线
    /**
     * Also takes focus at the end of initViews, so the phone field does not start focused.
     */
    private TextView titleView;
    // 支付按钮
    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Payment needs a logged-in account; without one the user is sent to LoginActivity and
            // nothing is requested.
            WtAccount account = LoginManager.getInstance().getAccount();
            if (account == null) {
                Toast.makeText(context, R.string.login_error_msg, Toast.LENGTH_LONG).show();
                startActivity(new Intent(context, LoginActivity.class));
                return;
            }
            String phone;
            // For fromFlag 3 the phone layout is hidden, so the number stored on the waiting order
            // is reused instead of the input.
            if (fromFlag == 3) {
                phone = waitPayParams.phone;
            } else {
                phone = stripSpaces(phoneInput.getText().toString());
                // Only the length is checked after spaces are removed, so "138 1234 5678" passes
                // as 11 characters; a shorter value shows the hint and marks the phone section as
                // selected.
                if (phone.length() != 11) {
                    hintView.setVisibility(View.VISIBLE);
                    phoneSection.setSelected(true);
                    return;
                }
            }
            // The verification code argument is always empty from this button.
            startPay(account, phone, "");
        }
    };

    // 3. 使用条件等
    private LinearLayout couponContainer;
    /**
     * couponInfoView lists numbered use conditions for coupon orders; remarkView holds tips,
     * cinema names or is hidden, depending on orderType in fillOrderData.
     */
    private TextView couponInfoView;
    private View remarkSection;
    private TextView remarkView;

    // 4. 数量
    TextView countdownView; // 选座时
    /**
     * Only wired for fromFlag other than 3; in wait-pay mode showWaitPayLayout drops its bottom
     * margin.
     */
    ImmDetectorScrollView scrollView;
    private ImageButton decreaseButton;
    private TextView countView;
    private ImageButton increaseButton;

    // 5. 手机号码
    EditText phoneInput;
    /**
     * Its selected state flags an invalid phone number; the pay button sets it and phoneWatcher
     * clears it once a full number is typed.
     */
    View phoneSection;
    TextView hintView;

    // 其他变量
    /** 最大多买电影票张数 */
    private final int maxCount = 20;
    // 微信API
    IWXAPI wxApi = null;

    /** 单张电影票价格*/
    double unitPrice = 0;
    /** 优惠后应付的价格*/
    double payAmount = 0;
    /**
     * Fee of the selected pay mode, subtracted once from the whole total, not per ticket: 2
     * tickets at 35.0 with a fee of 5 give a payAmount of 65.0.
     */
    double discountAmount = 0;
    /** 单张电影票价格展示文本*/
    String priceText = "";
    // 是否是万达票
    String wanDaFlag = "0";

    /** 电影票张数*/
    int ticketCount = 2;
    // 以下：宽度
    private int maxLabelWidth = -1;
    private ArrayList labelViews = new ArrayList();
    /**
     * Reused by addInfoRow to measure each label's width with that label's own text size and
     * typeface.
     */
    private Paint measurePaint = new Paint();


    // 编辑框监听，输入满11位时格式化手机号
    private TextWatcher phoneWatcher = new TextWatcher() {
        // Only afterTextChanged does work; the other two callbacks are required by the interface.
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        // When the text is exactly 11 characters with no spaces it is rewritten as 3-4-4 groups,
        // for example "13812345678" to "138 1234 5678". The setText call fires this watcher again,
        // but the new text contains spaces, so isNoSpace stops the loop.
        public void afterTextChanged(Editable s) {
            try {
                String phone = s.toString();
                if (phone.length() == 11 && isNoSpace(phone)) {
                    String formatted = formatPhone(phone);
                    phoneInput.setText(formatted);
                    // setText moves the cursor, so it is put back at the end of the formatted
                    // number.
                    phoneInput.setSelection(formatted.length());
                    hintView.setVisibility(View.GONE);
                    phoneSection.setSelected(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 弹框类型
    private final int DIALOG_EXIT_SEAT = 1;
    /**
     * Ids passed to showDialog and built in onCreateDialog; EXIT_SEAT comes from the back key and
     * EXTRA from the back button for unpaid seat orders, CANCEL_WAIT_PAY from the cancel button,
     * COUNTDOWN_END when the seat timer runs out.
     */
    private final int DIALOG_QUERY = 2;
    private final int DIALOG_CANCEL_WAIT_PAY = 3;
    private final int DIALOG_COUNTDOWN_END = 4;
    private final int DIALOG_PAY_CANCEL = 5;
    private final int DIALOG_EXTRA = 6;
    
    /**
     * One shared reference: every request replaces it with a new dialog, and each callback
     * dismisses whichever dialog is current.
     */
    ProgressDialog progressDialog;
    
    /**
     * 支付完成回调
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in onCreate for the local action "wx.pay.result.action" and unregistered
            // in onDestroy. It closes the pay progress and asks the server whether the order in
            // the "orderid" extra was paid.
            L.D(tag, "onReceive:" + intent);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            String orderid = intent.getStringExtra("orderid");
            queryWxPay(orderid);

        }
    };

    // 返回
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // An unpaid seat order opened fresh still holds locked seats, so leaving asks whether
            // to release them; every other case simply finishes.
            if (orderType == 2 && fromFlag != 3) {
                showDialog(DIALOG_EXTRA);
            } else {
                finish();
            }
        }
    };

    // netloading 
    NetLoadingView loadingView;
    /**
     * Assigned in initViews, so code that runs before initViews cannot use it.
     */
    Context context;
    // 可选的支付方式
    private ArrayList payModes = new ArrayList();
    /**
     * Pay mode type remembered from the last payment under preference key "pm"; -1 when absent or
     * when fromFlag is 3, in which case updatePayModes cannot pick it.
     */
    private int defaultPayMode = -1;
    
    // 优惠券
    CouponParams couponParams;
    // 团购
    GrouponParams grouponParams;
    // 选座
    SeatParams seatParams;
    // h5
    H5Params h5Params;
    // 继续付款
    WaitPayParams waitPayParams;
    // 使用的代金券
    ResponseCashPayQuery.CashPayCoupon selectedCashCoupon;

    /**
     * Seat order variant that sets wanDa_Flag to "1". It starts for request code 1001, so the
     * caller receives the seat result codes 1003, 1008 or 1009 set later.
     */
    public static void startWanDaSeatOrder(Activity context, WanDaSeatParams params) {
        Intent i = new Intent(context, OrderConfirmActivity.class);
        i.putExtra("orderType", 2);
        i.putExtra("info_params", params);
        i.putExtra("from_flag", 1);
        i.putExtra("wanDa_Flag", "1");
        context.startActivityForResult(i, 1001);
    }

    /**
     * Fresh seat order started for a result under request 1001, like the variant above but leaving
     * wanDaFlag at "0".
     */
    public static void startSeatOrder(Activity context, SeatParams params) {
        Intent i = new Intent(context, OrderConfirmActivity.class);
        i.putExtra("orderType", 2);
        i.putExtra("info_params", params);
        i.putExtra("from_flag", 1);
        context.startActivityForResult(i, 1001);
    }

    /**
     * Fresh coupon order; no result is returned to the caller.
     */
    public static void startCouponOrder(Context context, CouponParams params) {
        Intent i = new Intent(context, OrderConfirmActivity.class);
        i.putExtra("orderType", 0);
        i.putExtra("info_params", params);
        i.putExtra("from_flag", 1);
        context.startActivity(i);
    }

    /**
     * Resumes paying an existing coupon order; the WaitPayParams supply the count, pay mode and
     * phone.
     */
    public static void startCouponOrderForPay(Context context, CouponParams params,
            WaitPayParams payParams) {
        Intent i = new Intent(context, OrderConfirmActivity.class);
        i.putExtra("orderType", 0);
        i.putExtra("info_params", params);
        i.putExtra("pay_params", payParams);
        i.putExtra("from_flag", 3);
        context.startActivity(i);
    }

    /**
     * Fresh groupon order; no result is returned to the caller.
     */
    public static void startGrouponOrder(Context context, GrouponParams params) {
        Intent i = new Intent(context, OrderConfirmActivity.class);
        i.putExtra("orderType", 1);
        i.putExtra("info_params", params);
        i.putExtra("from_flag", 1);
        context.startActivity(i);
    }

    /**
     * Resumes paying an existing groupon order from its WaitPayParams.
     */
    public static void startGrouponOrderForPay(Context context, GrouponParams params,
            WaitPayParams payParams) {
        Intent i = new Intent(context, OrderConfirmActivity.class);
        i.putExtra("orderType", 1);
        i.putExtra("info_params", params);
        i.putExtra("pay_params", payParams);
        i.putExtra("from_flag", 3);
        context.startActivity(i);
    }

    /**
     * Puts no orderType extra, so loadIntentParams reads orderType as -1 and onCreate goes through
     * loadCinemaInfo instead of building pay modes.
     */
    public static void startH5Order(Context context, H5Params params) {
        Intent i = new Intent(context, OrderConfirmActivity.class);
        i.putExtra("info_params", params);
        i.putExtra("from_flag", 2);
        context.startActivity(i);
    }

    /**
     * Resumes paying an existing seat order; unlike startSeatOrder it does not wait for a result.
     */
    public static void startSeatOrderForPay(Context context, SeatParams params,
            WaitPayParams payParams) {
        Intent i = new Intent(context, OrderConfirmActivity.class);
        i.putExtra("orderType", 2);
        i.putExtra("info_params", params);
        i.putExtra("pay_params", payParams);
        i.putExtra("from_flag", 3);
        context.startActivity(i);
    }
    
    // region

    private PayMode getPayModeByType(int type) {
        // Maps a stored mode number to a display PayMode: 1, 0 and 2 get their named string, any
        // other value returns null, which fillOrderData shows as unknown.
        L.D(tag, "getWaitPayDealPayMode:" + type);
        PayMode payMode = null;
        switch (type) {
            case 1:
                payMode = new PayMode();
                payMode.type = 1;
                payMode.name = getString(R.string.pay_mode_qqwallet);
                break;
            case 0:
                new PayMode();
                payMode = new PayMode();
                payMode.type = 0;
                payMode.name = getString(R.string.pay_mode_wechat);
                break;
            case 2:
                payMode = new PayMode();
                payMode.type = 2;
                payMode.name = getString(R.string.pay_mode_balance);
                break;
            default:
                break;
        }

        return payMode;
    }

    /**
     * 查找该商户、该支付方式对应的优惠
     */
    private Operation.DiscountInfo findDiscount(Operation operation, String traderId, String payType) {
        // Returns null when there is no operation data or trader id, so callers leave the mode
        // without hint, description or fee.
        if (operation == null || TextUtils.isEmpty(traderId)) {
            return null;
        }
        ArrayList list = operation.getDiscountInfos();
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            Operation.DiscountInfo info = (Operation.DiscountInfo) list.get(i);
            // The pay type is compared as a string, so type 2 must match "2"; the first entry that
            // also matches the trader wins.
            if (payType.equals(info.getPayType()) && info.matchesTrader(traderId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 发起支付
     */
    private void startPay(WtAccount account, String phone, String code) {
        // The dialog cannot be cancelled, which blocks a second tap while a request is running; it
        // is dismissed in each request callback, or here at once when orderType matches none of
        // the three kinds.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.order_confirm_loading_pay));
        progressDialog.show();

        // Coupon and groupon orders send the chosen ticketCount, while a seat order sends its
        // temporary order id because its seats are already fixed.
        if (orderType == 0) {
            payCoupon(payMode, account.getUin(), account.getLsKey(), couponParams.commodityId,
                    ticketCount, phone, code);
        } else if (orderType == 1) {
            payGroupon(payMode, account.getUin(), account.getLsKey(), grouponParams.commodityId,
                    ticketCount, phone, code, grouponParams.cinemaId, grouponParams.cinemaName);
        } else if (orderType == 2) {
            paySeat(payMode, account.getUin(), account.getLsKey(), phone, seatParams.tmpOrderId, code);
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the goods string as "id*count", for example commodityId "1001" with 2 tickets gives
     * "1001*2"; a null id gives "*2". lskey is final because the callback passes it on to
     * startPayHtml.
     */
    public void payCoupon(int type, String uin, final String lskey, String commodity, int num, String phone,
            String code) {
        if (commodity == null) {
            commodity = "";
        }
        commodity += "*" + num;
        L.D(tag, "payCoupon:" + commodity);

        RequestPayCoupon req = new RequestPayCoupon(type, uin, lskey, commodity, phone, code);
        cgiDataManager.sendRequest(req, new DataManagerToastCallback(OrderConfirmActivity.this, tag) {
            @Override
            public void onSuccess(CgiRequestData cgiRequestData, CgiResponseData cgiResponseData) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    ResponsePayCoupon coupon = (ResponsePayCoupon) cgiResponseData;
                    if (coupon != null) {
                        // ret 0 means the server returned a pay page, which is opened next; any
                        // other ret only shows the server message when it is not empty.
                        if (coupon.getRet() == 0) {
                            startPayHtml(coupon.getPayUrl(), coupon.getCallUrl(), lskey);
                        } else if (!TextUtils.isEmpty(coupon.getMsg())) {
                            Toast.makeText(context, coupon.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.E(tag, e.toString());
                }
            }

            @Override
            public void onFailure(CgiRequestData cgiRequestData) {
                super.onFailure(cgiRequestData);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });        
    }

    /**
     * Same flow as payCoupon, with the cinema id and name added to the request; a null name is
     * sent as an empty string.
     */
    public void payGroupon(int type, String uin, final String lskey, String commodity, int num,
            String phone, String code, String cinemaId, String cinemaName) {
        if (cinemaName == null) {
            cinemaName = "";
        }
        if (commodity == null) {
            commodity = "";
        }
        String goods = commodity + "*" + num;
        L.D(tag, "payGroupon:" + commodity);
        RequestPayGroupon req = new RequestPayGroupon(type, uin, lskey, goods, phone, code,
                cinemaId, cinemaName);
        cgiDataManager.sendRequest(req, new DataManagerToastCallback(OrderConfirmActivity.this, tag) {
            @Override
            public void onSuccess(CgiRequestData cgiRequestData, CgiResponseData cgiResponseData) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    ResponsePayGroupon groupon = (ResponsePayGroupon) cgiResponseData;
                    if (groupon != null) {
                        // Success opens the pay page with the groupon's pay and callback URLs;
                        // otherwise the server message is shown if present.
                        if (groupon.getRet() == 0) {
                            startPayHtml(groupon.getPayUrl(), groupon.getCallUrl(), lskey);
                        } else if (!TextUtils.isEmpty(groupon.getMsg())) {
                            Toast.makeText(context, groupon.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.E(tag, "ResponsePayGroupon:" + e.toString());
                }
            }

            @Override
            public void onFailure(CgiRequestData cgiRequestData) {
                super.onFailure(cgiRequestData);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Seat payment: the request carries the temporary order id and phone instead of a goods
     * string; the response is handled the same way as the other two kinds.
     */
    public void paySeat(int type, String uin, final String lskey, String phone, String tmpOrderId,
            String code) {
        L.D(tag, "paySeat");
        RequestPaySeat req = new RequestPaySeat(type, uin, lskey, phone, tmpOrderId, code);
        cgiDataManager.sendRequest(req, new DataManagerToastCallback(OrderConfirmActivity.this, tag) {
            @Override
            public void onSuccess(CgiRequestData cgiRequestData, CgiResponseData cgiResponseData) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    ResponsePaySeat paySeat = (ResponsePaySeat) cgiResponseData;
                    if (paySeat != null) {
                        if (paySeat.getRet() == 0) {
                            startPayHtml(paySeat.getPayUrl(), paySeat.getCallUrl(), lskey);
                        } else if (!TextUtils.isEmpty(paySeat.getMsg())) {
                            Toast.makeText(context, paySeat.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.E(tag, "ResponsePaySeat:" + e.toString());
                }
            }

            @Override
            public void onFailure(CgiRequestData cgiRequestData) {
                super.onFailure(cgiRequestData);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });

    }
    
    /**
     * Inflates one label-value row into infoContainer and returns it. An empty info adds nothing
     * and returns null. Rows other than the top row get the info padding as a top margin. An empty
     * label hides the separator but keeps its space. A color string, when given, tints all three
     * texts. Any exception, such as an unparsable color, also yields null.
     */
    private View addInfoRow(String label, String info, String color, boolean isTopLine) {
        View labelValue = null;
        try {
            if (TextUtils.isEmpty(info)) {
                return labelValue;
            }

            labelValue = LayoutInflater.from(context).inflate(R.layout.item_action_label_value,
                    infoContainer, false);
            TextView labelView = (TextView) labelValue.findViewById(R.id.label);
            TextView colorView = (TextView) labelValue.findViewById(R.id.color);
            TextView infoView = (TextView) labelValue.findViewById(R.id.info);
            // Separator between label and value; hidden below when the row has no label.
            colorView.setText("：");

            if (!isTopLine) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) labelValue
                        .getLayoutParams();
                params.topMargin = getResources().getDimensionPixelSize(
                        R.dimen.activity_view_info_paddingTop);
                labelValue.setLayoutParams(params);
            }
            labelViews.add(labelView);

            if (!TextUtils.isEmpty(label)) {
                measurePaint.setTextSize(labelView.getTextSize());
                measurePaint.setTypeface(labelView.getTypeface());
                measurePaint.setAntiAlias(true);
                // The widest label seen so far is kept in maxLabelWidth.
                int width = (int) measurePaint.measureText(label);
                if (width > maxLabelWidth) {
                    maxLabelWidth = width;
                }
                labelView.setText(label);
            } else {
                colorView.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(color)) {
                int clr = Color.parseColor(color);
                labelView.setTextColor(clr);
                infoView.setTextColor(clr);
                colorView.setTextColor(clr);
            }
            infoView.setText(info);

            // Added last, so a row that failed above is never attached.
            infoContainer.addView(labelValue);
        } catch (Exception e) {
            e.printStackTrace();
            labelValue = null;
        }
        return labelValue;
    }
    
    /**
     * Groups an 11-character number as 3-4-4, "13812345678" becoming "138 1234 5678"; any other
     * length gives an empty string.
     */
    private String formatPhone(String phone) {
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            return phone.substring(0, 3) + " " + phone.substring(3, 7) + " "
                    + phone.substring(7, 11);
        } else {
            return "";
        }
    }

    /**
     * 加载Intent的参数传值
     */
    private void loadIntentParams() {
        // Must run before initViews, because initViews already branches on fromFlag. A missing
        // Intent leaves every field at its default of -1.
        Intent intent = getIntent();
        if (intent == null) {
            L.D(tag, "loadIntentParams: intent is null");
            return;
        }

        fromFlag = intent.getIntExtra("from_flag", -1);
        orderType = intent.getIntExtra("orderType", -1);

        L.D(tag, "mFromFlag:" + fromFlag + ", mOrderType:" + orderType);

        if (fromFlag == 2) {
            h5Params = (H5Params) intent.getSerializableExtra("info_params");
        }

        // Resumed orders keep their original ticket count and pay mode.
        if (fromFlag == 3) {
            waitPayParams = (WaitPayParams) intent.getSerializableExtra("pay_params");
            ticketCount = waitPayParams.ticketCount;
            payMode = waitPayParams.payMode;
        }

        String price = "";
        switch (orderType) {
            case 2:
                seatParams = (SeatParams) intent.getSerializableExtra("info_params");
                // Prices arrive as strings in cents and are divided by 100 further down.
                price = seatParams.price;
                wanDaFlag = intent.getStringExtra("wanDa_Flag");
                if(wanDaFlag == null){
                    wanDaFlag = "0";
                }
                
                break;
            case 0:
                couponParams = (CouponParams) intent.getSerializableExtra("info_params");
                price = couponParams.price;
                
                break;
            case 1:
                grouponParams = (GrouponParams) intent.getSerializableExtra("info_params");
                price = grouponParams.price;
                break;
            default:
                break;
        }

        priceText = "";
        try {
            // "3500" becomes 35.0 here; a null or non-numeric price throws and leaves unitPrice 0
            // with no price text.
            unitPrice = Double.valueOf(price) / 100;
            priceText = NumberUtils.formatPrice(unitPrice, false);
        } catch (Exception e) {
            unitPrice = 0.0d;
            priceText = "";
            e.printStackTrace();
        }

        // Only fresh and H5 orders read the remembered mode; a payInfo object without "pm" throws
        // JSONException and resets the default to -1.
        if (fromFlag == 2 || fromFlag == 1) {
            // SharePreference中获取上次使用的paymode
            JSONObject loginObj = AppPreference.getInstance().getPayInfo();
            try {
                defaultPayMode = loginObj.getInt("pm");
            } catch (JSONException e) {
                defaultPayMode = -1;
            }
        }
    }

    /**
     * 
     * 更新支付方式
     */
    private void updatePayModes(Operation operation) {
        // Rebuilds payModes in a fixed order: balance (type 2) when supported, type 0 always, type
        // 1 when supported, each with any matching discount. It then picks the active mode: the
        // recommended recPayMethod first, then the remembered defaultPayMode, then type 0. The
        // pick sets payMode, discountAmount and the label, but the shown total is refreshed by the
        // caller.
        L.D(tag, "getSupportPayMode");
        String noticeTitle = "";
        String l1Msg = "";
        String traderId = "";
        String recPayMethod = "-1";

        // noticeTitle and l1Msg hold the two support flags, compared with "1" below; orderType -1
        // leaves both empty so only type 0 is offered.
        switch (orderType) {
            case 2:
                noticeTitle = seatParams.supportBalancePay;
                l1Msg = seatParams.supportQqPay;
                traderId = seatParams.traderId;
                recPayMethod = seatParams.recPayMethod;
                break;
            case 0:
                noticeTitle = couponParams.supportBalancePay;
                l1Msg = couponParams.supportQqPay;
                traderId = couponParams.traderId;
                recPayMethod = couponParams.recPayMethod;
                break;
            case 1:
                noticeTitle = grouponParams.supportBalancePay;
                l1Msg = grouponParams.supportQqPay;
                traderId = grouponParams.traderId;
                recPayMethod = grouponParams.recPayMethod;
                break;
            default:
                break;
        }

        // Cleared first so each call rebuilds the list rather than appending to it.
        payModes.clear();

        PayMode defaultPayMode0 = null;
        PayMode balancePayMode = null;

        if (noticeTitle != null && noticeTitle.equals("1")) {
            // 余额
            PayMode payMode1 = new PayMode();
            payMode1.type = 2;
            payMode1.name = getString(R.string.pay_mode_balance);

            Operation.DiscountInfo discountInfo = findDiscount(operation, traderId, payMode1.type + "");
            if (discountInfo != null) {
                payMode1.hint = discountInfo.getName();
                payMode1.description = discountInfo.getInfo();
                payMode1.fee = discountInfo.getDiscountRate();
            }
            payModes.add(payMode1);
            if (defaultPayMode == payMode1.type) {
                defaultPayMode0 = payMode1;
            }
            // balancePayMode keeps whichever mode matches the recommended recPayMethod, whatever
            // its type; a recommendation for an unsupported mode matches nothing.
            if (String.valueOf(2).equals(recPayMethod)) {
                balancePayMode = payMode1;
            }
        }

        // 微信
        PayMode payMode2 = new PayMode();
        payMode2.type = 0;
        payMode2.name = getString(R.string.pay_mode_wechat);

        Operation.DiscountInfo discountInfo1 = findDiscount(operation, traderId, payMode2.type + "");
        if (discountInfo1 != null) {
            payMode2.hint = discountInfo1.getName();
            payMode2.description = discountInfo1.getInfo();
            payMode2.fee = discountInfo1.getDiscountRate();
        }

        if (defaultPayMode == payMode2.type) {
            defaultPayMode0 = payMode2;
        }

        if (String.valueOf(0).equals(recPayMethod)) {
            balancePayMode = payMode2;
        }

        // Type 0 is always offered and is the fallback pick below.
        payModes.add(payMode2);

        if (l1Msg != null && l1Msg.equals("1")) {
            // qq
            PayMode payMode3 = new PayMode();
            payMode3.type = 1;
            payMode3.name = getString(R.string.pay_mode_qqwallet);

            Operation.DiscountInfo discountInfo2 = findDiscount(operation, traderId, payMode3.type + "");
            if (discountInfo2 != null) {
                payMode3.hint = discountInfo2.getName();
                payMode3.description = discountInfo2.getInfo();
                payMode3.fee = discountInfo2.getDiscountRate();
            }

            if (defaultPayMode == payMode3.type) {
                defaultPayMode0 = payMode3;
            }

            if (String.valueOf(1).equals(recPayMethod)) {
                balancePayMode = payMode3;
            }

            payModes.add(payMode3);
        }

        // Example: recPayMethod "1" with supportQqPay "0" adds no type 1 mode, so the remembered
        // mode is used if it was offered, else type 0.
        if (balancePayMode != null) {
            payMode = balancePayMode.type;
            discountAmount = balancePayMode.fee;
            setPriceText(balancePayMode.name, balancePayMode.description);
        } else if (defaultPayMode0 != null) {
            payMode = defaultPayMode0.type;
            discountAmount = defaultPayMode0.fee;
            setPriceText(defaultPayMode0.name, defaultPayMode0.description);
        } else {
            payMode = payMode2.type;
            discountAmount = payMode2.fee;
            setPriceText(payMode2.name, payMode2.description);
        }
    }

    /**
     * 
     * 取消待支付订单
     */
    private void cancelWaitPayDeal(String orderId, int payMode) {
        // Without login it goes to LoginActivity. Otherwise it sends the cancel request with
        // releaseType taken from the wait params for seat orders and 0 for the others. Any
        // non-null response, even one with an error ret, returns RESULT_OK and finishes after
        // showing the server message.
        WtAccount account = LoginManager.getInstance().getAccount();
        if (account == null) {
            Toast.makeText(context, R.string.login_error_msg, Toast.LENGTH_LONG).show();
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.order_confirm_loading_cancel));
            progressDialog.show();

            int releaseType = 0;
            if (orderType == 2) {
                releaseType = waitPayParams.releaseType;
            }

            RequestCancelWaitPayDeal req = new RequestCancelWaitPayDeal(account.getUin(), account.getLsKey(), orderId,
                    payMode, releaseType);
            cgiDataManager.sendRequest(req, new DataManagerToastCallback(context, tag) {
                @Override
                public void onSuccess(CgiRequestData cgiRequestData, CgiResponseData cgiResponseData) {
                    if (cgiResponseData != null) {
                        if (cgiResponseData.getRet() != 0) {
                            String errMsg = cgiResponseData.getMsg();
                            if (!TextUtils.isEmpty(errMsg)) {
                                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    // Dismissed after finish() is requested, so the dialog is closed before the
                    // Activity is torn down.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(CgiRequestData cgiRequestData) {
                    super.onFailure(cgiRequestData);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }
    
    /**
     * 获取特惠选座的详情
     */
    private void loadCinemaInfo(String purchaseType, String cinemaId) {
        // A cinema id that is not a number is sent as 0. The response content is not read here:
        // success only hides the loading view and fills the order data, failure leaves the error
        // view shown.
        L.D(tag, "getTicketFromCinemaDetail:" + purchaseType + " " + cinemaId);

        loadingView.showLoading();
        if (cinemaDataManager == null) {
            cinemaDataManager = new CinemaDataManager(getApplicationContext());
        }
        int id = 0;
        try {
            id = Integer.valueOf(cinemaId);
        } catch (Exception e) {
        }
        // The callback is bound to this Activity, so its result is delivered while the loading
        // view is up.
        cinemaDataManager.loadCinemaHall(id, new DataManagerCallback(this) {
            @Override
            public void onSuccess(CgiRequestData cgiRequestData, CgiResponseData cgiResponseData) {
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
                fillOrderData();
            }

            @Override
            public void onFailure(CgiRequestData cgiRequestData) {
                super.onFailure(cgiRequestData);
                if (loadingView != null) {
                    loadingView.showError();
                }
            }
        });
    }

    /**
     * 打开H5支付页面，QQ钱包支付不传登录态
     */
    private void startPayHtml(String payUrl, String callUrl, String loginKey) {
        // Type 1 payments get a null login_key; every other mode gets the account's lskey. The
        // page is started for request 1002, which onActivityResult handles.
        L.D(tag, "startPayHtmlActivity");
        String key = payMode == 1 ? null : loginKey;

        Intent intent = new Intent(context, HtmlPayActivity.class);
        intent.putExtra("url", payUrl);
        intent.putExtra("call", callUrl);
        intent.putExtra("login_key", key);
        startActivityForResult(intent, 1002);
    }

    /**
     * 添加分隔线
     */
    private void addDivider(boolean withBottomMargin) {
        // The divider gets divider_height as its height and divider_margin as its top margin, and
        // the same margin at the bottom only when withBottomMargin is true.
        ImageView divider = new ImageView(context);
        divider.setBackgroundColor(Color.parseColor("#313131"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.divider_height));
        // Chained assignment: the top margin is set and its value kept for the optional bottom
        // margin.
        int margin = params.topMargin = getResources().getDimensionPixelSize(R.dimen.divider_margin);
        if (withBottomMargin) {
            params.bottomMargin = margin;
        }
        divider.setLayoutParams(params);
        infoContainer.addView(divider);
    }

    /**
     * Row below the first one, so it gets the extra top spacing.
     */
    private View addInfoRowCompact(String label, String info, String color) {
        return addInfoRow(label, info, color, false);
    }
    
    // endregion

    // 初始化控件
    private void initViews() {
        // fromFlag 3 uses the price_value2 bar and never binds payAmountView, so payAmountView
        // stays null on the wait-pay screen.
        context = this;
        
        // 1标题
        headerTitle = (TextView) findViewById(R.id.title);
        cancelButton = findViewById(R.id.cancel_wait_pay);

        // 2 价格
        View price;
        if (fromFlag == 3) {
            price = findViewById(R.id.price_value2);
        } else {
            price = findViewById(R.id.price_value);
            payAmountView = (TextView) price.findViewById(R.id.price);
            ((TextView) price.findViewById(R.id.price_instruct)).setText(R.string.order_cost);
        }
        price.setVisibility(View.VISIBLE);
        // The pay button is looked up inside whichever price bar was chosen above.
        View payButton = price.findViewById(R.id.pay_button);

        // 3 信息
        infoContainer = (LinearLayout) findViewById(R.id.info_container);
        titleView = (TextView) findViewById(R.id.info_title);

        countdownView = (TextView) findViewById(R.id.countdown);

        // 滚动监听
        scrollView = (ImmDetectorScrollView) findViewById(R.id.scroll_view);
        // 5 手机号码等
        decreaseButton = (ImageButton) findViewById(R.id.ticket_less);
        countView = (TextView) findViewById(R.id.ticket_count);
        increaseButton = (ImageButton) findViewById(R.id.ticket_more);

        phoneInput = (EditText) findViewById(R.id.phone_input);
        phoneSection = findViewById(R.id.phone_layout);
        hintView = (TextView) findViewById(R.id.hint);

        // 优惠券等
        payModeView = (TextView) findViewById(R.id.pay_way);

        couponContainer = (LinearLayout) findViewById(R.id.coupon_container);
        couponInfoView = (TextView) findViewById(R.id.coupon_info);
        remarkSection = findViewById(R.id.remark_section);
        remarkView = (TextView) findViewById(R.id.remark);
        cashCouponView = (TextView) findViewById(R.id.cash_coupon);

        // Editing controls are wired only for fresh and H5 orders; a resumed order gets the fixed
        // wait-pay layout.
        if (fromFlag != 3) {
            // 事件
            payModeView.setOnClickListener(this);
            decreaseButton.setOnClickListener(this);
            increaseButton.setOnClickListener(this);
            cashCouponView.setOnClickListener(this);
            phoneInput.addTextChangedListener(phoneWatcher);

            // Stores the hover view height as a string tag on phoneInput while the hover area is
            // visible and an empty tag when it is not.
            scrollView.setOnMinVisibleHeightListener(new ImmDetectorScrollView.OnMinVisibleHeightListener() {
                @Override
                public void minVisibleHeightChanged(boolean isAppeared) {
                    int hvisible = getResources().getDimensionPixelSize(R.dimen.pay_page_hover_view_height);

                    if (isAppeared) {
                        phoneInput.setTag(hvisible + "");
                    } else {
                        phoneInput.setTag("");
                    }
                }
            });
        } else {
            showWaitPayLayout();
        }

        // Cancel and pay are wired for every entry path; onClick ignores cancel unless fromFlag is
        // 3.
        cancelButton.setOnClickListener(this);
        payButton.setOnClickListener(payClickListener);
        findViewById(R.id.back).setOnClickListener(backClickListener);

        loadingView = new NetLoadingView(this, R.id.loading_page_parent);
        // 不自动弹出软键盘
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
    }

    /**
     * A single-line label is set as is. Two lines are joined with a newline and sized separately:
     * with a four-character first line, span1 covers characters 0 to 4 and span2 covers the
     * newline and the description.
     */
    private void setPriceText(String firstLine, String secondLine) {
        if (TextUtils.isEmpty(secondLine)) {
            payModeView.setText(firstLine);
        } else {
            String showInfo = firstLine + "\n" + secondLine;
            Spannable WordtoSpan = new SpannableString(showInfo);
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(
                    getResources().getDimensionPixelSize(R.dimen.change_pay_mode_textSize1));
            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(
                    getResources().getDimensionPixelSize(R.dimen.change_pay_mode_textSize2));
            WordtoSpan.setSpan(span1, 0, firstLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(span2, firstLine.length(), showInfo.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            payModeView.setText(WordtoSpan);
        }
    }
    
    /**
     * 无空格、非空串
     */
    final boolean isNoSpace(String input) {
        // False for null or empty input and for any ASCII space; other whitespace such as tabs
        // passes.
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        int length = input.length();
        for (int i = 0; i < length; i++) {
            if (input.charAt(i) == ' ') {
                return false;
            }
        }

        return true;
    }

    /**
     * 去除空格
     */
    final String stripSpaces(String input) {
        // Removes only ASCII spaces, returning "" for null or empty input; "138 1234 5678" becomes
        // "13812345678".
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        StringBuilder buffer = new StringBuilder();
        int length = input.length();
        for (int i = 0; i < length; i++) {
            if (input.charAt(i) != ' ') {
                buffer.append(input.charAt(i));
            }
        }
        return buffer.toString();
    }
    
    /**
     * Fills the title, info rows and remarks for the current orderType, then shows the price and
     * saved phone for fresh or H5 orders, or a read-only summary for a resumed order. The outer
     * catch logs a failure and leaves any rows already added in place.
     */
    final void fillOrderData() {
        L.D(tag, "setOrderData, orderType:" + orderType);

        try {
            if (orderType == 0) {
                // 数据
                if (!TextUtils.isEmpty(couponParams.title)) {
                    titleView.setText(couponParams.title);
                }
                headerTitle.setText(R.string.order_confirm_title_coupon);
                // 电影票数
                if (fromFlag != 3) {
                    countView.setText(getString(R.string.sure_order_view_coupon_count, ticketCount + ""));
                    findViewById(R.id.count_action_bar).setVisibility(View.VISIBLE);
                }

                addInfoRow(getString(R.string.coupon_expire_time), couponParams.expireTime,
                        "", true);
                addInfoRowCompact(getString(R.string.actv_time),
                        getString(R.string.sure_order_view_single_price, priceText), "");
                addInfoRowCompact(getString(R.string.place), couponParams.place, "");

                try {
                    String time = couponParams.payTime;
                    if (!TextUtils.isEmpty(time)) {
                        // A short value is read as a number of days: "10" shows as 10 days and
                        // "45" as 45/31 = 1 month; 8 or more characters are shown unchanged. A
                        // short non-numeric value throws and the row is skipped.
                        if (time.length() < 8) {
                            int day = Integer.valueOf(time);
                            if (day < 31) {
                                time = getString(R.string.sure_order_payTime_day, day + "");
                            } else {
                                time = getString(R.string.sure_order_payTime_month, (day
                                        / 31 + ""));
                            }
                        }
                        addInfoRowCompact(getString(R.string.pay_time), time, "#919191");
                    }
                } catch (Exception e) {
                }
       
                // Tips are joined with "|" and split again, then numbered from 1 with the dian
                // string, with empty pieces skipped and not numbered. A tips value that itself
                // holds "|" becomes several numbered items.
                StringBuffer tips = new StringBuffer();
                tips.append(getString(R.string.coupon_order_tips_only_coupon));
                tips.append("|");
                if (!TextUtils.isEmpty(couponParams.tips)) {
                    tips.append(couponParams.tips);
                    tips.append("|");
                }
                tips.append(getString(R.string.coupon_order_tips_exchange));

                StringBuffer remarkText = new StringBuffer();
                if (!TextUtils.isEmpty(tips.toString())) {
                    String[] tipsArray = tips.toString().split("\\|");
                    if (tipsArray != null && tipsArray.length > 0) {
                        int count = 1;
                        for (int i = 0; i < tipsArray.length; i++) {
                            if (!TextUtils.isEmpty(tipsArray[i])) {
                                remarkText.append(count);
                                remarkText.append(getString(R.string.dian));
                                remarkText.append(tipsArray[i]);
                                if (i != tipsArray.length - 1) {
                                    remarkText.append("\n");
                                }
                                count++;
                            }
                        }
                    }
                }

                String extra = remarkText.toString();
                if (!TextUtils.isEmpty(extra)) {
                    remarkView.setText(extra);
                } else {
                    remarkSection.setVisibility(View.GONE);
                }

                // Each non-empty coupon condition is numbered in the same way, and the whole
                // section is hidden when none remain.
                StringBuffer couponStr = new StringBuffer();
                if (couponParams.couponInfos != null && couponParams.couponInfos.size() > 0) {

                    int count = 1;
                    for (int i = 0; i < couponParams.couponInfos.size(); i++) {
                        if (!TextUtils.isEmpty((CharSequence) couponParams.couponInfos.get(i))) {
                            couponStr.append(count);
                            couponStr.append(getString(R.string.dian));

                            couponStr.append((String) couponParams.couponInfos.get(i));
                            if (i != couponParams.couponInfos.size() - 1) {
                                couponStr.append("\n");
                            }

                            count++;
                        }
                    }
                }

                String couponInfo = couponStr.toString();
                if (!TextUtils.isEmpty(couponInfo)) {
                    couponInfoView.setText(couponInfo);
                } else {
                    couponContainer.setVisibility(View.GONE);
                }
            } else if (orderType == 1) {
                // 数据
                titleView.setText(grouponParams.title);
                headerTitle.setText(R.string.order_confirm_title_groupon);
                // 电影票数
                if (fromFlag != 3) {
                    countView.setText(getString(R.string.sure_order_view_groupon_count, ticketCount + ""));
                    findViewById(R.id.count_action_bar).setVisibility(View.VISIBLE);
                }

                addInfoRow(getString(R.string.actv_time),
                        getString(R.string.sure_order_view_unit_price, priceText),"", true);
                addInfoRowCompact(getString(R.string.place), grouponParams.place, "");
                try {
                    addInfoRowCompact(getString(R.string.pay_time), grouponParams.payTime, "#919191");
                } catch (Exception e) {
                }

                // For groupons the remark area lists cinema names under a relabelled title.
                if (!TextUtils.isEmpty(grouponParams.cinemaNames)) {
                    remarkView.setText(grouponParams.cinemaNames);
                    ((TextView) findViewById(R.id.remark_view_title)).setText(getString(R.string.groupon_cinemaName) + " ：");
                } else {
                    remarkSection.setVisibility(View.GONE);
                }

                couponContainer.setVisibility(View.GONE);

            } else if (orderType == 2) {
                headerTitle.setText(R.string.order_confirm_title_seat);
                if (!TextUtils.isEmpty(seatParams.title)) {
                    titleView.setText(seatParams.title);
                }

                addInfoRow(getString(R.string.range), seatParams.range,
                        "", true);
                addInfoRowCompact(getString(R.string.cinema_location), seatParams.cinemaLocation, "");

                // Seats come as one comma-separated string; their count sets ticketCount, unless
                // wanDaFlag is "1", where ticketNum is used and the seat count is the fallback if
                // the cast or parse fails.
                if (!TextUtils.isEmpty(seatParams.seats)) {
                    String[] seatArray = seatParams.seats.split(",");
                    if (seatArray != null && seatArray.length > 0) {
                        
                        if("1".equals(wanDaFlag)){
                            try{
                                WanDaSeatParams wanDaParams = (WanDaSeatParams)seatParams;
                                ticketCount = Integer.valueOf(wanDaParams.ticketNum);
                            }catch(Exception e){
                                ticketCount = seatArray.length;
                            }
                        }else{
                            ticketCount = seatArray.length;
                        }
                        
                        // 每行显示两个座位
                        String seat = "";
                        int count = 0;
                        for (int i = 0; i < seatArray.length; i++) {
                            seat += seatArray[i] + "\t\t";
                            count++;
                            if (count % 2 == 0) {
                                if (count > 2) {
                                    addInfoRowCompact("", seat, "");
                                } else {
                                    addInfoRowCompact(getString(R.string.ticket_seat_name), seat, "");
                                }
                                seat = "";
                            }
                        }
                        if (count < 2) {
                            addInfoRowCompact(getString(R.string.ticket_seat_name), seat, "");
                        } else if (count > 2) {
                            addInfoRowCompact("", seat, "");
                        }
   
                    }
                }
                addInfoRowCompact(getString(R.string.actv_time),
                        getString(R.string.sure_order_view_single_price, priceText), "");
                // 选座支付
                // 倒计时
                countdownView.setVisibility(View.VISIBLE);
                // The base starts one second in the past, so the first tick subtracts about 1000
                // ms extra. A non-numeric remainSeconds gives 0 and the first tick shows the end
                // dialog.
                countdownBase = SystemClock.elapsedRealtime() - 1000;
                countdownMillis = parseIntSafe(seatParams.remainSeconds) * 1000;
                ((TextView) findViewById(R.id.remark_view_title)).setText(getString(R.string.revertion_rules));
                remarkView.setVisibility(View.GONE);
                couponContainer.setVisibility(View.GONE);
            }
            try {
                // Fresh and H5 orders show the computed total and prefill the phone saved under
                // "pn". setText fires phoneWatcher, so a saved 11-digit number comes out grouped.
                if (fromFlag == 2 || fromFlag == 1) {

                    showPayAmount();

                    // 自动填充手机号
                    AppPreference p = AppPreference.getInstance();
                    JSONObject loginJson = p.getPayInfo();

                    String phoneNum = loginJson.optString("pn");
                    if (!TextUtils.isEmpty(phoneNum)) {
                        phoneInput.setText(phoneNum);
                    }
                } else if (fromFlag == 3) {
                    addDivider(true);
                    addInfoRow(getString(R.string.order_confirm_pay_ticket_count),
                            getString(R.string.sure_order_view_coupon_count, ticketCount),"", true);
                    addInfoRowCompact(getString(R.string.order_pay_amount), waitPayParams.payAmount, "");
                    PayMode payMode = getPayModeByType(waitPayParams.payMode);
                    if (payMode != null) {
                        addInfoRowCompact(getString(R.string.order_confirm_pay_mode), payMode.name,
                                "");
                    } else {
                        addInfoRowCompact(getString(R.string.order_confirm_pay_mode),
                                getString(R.string.order_is_unknow), "");
                    }
                    
                    if(!TextUtils.isEmpty(waitPayParams.phone)){
                        addInfoRowCompact(getString(R.string.order_confirm_pay_phone), waitPayParams.phone, "");
                    }else{
                        addInfoRowCompact(getString(R.string.order_confirm_pay_phone), getString(R.string.order_is_unknow), "");
                    }
                    addDivider(false);

                    ((TextView) findViewById(R.id.total_price)).setText(NumberUtils.formatAmount(waitPayParams.totalPrice));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.E(tag, "setOrderData:" + e.toString());
        }
    }
    
    /**
     * Hides the count, phone, pay, coupon, notice and price bars, shows the total bar, and removes
     * the scroll view's bottom margin so the content reaches the bottom.
     */
    private void showWaitPayLayout() {
        findViewById(R.id.count_action_bar).setVisibility(View.GONE);
        findViewById(R.id.phone_layout).setVisibility(View.GONE);
        findViewById(R.id.pay_action_bar).setVisibility(View.GONE);
        findViewById(R.id.coupon_action_bar).setVisibility(View.GONE);
        findViewById(R.id.notice_section).setVisibility(View.GONE);
        findViewById(R.id.price_value).setVisibility(View.GONE);
        findViewById(R.id.total_price_bar).setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView
                .getLayoutParams();
        params.bottomMargin = 0;
        scrollView.setLayoutParams(params);
    }
    
    // 通过微信后台查询是否支付完毕
    final void queryWxPay(final String orderId) {
        // Called from the pay broadcast. Server ret 0 counts as paid: seat orders return 1003 to
        // the caller, and every kind finishes. Any other response keeps the user here and restores
        // the price without a cash coupon.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.order_confirm_loading_query));

        progressDialog.show();
        RequestWxPayQuery req = new RequestWxPayQuery(orderId);

        cgiDataManager.sendRequest(req, new DataManagerToastCallback(OrderConfirmActivity.this,
                "onReceive:requestWxPayQuery") {
            @Override
            public void onSuccess(CgiRequestData cgiRequestData, CgiResponseData cgiResponseData) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (cgiResponseData != null && cgiResponseData.getRet() == 0) {
                    if (orderType == 2) {
                        setResult(1003);
                    }
                    finish();
                } else {
                    L.E(tag, "requestWxPayQuery failed, orderId:" + orderId);
                    resetCashCoupon();
                }
            }

            @Override
            public void onFailure(CgiRequestData cgiRequestData) {
                super.onFailure(cgiRequestData);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
    
    /**
     * Returns 0 for null or non-numeric input after logging the exception.
     */
    private int parseIntSafe(String str) {
        int value = 0;
        try {
            value = Integer.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /** 活动、运营数据  */
    final void loadOperationData() {
        // Whatever the result code, the pay modes are rebuilt, without discounts when the request
        // failed. The total is recomputed only when no cash coupon is chosen, so a coupon price
        // already on screen is kept.
        loadingView.showLoading();
        if (operationDataManager == null) {
            operationDataManager = new OperationDataManager(getApplicationContext());
        }
        operationDataManager.requestOperation(new OperationDataManager.RequestCallback() {
            @Override
            public void onResult(int retCode, String msg) {
                if (loadingView != null) {
                    loadingView.hideLoading();
                }

                // The result is read from the memory cache, not from the callback. Without it the
                // pay modes are built with no discounts.
                Operation operation = null;
                if (retCode == 0) {
                    operation = MemoryCacheManager.getInstance().getOperation();
                }
                updatePayModes(operation);
                if (selectedCashCoupon == null) {
                    try {
                        showPayAmount();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    
    /**
     *  取消电子券支付，恢复默认的支付值
     */
    final void resetCashCoupon() {
        // Clears the chosen coupon and restores the gray size-15 label, then recomputes the plain
        // total: 3 tickets at 30.0 with a fee of 5 give 85.0, and a negative result shows as 0.
        selectedCashCoupon = null;
        cashCouponView.setText(R.string.select_coupon_view_no_use);
        cashCouponView.setTextColor(Color.parseColor("#919191"));
        cashCouponView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        try {
            payAmount = ticketCount * unitPrice - discountAmount;
            if (payAmount < 0) {
                payAmount = 0;
            }
            String priceText = NumberUtils.formatPrice(payAmount, true);
            payAmountView.setText(priceText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain total is count times unit price minus the mode fee. When wanDaFlag is "1" the server
     * total in cents is used instead: "9000" with a fee of 5 gives 85.0. Results below 0 are shown
     * as 0.
     */
    private void showPayAmount() {
        payAmount = ticketCount * unitPrice - discountAmount;
        // 万达票的总价由接口返回
        if("1".equals(wanDaFlag)){
            WanDaSeatParams wanDaParams = (WanDaSeatParams)seatParams;
            payAmount = Double.valueOf(wanDaParams.totalPrice) / 100 - discountAmount;
        }
        if (payAmount < 0) {
            payAmount = 0;
        }
        String priceText = NumberUtils.formatPrice(payAmount, true);
        payAmountView.setText(priceText);
    }

    boolean needsRefresh = true;
    boolean isSubmitting = false;
    /**
     * Active pay mode type: 0, 1 or 2 once chosen, -1 before; sent with every pay request and
     * passed to the mode and coupon pickers.
     */
    int payMode = -1;
    /**
     * Elapsed-realtime stamp of the last tick; countdownMillis is the time left, lowered by the
     * gap since that stamp on each tick.
     */
    long countdownBase = 0;
    long countdownMillis = 0;
    // 页面来源
    int fromFlag = -1;
    // 订单类型
    int orderType = -1;
    // 倒计时：扣除经过的时间后刷新显示
    Handler countdownHandler = new Handler() {
        // Each tick subtracts the time since the last one and shows the rest; updateCountdown
        // schedules the next tick 500 ms later. Because the base is not moved while stopped, time
        // spent in the background is still deducted on resume: 120000 ms left and 30 s stopped
        // leave 90000.
        @Override
        public void handleMessage(Message msg) {
            // Ticks arriving after onStop are dropped; onResume starts the chain again.
            if (msg.what == 1 && !isStopped) {
                long now = SystemClock.elapsedRealtime();
                countdownMillis -= now - countdownBase;
                countdownBase = now;
                updateCountdown(countdownMillis);
            }
        }
    };

    // 整个Acitivy状态
    boolean isStopped = false;
    private final int STATE_IDLE = 0;
    private final int STATE_ACTIVE = 1;

    // region 释放座位 

    private int retryCount = 0;
    /** 退出流程的结果 1 success*/
    int releaseResult = -1;
    

    /**
     * Without login the seats cannot be released, so the result is 1009 at once. Otherwise a
     * release request is sent; server ret 0 returns 1008 and finishes, and any other response or a
     * network failure records 0 and goes to releaseWithRetry.
     */
    final void releaseLockedSeats() {
        WtAccount account = LoginManager.getInstance().getAccount();
        if (account == null) {
            // Without a login the seats cannot be released, so 1009 is returned at once.
            Toast.makeText(context, R.string.checkin_error_logout, Toast.LENGTH_LONG).show();
            setResult(1009);
            finish();
        } else {
            // Non-cancelable so the user cannot leave while seats are being released.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.ticket_exit_process));
            progressDialog.show();

            RequestReleaseLocked req = new RequestReleaseLocked(account.getUin(),
                    account.getLsKey());
            cgiDataManager.sendRequest(req, new DataManagerToastCallback(context, tag) {
                @Override
                public void onSuccess(CgiRequestData cgiRequestData, CgiResponseData cgiResponseData) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (cgiResponseData != null && cgiResponseData.getRet() == 0) {
                        releaseResult = 1;
                        setResult(1008);
                        finish();
                    } else {
                        releaseResult = 0;
                        releaseWithRetry();
                    }
                }

                @Override
                public void onFailure(CgiRequestData cgiRequestData) {
                    super.onFailure(cgiRequestData);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    releaseResult = 0;
                    releaseWithRetry();
                }
            });
        }
    }

    /**
     * 失败重试
     */
    final void releaseWithRetry() {
        // Up to 3 retries, so at most 4 requests in total: retryCount goes 0, 1, 2, 3, and the
        // fourth failure finishes with 1009. A result of 1 here returns 1008.
        if (retryCount >= 3) {
            if (releaseResult == 1) {
                setResult(1008);
            } else if(releaseResult == 0){
                setResult(1009);
            }
            finish();
        } else {
            retryCount++;
            releaseLockedSeats();
        }
    }

    /**
     * Order matters: the data manager and intent fields are set before the views, and the views
     * before any data is filled in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        
        cgiDataManager = new CgiDataManager(getApplicationContext());
        loadIntentParams(); // 先于initview
        initViews();

        // Fresh orders use cached operation data when present, otherwise fetch it; either way
        // fillOrderData runs at once and the total is refreshed again when the fetch returns.
        if (fromFlag == 1) {
            Operation operation = MemoryCacheManager.getInstance().getOperation();
            if (operation != null) {
                L.D(tag, "FROM_NORM, operation != null");
                updatePayModes(operation);
            } else {
                L.D(tag, "FROM_NORM, operation == null");
                loadOperationData();
            }
            fillOrderData();
        } else if (fromFlag == 2) {
            // H5 orders fill their data only after the cinema hall request succeeds.
            loadCinemaInfo(h5Params.purchaseType, h5Params.cinemaId);
        } else if (fromFlag == 3) {
            fillOrderData();
        }

        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        IntentFilter mIntentFilter = new IntentFilter("wx.pay.result.action");
        // Local broadcasts only, so the pay result must come from inside this app.
        LocalBroadcastManager.getInstance(context).registerReceiver(payResultReceiver, mIntentFilter);
    }

    /**
     * Built by the Activity's legacy showDialog mechanism, which creates each id once and reuses
     * it afterwards. An unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        // Asked on the back key for an unpaid seat order; OK releases the locked seats, Cancel
        // stays on the page.
        if (id == DIALOG_EXIT_SEAT) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            mBuilder.setCancelable(false);
            mBuilder.setTitle(R.string.placing_new_order);
            mBuilder.setMessage(R.string.movie_order_countdown_end);

            // 退出并释放座位
            mBuilder.setPositiveButton(R.string.dialog_ok_button_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            releaseLockedSeats();
                        }
                    });
            mBuilder.setNegativeButton(R.string.dialog_cancel_button_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialog = mBuilder.create();
        } else if (id == DIALOG_QUERY) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            mBuilder.setTitle(R.string.placing_new_order);
            mBuilder.setMessage(R.string.checkin_error_network);

            mBuilder.setPositiveButton(R.string.movie_order_query, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            mBuilder.setNegativeButton(R.string.dialog_cancel_button_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog = mBuilder.create();
        } else if (id == DIALOG_CANCEL_WAIT_PAY) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage(R.string.sure_order_dialog_exit_wait);
            builder.setPositiveButton(R.string.dialog_ok_button_text,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            cancelWaitPayDeal(waitPayParams.orderId, waitPayParams.payMode);
                        }
                    });
            builder.setNegativeButton(R.string.dialog_cancel_button_text,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            dialog = builder.create();
        } else if (id == DIALOG_COUNTDOWN_END) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage(R.string.movie_dialog_countdown);
            builder.setPositiveButton(R.string.movie_dialog_countdown_sex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    releaseLockedSeats();
                }
            });
            builder.setNegativeButton(R.string.movie_dialog_countdown_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();

                    finish();
                }
            });

            dialog = builder.create();
        } else if (id == DIALOG_PAY_CANCEL) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage(R.string.sure_order_dialog_pay_cancel);
            builder.setPositiveButton(R.string.dialog_ok_button_text,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            builder.setNegativeButton(R.string.dialog_cancel_button_text,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            dialog = builder.create();
        } else if (id == DIALOG_EXTRA) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage(R.string.sure_order_values_exit);
            builder.setPositiveButton(R.string.order_exit, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    // 需要释放座位
                    releaseLockedSeats();
                }
            });
            builder.setNegativeButton(R.string.cancel_pay, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();

                }
            });

            dialog = builder.create();
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (cgiDataManager != null) {
                cgiDataManager.release();
            }
            if (cinemaDataManager != null) {
                cinemaDataManager.release();
            }
            if (operationDataManager != null) {
                operationDataManager.release();
            }
            loadingView.setOnRetryClickListener((View.OnClickListener) null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(payResultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles three request codes: 1002 from the pay page, 1006 carrying a cash coupon in
     * "CASH_PAY_COUPON", and 1005 carrying a chosen PayMode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // Only result 1003 counts as paid; anything else, such as backing out of the page,
            // restores the price without a coupon.
            if (resultCode == 1003) {
                if (orderType == 2) {
                    setResult(1003);
                }
                finish();
            } else {
                resetCashCoupon();
            }
        } else if (requestCode == 1006) {
            Serializable object = data.getSerializableExtra("CASH_PAY_COUPON");
            if (object != null) {
                ResponseCashPayQuery.CashPayCoupon coupon = (ResponseCashPayQuery.CashPayCoupon) object;
                // The label text comes from the coupon's getStartTime() value, with null shown as
                // empty.
                String couponName = coupon.getStartTime();
                if (couponName == null) {
                    couponName = "";
                }
                cashCouponView.setText(getString(R.string.select_coupon_view_coupon_explain,
                        couponName));
                cashCouponView.setTextColor(getResources().getColor(R.color.main_news_red_color));
                cashCouponView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                selectedCashCoupon = coupon;

                // The coupon's price replaces the computed total here; choosing no coupon goes to
                // resetCashCoupon instead.
                String price = calcCouponPrice(ticketCount, coupon, orderType);
                payAmountView.setText(price); // 显示优惠券价格
            } else {
                // 没优惠券则取消之前的优惠券
                resetCashCoupon();
            }
        } else if (requestCode == 1005 && data != null) {
            PayMode mode = (PayMode) data.getSerializableExtra("payMode");
            if (mode != null) {
                setPriceText(mode.name, mode.description);

                // The fee is stored before resetCashCoupon runs, so a reset total already uses the
                // new mode's fee.
                discountAmount = mode.fee;
                // 查看是否还需要重置优惠券
                if (payMode != mode.type) {
                    resetCashCoupon();
                }

                payMode = mode.type;
            }
        }
    }

    /**
     * @param amount 多买的数量
     * @param coupon 电子券
     * @param couponType  订单类型
     * @return string
     */
    private String calcCouponPrice(int amount, ResponseCashPayQuery.CashPayCoupon coupon,
            int couponType) {
        // Picks the coupon's usage rule for the ticket count, always the first rule for seat
        // orders, and converts it from cents. With rules "2800" and "5400" and 2 tickets the
        // result is 54.00. An index past the list throws and returns "", leaving the earlier
        // payAmount.
        String priceText;
        try {
            int index = couponType == 2 ? 1 : amount;
            double price = payAmount = Double.valueOf((String) coupon.getUsageRules().get(index - 1)) / 100;
            if (payAmount < 0) {
                payAmount = 0;
            }
            priceText = NumberUtils.formatPrice(price, true);
        } catch (Exception e) {
            e.printStackTrace();
            priceText = "";
        }
        return priceText;
    }

    // 修改多买的数量
    @Override
    public void onClick(View v) {
        // The minus button never goes below 1 ticket and the plus button never above maxCount.
        // Either way the label and price are redrawn, using the coupon rule when a coupon is
        // chosen and the plain formula otherwise.
        int id = v.getId();
        if (id == R.id.ticket_less) {
            ticketCount--;
            if (ticketCount <= 0) {
                ticketCount = 1;
            }
            if (orderType == 1) {
                countView.setText(getString(R.string.sure_order_view_groupon_count, ticketCount + ""));
            } else {
                countView.setText(getString(R.string.sure_order_view_coupon_count, ticketCount + ""));
            }

            try {
                String priceText;
                if (selectedCashCoupon != null) {
                    priceText = calcCouponPrice(ticketCount, selectedCashCoupon, orderType);
                } else {
                    payAmount = ticketCount * unitPrice - discountAmount;
                    if (payAmount < 0) {
                        payAmount = 0;
                    }
                    priceText = NumberUtils.formatPrice(payAmount, true);
                }

                payAmountView.setText(priceText);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.ticket_more) {
            ticketCount++;
            if (ticketCount > maxCount) {
                ticketCount = maxCount;
            }

            if (orderType == 1) {
                countView.setText(getString(R.string.sure_order_view_groupon_count, ticketCount + ""));
            } else {
                countView.setText(getString(R.string.sure_order_view_coupon_count, ticketCount + ""));
            }

            try {
                String priceText;
                // 如果使用代金券
                if (selectedCashCoupon != null) {
                    priceText = calcCouponPrice(ticketCount, selectedCashCoupon, orderType);
                } else {
                    payAmount = ticketCount * unitPrice - discountAmount;
                    if (payAmount < 0) {
                        payAmount = 0;
                    }
                    priceText = NumberUtils.formatPrice(payAmount, true);
                }

                payAmountView.setText(priceText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.cash_coupon) {
            // Picking a cash coupon needs a login. The selector gets the current coupon and pay
            // mode, plus the ids for this order kind.
            if (LoginManager.getInstance().getAccount() == null) {
                Toast.makeText(context, R.string.login_error_msg, Toast.LENGTH_LONG).show();
                startActivity(new Intent(context, LoginActivity.class));
            } else {
                if (orderType == 0) {
                    SelectCashCouponActivity.launchSeatCoupon(OrderConfirmActivity.this,
                            selectedCashCoupon, payMode, couponParams.productId, couponParams.traderId,
                            couponParams.commodityId);
                } else if (orderType == 1) {
                    SelectCashCouponActivity.launchGrouponCoupon(OrderConfirmActivity.this,
                            selectedCashCoupon, payMode, grouponParams.cinemaId, grouponParams.traderId,
                            grouponParams.commodityId);
                } else if (orderType == 2) {
                    SelectCashCouponActivity.launchTicketCoupon(OrderConfirmActivity.this,
                            selectedCashCoupon, payMode, seatParams.cinemaId, seatParams.movieId,
                            seatParams.traderId, seatParams.sessionId, seatParams.tmpOrderId);
                }
            }
        } else if (id == R.id.cancel_wait_pay) {
            if (fromFlag == 3) {
                showDialog(DIALOG_CANCEL_WAIT_PAY);
            }
        } else if (id == R.id.pay_way) {
            // Opens the pay mode list with the current mode; the choice comes back to
            // onActivityResult.
            PayTypeSelectActivity.start(OrderConfirmActivity.this, payModes, payMode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is fully handled here and returns true, so the default finish never runs;
        // other keys go to the superclass.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (orderType == 2
                    && fromFlag != 3) {
                showDialog(DIALOG_EXIT_SEAT);
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        // Starts the countdown ticks for seat orders; the elapsed time since the last base is
        // subtracted on the first tick.
        super.onResume();
        if (orderType == 2) {
            isStopped = false;
            countdownHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 显示倒计时
     */
    private void updateCountdown(long delta) {
        // Only minutes and seconds are shown: 125000 ms shows "02" and "05". At zero or below,
        // zeros are shown, the end dialog opens, and no further tick is scheduled, so the chain
        // stops.
        if (countdownMillis > 0) {
            // 倒计时
            long days = countdownMillis / (3600 * 24 * 1000);
            long hours = (countdownMillis - days * (3600 * 24 * 1000)) / (3600 * 1000);
            long minutes = (countdownMillis - days * (3600 * 24 * 1000) - hours * (3600 * 1000)) / (60 * 1000);
            long seconds = (countdownMillis - days * (3600 * 24 * 1000) - hours * (3600 * 1000)
                    - minutes * (60 * 1000))
                    / 1000;

            countdownHandler.sendEmptyMessageDelayed(1, 500);
            countdownView.setText(getString(R.string.sure_order_view_countdown, String.format("%02d", minutes),
                    String.format("%02d", seconds)));
        } else {
            countdownView.setText(getString(R.string.sure_order_view_countdown, 0, 0));
            showDialog(DIALOG_COUNTDOWN_END);
        }
    }

    @Override
    protected void onStop() {
        // Sets the flag that makes the handler ignore ticks until onResume clears it.
        super.onStop();
        if (orderType == 2) {
            isStopped = true;
        }
    }

    // endregion

}
