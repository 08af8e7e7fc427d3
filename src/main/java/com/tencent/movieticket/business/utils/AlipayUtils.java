/*
 * Runs an Alipay SDK payment on a background thread and hands the result to the caller's handler
 * thread. payAsync parses the SDK reply into a status code. notifyResult then posts a runnable
 * that calls one IAliPay callback and, when one is given, the PayResultListener with the caller's
 * tag.
 */
package com.tencent.movieticket.business.utils;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.movieticket.business.pay.PayResultListener;
import com.tencent.movieticket.show.model.PayResult;

public class AlipayUtils {

    public interface IAliPay {

        /**
         * 获取Activity 对象
         */
        Activity getActivity();
        
        /**
         * 获取Handler
         */
        Handler getHandler();

        /**
         * 付款成功
         */
        @Deprecated
        void onSuccess(String result);
        
        /**
         * 付款失败
         */
        @Deprecated
        void onFailure(String result);
        
        /**
         * 付款后需要轮询支付结果
         */
        @Deprecated
        void onProcessing(String result);
    }
    
    /**
     * Same as payAsync with no listener and no tag, so only the IAliPay callbacks are called.
     */
    public static void pay(final String orderInfo, final IAliPay pay) {
        payAsync(orderInfo, pay, null, null);
    }

    /**
     * SDK支付
     * 
     * @param orderInfo
     *            订单信息
     */
    public static void payAsync(final String orderInfo, final AlipayUtils.IAliPay pay, final PayResultListener listener, final Object tag) {
        // PayTask.pay blocks until the payment flow ends, so it runs on a new thread rather than
        // on the caller's thread.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alPay = new PayTask(pay.getActivity());
                // 调用支付接口，获取支付结果
                String result = alPay.pay(orderInfo, false);

                PayResult payResult = new PayResult(result);
                // 支付宝返回此次支付结果
                String resultInfo = payResult.getResult();
                // 同步通知回调的交易状态码
                String resultStatus = payResult.getResultStatus();

                notifyResult(resultInfo, resultStatus, pay, listener, tag);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 通知付款结果
     */
    static void notifyResult(final String result, final String resultStatus, final IAliPay pay, final PayResultListener listener, final Object tag) {
        // Nothing is delivered if the handler is null. Status "9000" calls onSuccess and
        // onPaySuccess, and "8000" calls onProcessing and onPayFailed. Any other status, including
        // null, calls onFailure and onPayFinished with true.
        Handler handler = pay.getHandler();
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (TextUtils.equals(resultStatus, "9000")) {
                        pay.onSuccess(result);
                        if (listener != null) {
                            listener.onPaySuccess(result, tag);
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        pay.onProcessing(result);
                        if (listener != null) {
                            listener.onPayFailed(result, tag);
                        }
                    } else {
                        pay.onFailure(result);
                        if (listener != null) {
                            listener.onPayFinished(true, result, tag);
                        }
                    }
                }
            });
        }
    }
}
