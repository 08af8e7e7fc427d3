/*
 * Runs an Alipay SDK payment on a background thread and delivers the outcome on the main thread.
 * payAsync hands the order string to PayTask and wraps the raw result in PayResult. dispatchResult
 * then posts a callback that notifies the page through IAliPay and, when one is given, a
 * PayResultListener together with the caller's data.
 */
package com.tencent.movieticket.utils.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.movieticket.business.pay.PayResultListener;
import com.tencent.movieticket.show.model.PayResult;

/**
 * 支付宝支付帮助类
 *
 */

public class AlipayUtils {

    /**
     * 不带支付结果监听的支付
     * @param value
     */
    public static void pay2(String value , IAliPay iAliPay){
        // Passes no listener and no extra data, so only IAliPay is notified.
        payAsync(value,iAliPay,null,null);
    }

    /**异步支付
     *
     * @param value payOrderInfo  orderinfo<br/>
     * @param iAliPay 支付结果变更后通知页面
     * @param payResultListener 支付结果监听(可为空)
     * @param mSourceData 回传给监听者的数据
     */
    public static void payAsync(final String value , final IAliPay iAliPay, final PayResultListener payResultListener, final Object mSourceData){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(iAliPay.getActivity());
                // 调用支付接口，获取支付结果
                String result = payTask.pay(value,false);

                PayResult payResult = new PayResult(result);
                dispatchResult(payResult.getResult(),payResult.getResultStatus(), iAliPay,payResultListener,mSourceData);


            }
        };

        // Each call starts a new thread, because pay waits for the payment flow to end and must
        // not run on the main thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 在主线程分发支付结果
     * @param resultStatus
     */
    private static void dispatchResult(final String value, final String resultStatus, final IAliPay iAliPay, final PayResultListener payResultListener, final Object mSourceData ) {
        // Posting to the main looper lets both callbacks update the UI, whichever thread produced
        // the result.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Status 9000 is treated as success and 8000 as pending; any other status goes to
                // the failure path, where the listener gets onPayFinished with true.
                if (TextUtils.equals(resultStatus, "9000")) {
                    iAliPay.onPaySuccess(value);
                    if(payResultListener!=null){
                        payResultListener.onPaySuccess(value,mSourceData);
                    }
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    iAliPay.onPayPending(value);
                    if(payResultListener!=null){
                        payResultListener.onPayFailed(value,mSourceData);
                    }
                } else {
                    iAliPay.onPayFailure(value);
                    if(payResultListener!=null){
                        payResultListener.onPayFinished(true,value,mSourceData);
                    }
                }
            }
        });



    }

    /**
     * Implemented by the page that starts a payment: it supplies the activity for PayTask and
     * receives the result on the main thread.
     */
    public interface IAliPay {
        // 获取当前页面
        Activity getActivity();

        /**
         * 在 iAliPay 实现类中进行页面的处理
         * @param value
         */
        @Deprecated
        void onPaySuccess(String value);

        @Deprecated
        void onPayFailure(String value);

        @Deprecated
        void onPayPending(String value);
    }

}
