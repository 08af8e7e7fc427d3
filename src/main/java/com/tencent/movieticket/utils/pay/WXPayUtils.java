/*
 * Starts WeChat payments and turns the result broadcast back into listener or runnable callbacks.
 * postPay queues a task on a background HandlerThread chosen by a key, and that task calls
 * payWithListener. payWithListener registers a local broadcast receiver for the result action and
 * sends the PayReq. When the broadcast arrives, the receiver unregisters itself and reports
 * success, cancel or failure from the error_code extra. The receiver field is swapped only while
 * holding the instance lock.
 */
package com.tencent.movieticket.utils.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.pay.IWXPayReq;
import com.tencent.movieticket.business.pay.PayResultListener;
import com.tencent.movieticket.utils.ui.ToastAlone;

/**
 * 微信支付帮助类
 *
 */

public class WXPayUtils {
    private static WXPayUtils instance;

    private IWXAPI wxApi;
    /**
     * Static map from a key to a Handler on its own HandlerThread; each entry and its thread live
     * until removeHandler is called with that key.
     */
    private static ArrayMap<String, Handler> handlerMap = new ArrayMap<>();
    /**
     * The last task posted by postPay, kept so that the next postPay can cancel it if it hasn't
     * run yet.
     */
    private Runnable pendingTask;
    private Context appContext;
    /**
     * The receiver waiting for the current payment's result, or null once it has handled a
     * broadcast.
     */
    private WXPayResultReceiver resultReceiver;

    /**
     * Only the application context is kept, and the app id is registered with the SDK once, when
     * the singleton is built.
     */
    private WXPayUtils(Context context) {
        appContext = context.getApplicationContext();
        wxApi = WXAPIFactory.createWXAPI(appContext,"YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    public static synchronized WXPayUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WXPayUtils(context);
        }
        return instance;
    }

    /**
     * Returns the handler for the key, starting a new HandlerThread named after the key on first
     * use; the same key maps to the same thread until it is removed.
     */
    public Handler getHandler(String orderId) {
        Handler handler;
        if (handlerMap.containsKey(orderId)) {
            handler = handlerMap.get(orderId);
        } else {
            HandlerThread handlerThread = new HandlerThread(orderId);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            handlerMap.put(orderId, handler);
        }

        return handler;
    }

    /**
     * 经PayResultListener返回支付结果
     *
     * @param wxPayReq
     * @param listener 支付结果监听者，有结果通知
     * @param data     返回支付监听结果后，第三个参数
     */
    public synchronized void payWithListener(IWXPayReq wxPayReq, PayResultListener listener, Object data) {
        // Only one result receiver exists at a time. Each call replaces it with one built from
        // the listener and data passed in this call.
        if(wxPayReq != null) {
            if (resultReceiver != null) {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(resultReceiver);
            }
            resultReceiver = new WXPayResultReceiver(listener, data);
            IntentFilter intentFilter = new IntentFilter("wx.pay.result.action");
            LocalBroadcastManager.getInstance(appContext).registerReceiver(resultReceiver, intentFilter);
            PayReq payReq = new PayReq();
            payReq.appId = wxPayReq.getAppId();
            payReq.partnerId = wxPayReq.getPartnerid();
            payReq.prepayId = wxPayReq.getPrepayid();
            payReq.packageValue = wxPayReq.getPackageValue();
            payReq.nonceStr = wxPayReq.getNoncestr();
            payReq.timeStamp = wxPayReq.getTimestamp();
            payReq.sign = wxPayReq.getSign();
            wxApi.sendReq(payReq);
        }
    }

    /**
     * Works like payWithListener, but the new receiver only runs the runnable, and only when the
     * result is success.
     */
    public synchronized void payWithRunnable(IWXPayReq wxPayReq, Runnable runnable) {
        if(wxPayReq != null){
            if (resultReceiver != null) {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(resultReceiver);
            }
            resultReceiver = new WXPayResultReceiver(runnable);
            IntentFilter intentFilter = new IntentFilter("wx.pay.result.action");
            LocalBroadcastManager.getInstance(appContext).registerReceiver(resultReceiver, intentFilter);
            PayReq payReq = new PayReq();
            payReq.appId = wxPayReq.getAppId();
            payReq.partnerId = wxPayReq.getPartnerid();
            payReq.prepayId = wxPayReq.getPrepayid();
            payReq.packageValue = wxPayReq.getPackageValue();
            payReq.nonceStr = wxPayReq.getNoncestr();
            payReq.timeStamp = wxPayReq.getTimestamp();
            payReq.sign = wxPayReq.getSign();
            wxApi.sendReq(payReq);
        }
    }

    public void postPay(final String payHandlerMapKey, final IWXPayReq wxPayReq, final PayResultListener listener, final Object data) {
        // When WeChat is missing, the listener is told at once, with failure true and the
        // not-installed message, and no task is queued.
        if(!isWXInstalled()){
            Toast.makeText(appContext,R.string.wx_not_install,Toast.LENGTH_SHORT).show();
            listener.onPayFinished(true,appContext.getResources().getString(R.string.wx_not_install),data);
        }else{
            // This cancels the previous task only while it is still queued on this key's handler;
            // a task that already ran or sits on another key's handler is unaffected.
            if(pendingTask != null){
                getHandler(payHandlerMapKey).removeCallbacks(pendingTask);
            }
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    payWithListener(wxPayReq,listener,data);
                }
            };
            getHandler(payHandlerMapKey).post(pendingTask);
        }
    }

    /**
     * Drops the key's handler, removes the given runnable from its queue and quits its looper so
     * the HandlerThread ends; a later getHandler with the same key starts a fresh thread.
     */
    public void removeHandler(String orderId, Runnable runnable) {
        if (handlerMap.containsKey(orderId)) {
            Handler handler = handlerMap.get(orderId);
            handlerMap.remove(orderId);
            handler.removeCallbacks(runnable);
            handler.getLooper().quit();
        }
    }

    /**
     * Listens for the payment result broadcast. It is built either with a runnable for the success
     * case or with a listener and data that receive every outcome.
     */
    public class WXPayResultReceiver extends BroadcastReceiver{
        private Runnable runnable;
        private PayResultListener listener;
        private Object data;

        public WXPayResultReceiver(@NonNull Runnable runnable) {
            this.runnable = runnable;
        }

        public WXPayResultReceiver(@NonNull PayResultListener listener, Object data) {
            this.listener = listener;
            this.data = data;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first means each receiver handles one broadcast. The field is cleared
            // only while it still holds this receiver; a later payment's receiver stays.
            synchronized (WXPayUtils.this) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                if (resultReceiver == this) {
                    resultReceiver = null;
                }
            }
            if(intent!= null) {
                // A missing error_code extra reads as 0 and so counts as success; the order id
                // passed to the listener comes from the broadcast extra.
                int errcode = intent.getIntExtra("error_code", 0);
                String orderId = intent.getStringExtra("order_id");
                // 0: 成功, -2: 取消, -1: 失败
                if (errcode == 0) {
                    if (runnable != null) {
                        runnable.run();
                    }

                    if(listener != null){
                        listener.onPaySuccess(orderId,data);
                    }
                } else if (errcode == -2) {
                    if(listener != null){
                        listener.onPayFinished(false,orderId,data);
                    }
                } else if (-1 == errcode) {
                    ToastAlone.show(context, R.string.wx_pay_err, Toast.LENGTH_SHORT);
                    if(listener != null){
                        listener.onPayFinished(true,orderId,data);
                    }
                }
            }
        }
    }

    // 微信是否已安装
    public boolean isWXInstalled() {
        return wxApi.isWXAppInstalled();
    }
}
