/*
 * Parses a payment URL's query into an EventPayInfo and dispatches on its type. Type 1 sends a
 * JSON certificate to WXPayUtils, type 2 sends a decoded order string to AlipayUtils, and any
 * other type shows a toast. The single shared instance holds the calling activity only while pay
 * runs. It creates one main-looper Handler on first use and reuses it for later calls. Parse or
 * JSON failures in either branch are reported to the listener as a failed payment with the message
 * "data not valid".
 */
package com.tencent.movieticket.business.event;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.OrderConfirm;
import com.tencent.movieticket.business.data.WXPayCertificate;
import com.tencent.movieticket.business.pay.PayResultListener;
import com.tencent.movieticket.business.utils.AlipayUtils;
import com.tencent.movieticket.business.utils.StringUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.utils.pay.WXPayUtils;

public class EventPayHandler {

	private static final EventPayHandler instance = new EventPayHandler();

	private String tag = "event";

	private EventPayHandler() {
	}

	public static EventPayHandler getInstance() {
		return instance;

	}

	public static class EventPayInfo {
		/**
		 * -1 marks an unknown payment type, and pay also passes -1 as the default when the URL has
		 * no type parameter.
		 */
		public int type = -1;
		public String shareUrl;
		public String successUrl;
		public String failureUrl;
	}

	Activity activity;
	Handler handler;

	public void pay(final Activity activity, String url, PayResultListener<EventPayInfo> listener) {
		try {
			this.activity = activity;
			if (handler == null) {
				// Bound to the application's main looper, so anything posted through it runs on
				// the main thread.
				handler = new Handler(activity.getApplication().getMainLooper());
			}
			int type = StringUtils.getIntParam("type", url, -1);
			String successUrl = StringUtils.getDecodedQueryParam("url", url);
			String failureUrl = StringUtils.getDecodedQueryParam("failureUrl", url);
			String shareUrl = StringUtils.getDecodedQueryParam("data", url);
			EventPayInfo payType = new EventPayInfo();
			payType.type = type;
			payType.shareUrl = shareUrl;
			payType.successUrl = successUrl;
			payType.failureUrl = failureUrl;
			switch (type) {
			case 1:
				// Any key spelled package and followed by a quote, pipe or colon is renamed
				// packageValue before Gson binds the JSON to WXPayCertificate.
				String wxPCJson = shareUrl.replaceAll("package(?=[\"|:])", "packageValue");
                WXPayCertificate wxCertificate = new Gson().fromJson(wxPCJson, WXPayCertificate.class);
				WXPayUtils.getInstance(this.activity).postPay(tag, wxCertificate, listener, payType);
				break;
			case 2:
				String payInfo = shareUrl;
				OrderConfirm orderConfirm = new Gson().fromJson(payInfo, OrderConfirm.class);
				// A missing payment_details object throws here, and the catch below turns that
				// into onPayFinished(false, ...).
				String urlDecoded = StringUtils.urlDecode(orderConfirm.payment_details.Alipay);
				AlipayUtils.payAsync(urlDecoded, new AlipayUtils.IAliPay() {

					@Override
					public void onSuccess(String result) {
					}

					@Override
					public void onProcessing(String result) {
					}

					@Override
					public void onFailure(String error) {
					}

					@Override
					public Handler getHandler() {
						return handler;
					}

					@Override
					public Activity getActivity() {
						return activity;
					}
				}, listener, payType);
				break;
			default:
				ToastAlone.show(activity, R.string.cannot_pay, 0);
				break;
			}
		} catch (Exception e) {
			listener.onPayFinished(false, "data not valid", null);
		} finally {
			this.activity = null;
		}
	}

}
