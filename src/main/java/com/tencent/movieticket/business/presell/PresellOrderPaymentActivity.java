/*
 * Shows a presale offer received as a Serializable extra, lets the user pick a ticket count and a
 * phone number, and pays for it with WeChat Pay or Alipay. onCreate checks the extra,
 * ensureRightVisible finds the views, and bindOrder fills them. The buy button runs onBuyClick,
 * which checks the phone, calls LoginHelper and, once a user is logged in, has dispatchPay send
 * the order request for the chosen payment type. The server reply goes to payWithAlipay or
 * payWithWXPay, and success opens MyPresellActivity and closes this page.
 */
package com.tencent.movieticket.business.presell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.CouponOrderAliPayRequest;
import com.tencent.movieticket.base.net.bean.CouponOrderAliResponse;
import com.tencent.movieticket.base.net.bean.CouponOrderWXPayRequest;
import com.tencent.movieticket.base.net.bean.CouponOrderWXPayResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.data.EncryptInfo;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.login.utils.LoginHelper;
import com.tencent.movieticket.business.pay.CalculationPriceHelper;
import com.tencent.movieticket.business.pay.PlayTypeController;
import com.tencent.movieticket.business.view.SelectCountView;
import com.tencent.movieticket.setting.my.MyPresellActivity;
import com.tencent.movieticket.utils.pay.AlipayUtils;
import com.tencent.movieticket.utils.pay.WXPayUtils;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.io.Serializable;
import java.util.List;

/**预售券下单支付页*/
public class PresellOrderPaymentActivity extends WYBaseTitleActivity implements View.OnClickListener,AlipayUtils.IAliPay{
    /**
     * Key for fetching the WeChat handler, so the pay job posted here can be found and removed in
     * onDestroy.
     */
    private String tag=getClass().getSimpleName();
    private IPresellOrder presellOrder;
    private TextView nameText;
    private TextView priceText;
    private SelectCountView countView;
    private EditText phoneEdit;
    private TextView totalPriceText;
    /**
     * The last WeChat pay job posted to that handler, kept so a repeat buy can cancel it and
     * onDestroy can drop it.
     */
    private Runnable pendingPayRunnable;

    private PlayTypeController playTypeController;

    @Override
    public Activity getActivity() {
        return this;
    }

    /**@param info 订单的基本信息*/
    public static void start3(Activity activity,PresellOrderInfo info){
        // Stores the offer under KEY_INFO, the key onCreate reads, and starts the page through
        // AnimaUtils.
        Intent intent=new Intent(activity,PresellOrderPaymentActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable(KEY_INFO, info);
        intent.putExtras(bundle);
        AnimaUtils.startActivityWithAnim(activity, intent);
    }

    private static final String KEY_INFO="KEY_INFO";

    @Override
    public void onPaySuccess(String desc) {
        // Also runs as the WeChat pay completion callback, which passes null as desc.
        MyPresellActivity.start(this);
        finish();
    }
    @Override
    public void onPayFailure(String desc) {
    }
    @Override
    public void onPayPending(String desc) {
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.btn_buy:
                onBuyClick();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presell_order_payment);
        ensureLeftVisible();
        // ensureLeftVisible finishes the activity when reading the extra throws, so stop here
        // before the controller or any view is set up.
        if (isFinishing()) return;
        playTypeController=new PlayTypeController(this,(ViewGroup)findViewById(R.id.pay_content_body), 17);

        setTitle(R.string.title_activity_presell_order_payment);
        /*获取订单或者描述信息*/
        Intent intent=getIntent();
        Serializable desc=intent.getSerializableExtra(KEY_INFO);
        // Only an IPresellOrder extra leads to view lookup and binding; otherwise nameText and the
        // other view fields stay null and the buy button gets no listener.
        if(null!=desc&&desc instanceof IPresellOrder){
            presellOrder=(IPresellOrder)desc;
            ensureRightVisible();
            bindOrder(presellOrder);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a WeChat pay job that was posted but has not run yet, so it cannot start after
        // the page is gone.
        WXPayUtils.getInstance(this).removeHandler(tag, pendingPayRunnable);
        super.onDestroy();
    }

    /**@param object 支付宝支付订单信息*/
    private void payWithAlipay(CouponOrderAliResponse object){
        //使用字段 object.data.alipay支付
        AlipayUtils.pay2(object.data.alipay, this);
    }

    /**@param object 微信支付订单信息*/
    private void payWithWXPay(final CouponOrderWXPayResponse object){
        // Without WeChat installed, only a toast is shown and no pay job is posted.
        if(!WXPayUtils.getInstance(this).isWXInstalled()){
            Toast.makeText(this, R.string.alipay_support_configure_note,Toast.LENGTH_SHORT).show();
        }else{
            // Drops a job from an earlier buy that has not run yet, so only the newest order
            // reaches WeChat Pay.
            if(pendingPayRunnable!=null){
                WXPayUtils.getInstance(this).getHandler(tag).removeCallbacks(pendingPayRunnable);
            }
            pendingPayRunnable=new Runnable(){
                @Override
                public void run() {
                    WXPayUtils.getInstance(PresellOrderPaymentActivity.this).payWithRunnable(object,new Runnable() {
                        @Override
                        public void run() {
                            onPaySuccess(null);
                        }
                    });
                }
            };
            // The pay call runs when the handler reaches it, not inline; its completion runnable
            // calls onPaySuccess.
            WXPayUtils.getInstance(this).getHandler(tag).post(pendingPayRunnable);
        }
    }

    /**@param order 预约订单*/
    private void bindOrder(final IPresellOrder order){
        nameText.setText(order.getName());
        priceText.setText(getResources().getString(R.string.pay_rmb_symbol,order.getPrice()));

		/*先获取约票信息中的手机号，若没有再获取本地保存的手机号**/
        if(order!=null&&!TextUtils.isEmpty(order.getPhone())){
            phoneEdit.setText(order.getPhone());
        }else{
            WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
            if(userInfo!=null){
                if(TextUtils.isEmpty(userInfo.getMobileNo())){
                    phoneEdit.setText(AppPreference.getInstance().getLastPhone(userInfo.getUID()));
                }else{
                    phoneEdit.setText(userInfo.getMobileNo());
                }
            }
        }

        // The count starts at the lower buy limit, and the limits and step come straight from the
        // offer, so any missing from the url arrive here as 0.
        countView.setMinCount(order.getRestrict_buy_down());
        countView.setCount(order.getRestrict_buy_down());
        countView.setMaxCount(order.getRestrict_buy_top());
        countView.setIncrement(order.getIncrement());
        // Replaces the listener set in ensureRightVisible; this one prices with the count passed
        // to the callback.
        countView.setCountChangeListener(new SelectCountView.ICountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                updateTotalPrice(order.getPrice(),count);
            }
        });
        // Shows the total for the starting count without waiting for a change.
        updateTotalPrice(order.getPrice(), countView.getCount());
    }

    private void updateTotalPrice(String price,int count){
        // Passes the unit price string and the count to CalculationPriceHelper.multiplyPrice and
        // shows its result in the pay_rmb_symbol format, the same one used for the unit price.
        totalPriceText.setText(getResources().getString(R.string.pay_rmb_symbol, "" + CalculationPriceHelper.multiplyPrice(price, count)));
    }

    /**读取传入的订单信息，失败则关闭页面*/
    private void ensureLeftVisible(){
        // Reading the extra deserializes it, so an extra that cannot be read back throws here and
        // the page finishes instead of failing later in onCreate.
        try{
            getIntent().getSerializableExtra(KEY_INFO);
        }catch(Exception e){
            finish();
        }
    }

    private void ensureRightVisible(){
        // Must run before bindOrder, which writes to every view field found here.
        nameText =(TextView)findViewById(R.id.presell_name);
        priceText =(TextView)findViewById(R.id.presell_price);
        countView=(SelectCountView)findViewById(R.id.presell_count);
        /*事件绑定**/
        findViewById(R.id.btn_buy).setOnClickListener(this);
        countView.setCountChangeListener(new SelectCountView.ICountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                updateTotalPrice(presellOrder.getPrice(),countView.getCount());
            }
        });
        phoneEdit=(EditText)findViewById(R.id.input_phone);
        totalPriceText=(TextView)findViewById(R.id.total_price);
    }

    /*手机号校验*/
    private boolean isPhoneValid(){
        // Valid means exactly 11 digits. An empty field shows its own toast and returns false, and
        // onBuyClick then adds its wrong-phone toast as well.
        String phone=phoneEdit.getText().toString();
        boolean valid=false;
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(getActivity(), R.string.has_not_fill_phone_note, Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isDigitsOnly(phone)&&phone!=null&&phone.length() == 11){
            valid=true;
        }
        return valid;
    }
    private void onBuyClick(){
        if(!isPhoneValid()){
            Toast.makeText(this, R.string.has_not_fill_phone_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        TCAgent.onEvent(this, "CLICK_RRESELL_PAYMENT_BUY");
        showProgressDialog();
        /*已登录则下单支付，否则跳转登录*/
        LoginHelper.getEncryptInfoForUser(new LoginHelper.EncryptResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(List<EncryptInfo> list, boolean isSuccess) {
                if(LoginManager.getInstance().isLoggedIn()) {
                    dispatchPay();
                }else{
                    dismissProgressDialog();
                    LoginAndRegisterActivity.start(PresellOrderPaymentActivity.this);
                }
            }
        });
    }

    private void submitAlipayOrder() {
        String phone=phoneEdit.getText().toString();
        // Runs only after onBuyClick found a logged-in user, so getUserInfo is expected to be
        // non-null here.
        String token = LoginManager.getInstance().getUserInfo().getToken();
        CouponOrderAliPayRequest request=new CouponOrderAliPayRequest(presellOrder,phone,""+countView.getCount(),token);

        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<CouponOrderAliPayRequest, CouponOrderAliResponse>() {
            @Override
            public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus, CouponOrderAliPayRequest request, CouponOrderAliResponse response) {
                // A finishing page neither closes the dialog nor starts payment.
                if (PresellOrderPaymentActivity.this.isFinishing()) {
                    return false;
                }
                dismissProgressDialog();
                // Pays only on a successful, non-null reply with a valid token and data; any other
                // reply just closes the dialog with no message.
                if (errorStatus.isSucceed() && response != null && !response.isTokenInvalid() && null != response.data) {
                    payWithAlipay(response);
                }
                return false;
            }
        });
    }

    private void submitWXPayOrder(){
        String phone=phoneEdit.getText().toString();
        String token = LoginManager.getInstance().getUserInfo().getToken();
        CouponOrderWXPayRequest request=new CouponOrderWXPayRequest(presellOrder,phone,""+countView.getCount(),token);
        ApiManager.getInstance().getAsync(request,new ApiManager.ApiListener<CouponOrderWXPayRequest, CouponOrderWXPayResponse>() {
            @Override
            public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus, CouponOrderWXPayRequest request, CouponOrderWXPayResponse response) {
                if (PresellOrderPaymentActivity.this.isFinishing()) {
                    return false;
                }
                dismissProgressDialog();
                // Same checks as the Alipay reply; payWithWXPay may still stop if WeChat is not
                // installed.
                if (errorStatus.isSucceed() && response != null && !response.isTokenInvalid() && null != response.data) {
                    payWithWXPay(response);
                }
                return false;
            }
        });
    }

    private void dispatchPay(){
        // 1 sends a WeChat Pay order and 2 an Alipay order; any other value sends nothing.
        switch (playTypeController.getSelectedType()) {
            case 1:/*微信支付*/
                submitWXPayOrder();
                break;
            case 2:/*支付宝支付*/
                submitAlipayOrder();
                break;
        }
    }
}
