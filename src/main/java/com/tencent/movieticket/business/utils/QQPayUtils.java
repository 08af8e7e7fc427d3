/*
 * Wraps the mobile QQ open payment API: one shared instance builds a PayApi request from a server
 * order result and hands it to QQ. The IOpenApi handle is static and every constructor call
 * replaces it, so getInstance keeps the first Context and the handle created with it.
 */
package com.tencent.movieticket.business.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.movieticket.net.bean.QQWalletOrderPaymentResponse;

public class QQPayUtils {

    private static QQPayUtils instance = null;
    private static IOpenApi openApi;
    private Context context;

    /**
     * Incremented on each pay call and sent as the request serial number, starting at "1" for each
     * instance.
     */
    private int serialCounter = 1;

    public QQPayUtils(Context context) {
        this.context = context;
        openApi = OpenApiFactory.getInstance(this.context, "YOUR_QQ_APP_ID");
    }

    public synchronized static QQPayUtils getInstance(Context context) {
        if (instance == null) {
            instance = new QQPayUtils(context);
        }
        return instance;
    }

    /**
     * An empty tokenId only shows a toast; the request is still built and left to checkParams. The
     * timestamp is in whole seconds since the epoch, and execApi runs only when checkParams
     * passes.
     */
    public void pay(QQWalletOrderPaymentResponse.OrderResult result) {
        if (TextUtils.isEmpty(result.tokenId)) {
            Toast toast = Toast.makeText(context, "tokenId is null.", Toast.LENGTH_LONG);
            if (toast instanceof Toast) {
                VdsAgent.showToast(toast);
            } else {
                toast.show();
            }
        }
        PayApi payApi = new PayApi();

        payApi.appId = "YOUR_QQ_APP_ID";
        payApi.serialNumber = "" + (serialCounter++);
        payApi.callbackScheme = "qwalletYOUR_QQ_APP_ID";
        payApi.tokenId = result.tokenId;
        payApi.pubAcc = result.pubAcc;
        payApi.pubAccHint = "";
        payApi.nonce = result.nonce;
        payApi.timeStamp = System.currentTimeMillis() / 1000;
        payApi.bargainorId = result.bargainorId;
        payApi.sig = result.sig;
        payApi.sigType = "HMAC-SHA1";
        if (payApi.checkParams()) {
            openApi.execApi(payApi);
        }
    }

    public boolean isMobileQQInstalled() {
        return openApi.isMobileQQInstalled();
    }

    public boolean isPaySupported() {
        return openApi.isMobileQQSupportApi("pay");
    }

}
