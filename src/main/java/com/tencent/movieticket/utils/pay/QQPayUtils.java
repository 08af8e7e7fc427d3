/*
 * Starts QQ wallet payments for tickets, snacks and membership cards through the QQ open pay API.
 * A lazily created singleton holds the API handle. Each pay method checks that a token id is
 * present, fills a PayApi request from its bean, numbers it with a shared counter and sends it
 * only if the request passes checkParams. The outcome is not returned here; it comes back through
 * the callback scheme set on the request.
 */
package com.tencent.movieticket.utils.pay;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.movieticket.C;
import com.tencent.movieticket.pay.model.PayDataQQ;
import com.tencent.movieticket.pay.model.SnackPayQQ;
import com.tencent.movieticket.pay.model.VipCardQQ;

/**
 * QQ支付帮助类
 *
 */

public class QQPayUtils {
    /**
     * Created on the first getInstance call; later calls return it and ignore their context.
     */
    private static QQPayUtils instance = null;
    /**
     * Static, so any new QQPayUtils, including one built directly through the public constructor,
     * replaces the handle that every instance uses.
     */
    private static IOpenApi api;

    /**
     * Shared by all three pay methods and never reset, so one instance numbers its requests 1, 2,
     * 3 and so on, whatever their kind; a new instance starts again at 1.
     */
    private int serialCounter = 1;//唯一标识

    public static synchronized QQPayUtils getInstance(Context context) {
        if (instance == null) {
            instance = new QQPayUtils(context);
        }
        return instance;
    }

    public QQPayUtils(Context context) {
        api = OpenApiFactory.getInstance(context, "YOUR_QQ_APP_ID");
    }

    /**
     * 支付
     *
     * @param payParameterBean
     */
    public void payOrder(PayDataQQ.PaymentInfoBean.PayParameterBean payParameterBean) {
        // A null bean or an empty token shows a toast and sends nothing.
        if (payParameterBean == null || TextUtils.isEmpty(payParameterBean.getTokenId())) {
            // 判断参数合法性
            Toast.makeText(C.getAppContext(),"tokenId is null.", Toast.LENGTH_LONG).show();
            return;
        }

        PayApi payApi = new PayApi();
        payApi.appId = "YOUR_QQ_APP_ID";
        payApi.serialNumber = "" + (serialCounter++);
        payApi.callbackScheme = "qwalletYOUR_QQ_APP_ID";
        payApi.tokenId = payParameterBean.getTokenId();
        payApi.pubAcc = payParameterBean.getPubAcc();
        payApi.pubAccHint = "";
        payApi.nonce = payParameterBean.getNonce();
        // Seconds since the epoch, since the division by 1000 drops the milliseconds.
        payApi.timeStamp = System.currentTimeMillis() / 1000;
        payApi.bargainorId = payParameterBean.getBargainorId();
        payApi.sig = payParameterBean.getSig();
        payApi.sigType = "HMAC-SHA1";
        // If checkParams rejects the request, nothing is sent and the caller gets no signal.
        if (payApi.checkParams()) {
            api.execApi(payApi);
        }
    }

    /**
     * 卖品支付
     *
     * @param snackPayQQInfoBean
     */
    public void paySnack(SnackPayQQ.SnackPayQQInfoBean snackPayQQInfoBean) {
        if (snackPayQQInfoBean == null || TextUtils.isEmpty(snackPayQQInfoBean.getTokenId())) {
            // 判断参数合法性
            Toast.makeText(C.getAppContext(),"tokenId is null.", Toast.LENGTH_LONG).show();
            return;
        }

        PayApi payApi = new PayApi();
        payApi.appId = "YOUR_QQ_APP_ID";
        payApi.serialNumber = "" + (serialCounter++);
        // Snack payment differs from payOrder only in the bean it reads and in the callback
        // scheme.
        payApi.callbackScheme = "YOUR_QQ_SNACK_CALLBACK_SCHEME";
        payApi.tokenId = snackPayQQInfoBean.getTokenId();
        payApi.pubAcc = snackPayQQInfoBean.getPubAcc();
        payApi.pubAccHint = "";
        payApi.nonce = snackPayQQInfoBean.getNonce();
        payApi.timeStamp = System.currentTimeMillis() / 1000;
        payApi.bargainorId = snackPayQQInfoBean.getBargainorId();
        payApi.sig = snackPayQQInfoBean.getSig();
        payApi.sigType = "HMAC-SHA1";
        if (payApi.checkParams()) {
            api.execApi(payApi);
        }
    }
    /**
     * 会员卡支付
     *
     * @param vipCard
     */
    public void payVipCard(VipCardQQ vipCard) {
        if (vipCard == null || TextUtils.isEmpty(vipCard.getTokenId())) {
            // 判断参数合法性
            Toast.makeText(C.getAppContext(),"tokenId is null.", Toast.LENGTH_LONG).show();
            return;
        }

        PayApi payApi = new PayApi();
        payApi.appId = "YOUR_QQ_APP_ID";
        payApi.serialNumber = "" + (serialCounter++);
        // Follows the same flow again, with the membership card bean and its own callback scheme.
        payApi.callbackScheme = "YOUR_QQ_VIPCARD_CALLBACK_SCHEME";
        payApi.tokenId = vipCard.getTokenId();
        payApi.pubAcc = vipCard.getPubAcc();
        payApi.pubAccHint = "";
        payApi.nonce = vipCard.getNonce();
        payApi.timeStamp = System.currentTimeMillis() / 1000;
        payApi.bargainorId = vipCard.getBargainorId();
        payApi.sig = vipCard.getSig();
        payApi.sigType = "HMAC-SHA1";
        if (payApi.checkParams()) {
            api.execApi(payApi);
        }
    }



    /**
     * 判断 qq 是否已安装
     *
     * @return true 为已安装
     */
    public boolean isQQInstalled() {
        return api.isMobileQQInstalled();
    }

    /**
     * 判断 qq 钱包是否支持 pay api
     *
     * @return true 为支持
     */
    public boolean isQQPaySupported() {
        // Asks whether the installed QQ supports the "pay" API, which the pay methods rely on.
        return api.isMobileQQSupportApi("pay");
    }
}
