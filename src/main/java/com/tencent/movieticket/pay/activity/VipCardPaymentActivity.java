/*
 * Shows a purchase screen for VIP cards parsed from the launching intent, lets the user pick a
 * card and a payment method, and pays through whichever channel the server names. onCreate parses
 * the "orderInfo" extra and builds one pay item per card for VipCardsControl. The pay button maps
 * the chosen pay type to a server code in startPay and submits a VipCardPayRequest. The response
 * is routed to a per-channel payBy method that records orderId. Success arrives through
 * onPaySuccess or a result code of 100 and opens the result page with the shared fields orderId
 * and selectedCardInfo, so both must be set first.
 */
package com.tencent.movieticket.pay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseFragmentActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.PayGewaraParameter;
import com.tencent.movieticket.business.pay.PayGewaraH5Activity;
import com.tencent.movieticket.business.pay.PayJdH5Activity;
import com.tencent.movieticket.business.pay.PayTypeController;
import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.pay.model.VipCardAlipay;
import com.tencent.movieticket.pay.model.VipCardGeWara;
import com.tencent.movieticket.pay.model.VipCardInfo;
import com.tencent.movieticket.pay.model.VipCardQQ;
import com.tencent.movieticket.pay.network.VipCardOrderParam;
import com.tencent.movieticket.pay.network.VipCardOrderRequest;
import com.tencent.movieticket.pay.network.VipCardPayParam;
import com.tencent.movieticket.pay.network.VipCardPayRequest;
import com.tencent.movieticket.pay.network.VipCardPayResponse;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.misc.StringUtils;
import com.tencent.movieticket.utils.pay.AlipayUtils;
import com.tencent.movieticket.utils.pay.QQPayUtils;
import com.tencent.movieticket.utils.pay.WXPayUtils;
import com.tencent.movieticket.view.dialog.SingleButtonDialog;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tencent.movieticket.view.widget.VipCardPayItem;
import com.tencent.movieticket.view.widget.VipCardsControl;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.sdk.utils.SDKLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * VIP卡支付页
 *
 */
public class VipCardPaymentActivity extends BaseFragmentActivity implements View.OnClickListener, IOpenApiListener, AlipayUtils.IAliPay, VipCardsControl.ItemSelectListener {

    /**
     * Also passed to WXPayUtils.getHandler as the key for the handler that runs the WeChat
     * payment.
     */
    private static final String TAG = VipCardPaymentActivity.class.getSimpleName();

    /**
     * 卡信息
     */
    private List<VipCardInfo> vipCardInfos;

    /**
     * 卡信息
     */
    private String orderInfo;

    /**
     * 控制器
     */
    private VipCardsControl vipCardsControl;

    /**
     * 支付项列表
     */
    private List<VipCardPayItem> payItems;

    /**
     * 卡列表
     */
    private LinearLayout cardContainer;

    /**
     * 进度条
     */
    private ProgressiveDialog progressDialog;

    /**
     * 支付类型
     */
    private PayTypeController payTypeController;

    /**
     * 错误Dialog
     */
    private SingleButtonDialog errorDialog;

    /**
     * Its label is rewritten with the selected card's price whenever the selection changes.
     */
    private TextView payButton;

    private TextView priceText;

    /**
     * Created in onCreate, or in onNewIntent if still null; it routes QQ payment results to
     * onOpenResponse.
     */
    private IOpenApi openApi;

    /**
     * 订单id
     */
    private String orderId;

    /**
     * 选中项
     */
    private VipCardPayItem selectedItem;
    /**
     * 选中项
     */
    private VipCardInfo selectedCardInfo;

    /**
     * 发起支付
     *
     * @param payType
     * @param vipCardInfo
     */
    private void startPay(int payType, VipCardInfo vipCardInfo) {
        // Server-side pay type code. Any payType not listed below leaves it at -1, which skips the
        // request.
        int type;

        // The progress dialog is shown before the checks, so every early return below must hide it
        // again.
        showProgress();

        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // Each client flag maps to a server code: 1 gives 2, and 16 gives 1 only when WeChat is
        // installed. 256 gives 7 only when QQ is installed and supports payment; otherwise a toast
        // explains why and nothing is sent.
        if (payType == 1) {
            type = 2;
        } else if (payType == 16) {
            if (WXPayUtils.getInstance(this).isWXInstalled()) {
                type = 1;
            } else {
                hideProgress();
                Toast.makeText(this, R.string.no_wexin_install, Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (payType == 256) {
            if (QQPayUtils.getInstance(this).isQQInstalled()) {
                if (QQPayUtils.getInstance(this).isQQPaySupported()) {
                    type = 7;
                } else {
                    Toast.makeText(this, R.string.pay_no_support_qq_pay_not_supported, Toast.LENGTH_SHORT).show();
                    hideProgress();
                    return;
                }
            } else {
                Toast.makeText(this, R.string.pay_no_support_qq_not_install, Toast.LENGTH_SHORT).show();
                hideProgress();
                return;
            }

        } else if (payType == 4096) {
            type = 12;
        } else if (payType == 65536) {
            type = 20;
        } else if (payType == 1048576) {
            type = 28;
        } else if (payType == 16777216) {
            type = 27;
        } else {
            type = -1;
        }


        City city = UIConfigManager.getInstance().getLastCityOrDefault();
        // The request needs a logged-in user, a known type and a city. If any is missing, the
        // progress is hidden with no message.
        if (userInfo != null && type != -1 && city != null) {

            VipCardPayParam param = VipCardPayParam.create(userInfo.getMobileNo(), city.getId(), type, vipCardInfo);
            SDKLogger.log("phone : " + userInfo.getMobileNo() + ", city : " + city.getId() + " , type : " + type);

            // The listener hides progress, then dispatches on the pay type echoed in the response
            // rather than the local type. A code not matched below does nothing.
            RequestManager.getInstance().submitRequest(new VipCardPayRequest(param, new IRequestListener<VipCardPayResponse>() {

                @Override
                public void onResult(VipCardPayResponse response) {
                    hideProgress();

                    if (response.getPayType() == 2) {//支付宝
                        payByAlipay(response);
                    } else if (response.getPayType() == 1) {//微信
                        payByWeixin(response);
                    } else if (response.getPayType() == 7) {//qq
                        payByQQ(response);
                    } else if (response.getPayType() == 12) {//京东钱包
                        payByJd(response);

                    } else if (response.getPayType() == 20 || response.getPayType() == 28 || response.getPayType() == 27) {//格瓦拉
                        payByGewara(response);

                    }
                }
            }));

        } else {
            hideProgress();
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        // 返回
        findViewById(R.id.back_frame).setOnClickListener(this);
        // 设置头部标题
        TextView headTitleTV = (TextView) findViewById(R.id.head_bar_title);
        headTitleTV.setText(R.string.pay_title);

        priceText = (TextView) findViewById(R.id.vip_card_price);

        cardContainer = (LinearLayout) findViewById(R.id.buy_vip_card_container);

        payItems = new ArrayList<>();

        // The payment method chooser opens with the last pay type stored in UIConfigManager.
        payTypeController = new PayTypeController(this, (RelativeLayout) (RelativeLayout) findViewById(R.id.popcorn_pay_payment_method_new),
                16777233, UIConfigManager.getInstance().getLastPayType());

        payButton = (TextView) findViewById(R.id.popcorn_pay_payment_pay_button);
        payButton.setOnClickListener(this);

        // finish() does not return from this method, so with no cards the control and dialog below
        // are still built over an empty list.
        if (vipCardInfos == null || vipCardInfos.size() == 0) {
            finish();
        } else if (vipCardInfos.size() == 1) {
            addPayItem(vipCardInfos.get(0));
        } else {
            addPayItems(vipCardInfos);
        }

        // VipCardsControl takes the shared payItems list and owns the selection; onItemSelected is
        // called on changes.
        vipCardsControl = new VipCardsControl(this, cardContainer, payItems);
        vipCardsControl.setItemSelectListener(this);

        errorDialog = new SingleButtonDialog(this);

        if (vipCardsControl.getSelectedItem() != null && vipCardsControl.getSelectedItem().getVipCardInfo() != null) {
            // The price is divided by 100 and rounded half-up to two places; for example, 2990
            // gives 29.90 before formatting. Dividing by 100 always terminates, so divide() cannot
            // throw here.
            float price = new BigDecimal(vipCardsControl.getSelectedItem().getVipCardInfo().getPrice())
                    .divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            payButton.setText(getString(R.string.buy_vip_card_pay_btn, StringUtils.floatToString(price)));
            priceText.setText("￥" + StringUtils.floatToString(price));
        }
    }

    /**
     * 解析订单数据
     */
    private void readOrderInfo() {
        // Runs before initViews so that vipCardInfos is filled. With no intent, the list stays
        // null and initViews closes the page.
        Intent intent = getIntent();
        if (intent != null) {
            orderInfo = intent.getStringExtra("orderInfo");
            vipCardInfos = VipCardInfo.create(orderInfo);
        }
    }

    /**
     * 添加支付项
     *
     * @param vipCardInfo
     */
    private void addPayItem(VipCardInfo vipCardInfo) {
        // Wraps one card in a selectable view item; the item keeps the card info for later lookup.
        VipCardPayItem item = new VipCardPayItem(this, vipCardInfo);
        payItems.add(item);
    }

    private void addPayItems(List<VipCardInfo> vipCardInfos) {
        for (VipCardInfo info : vipCardInfos) {
            VipCardPayItem item = new VipCardPayItem(this, info);
            payItems.add(item);
        }
    }


    /**
     * 微信支付
     */
    private void payByWeixin(VipCardPayResponse response) {
        // Needs a successful response with a WeChat block, otherwise the failure dialog is shown.
        if (response != null && response.isSuccess() && response.getWeixin() != null) {
            orderId = response.getWeixin().getOrderId();

            // The order request's result is ignored, and payment goes ahead without waiting for
            // it.
            VipCardOrderParam orderParam = VipCardOrderParam.create(orderId);
            RequestManager.getInstance().submitRequest(new VipCardOrderRequest(orderParam, new IRequestListener() {
                @Override
                public void onResult(BaseResponse response) {

                }
            }));

            Runnable handler = null;
            if (handler != null) {
                WXPayUtils.getInstance(this).getHandler(TAG).removeCallbacks(null);
            }

            // The payment call runs on the handler keyed by TAG. Its completion runnable calls
            // onPaySuccess with null, which is fine because the result page reads the orderId
            // field instead.
            handler = new Runnable() {
                @Override
                public void run() {
                    WXPayUtils.getInstance(VipCardPaymentActivity.this).payWithRunnable(response, new Runnable() {
                        @Override
                        public void run() {
                            onPaySuccess((String) null);
                        }
                    });

                }
            };

            WXPayUtils.getInstance(this).getHandler(TAG).post(handler);
        } else {
            showPayError();
        }
    }

    /**
     * 支付宝支付
     */
    private void payByAlipay(VipCardPayResponse response) {
        if (response != null && response.isSuccess() && response.getAlipay() != null) {
            VipCardAlipay alipay = response.getAlipay();
            // This activity is passed as the IAliPay callback, so the outcome comes back through
            // onPaySuccess, onPayFailure or onPayPending.
            AlipayUtils.pay2(alipay.getAlipay(), this);
            orderId = alipay.getOrderId();
        } else {
            showPayError();
        }
    }


    /**
     * QQ支付
     */
    private void payByQQ(VipCardPayResponse response) {
        if (response != null && response.isSuccess() && response.getQq() != null) {
            VipCardQQ vipCardQQ = response.getQq();
            // The QQ result comes back as an intent, which onNewIntent passes through openApi to
            // onOpenResponse.
            QQPayUtils.getInstance(this).payVipCard(vipCardQQ);
            orderId = vipCardQQ.getOrderId();
        } else {
            showPayError();
        }
    }

    /**
     * 京东钱包支付
     */
    private void payByJd(VipCardPayResponse response) {
        if (response != null && response.isSuccess() && response.getJd() != null) {
            orderId = response.getJd().getOrderId();
            // The JD page is started with request code 100, so its exit lands in
            // onActivityResult's requestCode 100 branch.
            PayJdH5Activity.start(this, response.getJd().getEasy_payment_link(), 100);
        } else {
            showPayError();
        }
    }

    /**
     * 格瓦拉支付
     */
    private void payByGewara(VipCardPayResponse response) {
        if (response != null && response.isSuccess() && response.getGeWara() != null) {
            VipCardGeWara vipCardGeWara = response.getGeWara();
            orderId = vipCardGeWara.getOrderId();
            PayGewaraParameter parameter = new PayGewaraParameter();
            parameter.orderId = vipCardGeWara.getOrderId();
            parameter.redirect_url = vipCardGeWara.getEasy_payment_link();
            // Request code 4370 is not matched in onActivityResult. Only its resultCode 100 check
            // applies to this page.
            PayGewaraH5Activity.start(this, parameter, getString(R.string.pay_title), 4370);
        } else {
            showPayError();
        }
    }


    /**
     * 支付失败，弹出Dialog提示
     *
     */
    private void showPayError() {
        // errorDialog is created in initViews; the only button just dismisses the dialog.
        if (errorDialog != null) {
            errorDialog.showWithText(getResources().getString(R.string.pay_fail_dialog_title),
                    getResources().getString(R.string.pay_fail_dialog_sub_title),
                    getResources().getString(R.string.iknow), new TorvitorDialog.ShowSingleBtnDialogListener() {
                        @Override
                        public void onButtonClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * 跳转到支付结果页面
     */
    private void gotoResultPage() {
        // Reads the fields orderId and selectedCardInfo. Request code 100 routes the result page's
        // exit codes back into onActivityResult.
        Intent intent = new Intent(this, VipCardPayResultActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("vipCardInfo", selectedCardInfo);
        startActivityForResult(intent, 100);
    }

    @Override
    public void showProgress() {
        // The dialog is created lazily and shown only if hidden, so repeated calls show at most
        // one dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressiveDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * vip卡被选中
     *
     * @param item
     */
    @Override
    public void onItemSelected(VipCardPayItem item) {
        if (item != null && item.getVipCardInfo() != null) {
            // Same rounding as in initViews, but the price is cast to float first. Values above
            // 2^24 can lose whole units; for example, 1999 still gives 19.99.
            float price = new BigDecimal((float) item.getVipCardInfo().getPrice())
                    .divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            payButton.setText(getString(R.string.buy_vip_card_pay_btn, StringUtils.floatToString(price)));
            priceText.setText("￥" + StringUtils.floatToString(price));
        }
    }

    @Override
    public void hideProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public Activity getActivity() {
        // Supplies the activity that AlipayUtils needs through the IAliPay interface.
        return this;
    }

    @Override
    public void onPaySuccess(String orderId) {
        // Ignores the argument, which callers here pass as null, and relies on the orderId field
        // set in the payBy methods.
        gotoResultPage();
    }

    /**
     * Failed Alipay results leave the page as it is, with no message.
     */
    @Override
    public void onPayFailure(String orderId) {

    }

    /**
     * Pending Alipay results also leave the page unchanged.
     */
    @Override
    public void onPayPending(String orderId) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 100 (the JD page or the result page), codes 1001 to 1003 are passed on
        // to this activity's caller unchanged and the page closes. 1000 and any other code keep
        // the page open.
        if (requestCode == 100 && (resultCode != 1000)) {
            if (resultCode == 1001) {// 页面直接finish
                setResult(1001);
                finish();
            } else if (resultCode == 1002) { // 页面直接finish
                setResult(1002);
                finish();
            } else if (resultCode == 1003) { // 页面直接finish
                setResult(1003);
                finish();
            }
        }
        // 结果码为100时进入支付结果页面
        if (resultCode == 100) {
            gotoResultPage();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the NBS event tracer before handling it.
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.popcorn_pay_payment_pay_button) {
            // The card and pay type are read at click time. selectedCardInfo is stored before
            // startPay so the result page later gets this card. With no selection or a pay type of
            // -1, the click does nothing.
            selectedItem = vipCardsControl.getSelectedItem();
            int type = payTypeController.getSelectedType();
            if (selectedItem != null && type != -1 && selectedItem.getVipCardInfo() != null) {
                selectedCardInfo = selectedItem.getVipCardInfo();
                startPay(type, selectedItem.getVipCardInfo());
            }
        }

        if (v.getId() == R.id.back_frame) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and readOrderInfo must run
        // before initViews needs the card list.
        setContentView(R.layout.vip_card_payment_layout);
        readOrderInfo();
        initViews();

        // The launch intent is also handed to the QQ open API, so a QQ result that starts this
        // activity is processed.
        openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent rather than the launch
        // one.
        setIntent(intent);
        if (openApi == null) {
            openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        }
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(com.tencent.mobileqq.openpay.data.base.BaseResponse baseResponse) {
        // The instanceof check also rules out null. Only a successful QQ PayResponse leads to the
        // result page; other responses are ignored.
        if (baseResponse != null && baseResponse instanceof PayResponse) {
            PayResponse response = (PayResponse) baseResponse;
            if (response.isSuccess()) {
                onPaySuccess((String) null);

            }
        }
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the superclass behaviour.
        super.onResume();
    }
}
