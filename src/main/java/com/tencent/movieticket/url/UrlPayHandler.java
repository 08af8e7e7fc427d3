/*
 * Turns a payment link into a WeChat or Alipay payment request. handlePayUrl reads the type, url,
 * failureUrl and data query parameters and copies them into an EventPayInfo, which is handed with
 * the listener to the pay utility. The type picks the route: 1 deserializes data into a
 * WXPayCertificate, 2 resolves an Alipay order string through extractAlipayData, and any other
 * value only shows a wrong-pay-type toast. An exception thrown while parsing or dispatching is
 * reported to the listener as an unsuccessful finish.
 */
package com.tencent.movieticket.url;

import android.app.Activity;
import android.net.Uri;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.OrderConfirm;
import com.tencent.movieticket.business.data.WXPayCertificate;
import com.tencent.movieticket.business.pay.PayResultListener;
import com.tencent.movieticket.utils.pay.AlipayUtils;
import com.tencent.movieticket.utils.pay.WXPayUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlPayHandler {

    public static void handlePayUrl(final Activity activity, String url, PayResultListener<EventPayInfo> listener) {
        try {
            Uri uri = Uri.parse(url);
            // -1 is the fallback given to UriParser, and -1 matches no case, so it lands in the
            // default branch.
            int type = UriParser.getUriIntParam(uri, "type", -1);
            String callbackUrl = UriParser.getUriParam(uri, "url");
            String failureUrl = UriParser.getUriParam(uri, "failureUrl");
            String data = UriParser.getUriParam(uri, "data");
            EventPayInfo payInfo = new EventPayInfo();
            payInfo.payType = type;
            payInfo.data = data;
            payInfo.url = callbackUrl;
            payInfo.failureUrl = failureUrl;
            switch (type) {
                case 1:
                    // wechat pay
                    data = data.replaceAll("package(?=[\"|:])", "packageValue");
                    WXPayCertificate cert = new Gson().fromJson(data, WXPayCertificate.class);
                    WXPayUtils.getInstance(activity).postPay("event", cert, listener, payInfo);
                    break;
                case 2:
                    // alipay
                    String payInfoString = extractAlipayData(uri, url);
                    // getActivity supplies the activity the Alipay utility works with; listener
                    // and payInfo are passed alongside the callback object.
                    AlipayUtils.payAsync(payInfoString, new AlipayUtils.IAliPay() {
                        @Override
                        public Activity getActivity() {
                            return activity;
                        }

                        @Override
                        public void onPaySuccess(String result) {

                        }

                        @Override
                        public void onPayFailure(String result) {

                        }

                        @Override
                        public void onPayPending(String result) {

                        }
                    }, listener, payInfo);
                    break;
                default:
                    // No listener callback is made on this path, so the caller learns of the bad
                    // type only through the toast.
                    ToastAlone.showWithDuration(activity, R.string.net_exception_wrong_pay_type, 0);
                    break;
            }
        } catch (Exception e) {
            // Malformed JSON for either route ends here too; with a null listener the failure is
            // silent.
            if (listener != null) {
                listener.onPayFinished(false, "data not valid", null);
            }
        }
    }

    /**
     * Tries payment_details first, mapping data to OrderConfirm and taking its Alipay field, then
     * a top-level alipay key, and otherwise keeps the full url. JSON errors keep the url fallback.
     */
    private static String extractAlipayData(Uri uri, String url) {
        String payInfoString = url;
        try {
            String data = uri.getQueryParameter("data");
            JSONObject jo = NBSJSONObjectInstrumentation.init(data);
            if (jo.has("payment_details")) {
                OrderConfirm orderConfirm = new Gson().fromJson(data, OrderConfirm.class);
                if (null != orderConfirm && null != orderConfirm.payment_details) {
                    payInfoString = orderConfirm.payment_details.Alipay;
                }
            } else if (jo.has("alipay")) {
                payInfoString = jo.getString("alipay");
            }
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        } catch (UnsupportedOperationException ignore) {
            ignore.printStackTrace();
        }

        return payInfoString;
    }

    /**
     * Carries the parsed link parameters to the payment utilities; payType stays -1 until
     * handlePayUrl sets it.
     */
    public static class EventPayInfo {
        public int payType = -1;
        public String data;
        public String url;
        public String failureUrl;
    }
}
