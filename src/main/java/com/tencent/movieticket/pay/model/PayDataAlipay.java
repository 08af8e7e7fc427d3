/*
 * Groups the data of one payment step: a nested PaymentInfoBean with order id, pay status, a
 * parameter string and the real paid amount, plus slideUrl, phone and smsToken text. All values
 * are set and read through plain accessors with no checks. Nothing here parses payParameter; it is
 * kept as the text it was given. toString prints the outer fields and renders the nested bean
 * through its own toString.
 */
package com.tencent.movieticket.pay.model;

import com.pribero.sdklite.share.build.UnProguardable;

public class PayDataAlipay implements UnProguardable {

	/**
	 * Null until set; toString then prints paymentInfo=null instead of the nested fields.
	 */
	private PaymentInfoBean paymentInfo;
	private String slideUrl;
	private String phone;
	private String smsToken;

	public PaymentInfoBean getPaymentInfo() {
		return paymentInfo;
	}

	public String getPhone() {
		return phone;
	}

	public String getSlideUrl() {
		return slideUrl;
	}

	public String getSmsToken() {
		return smsToken;
	}

	public void setPaymentInfo(PaymentInfoBean paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSlideUrl(String slideUrl) {
		this.slideUrl = slideUrl;
	}

	public void setSmsToken(String smsToken) {
		this.smsToken = smsToken;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("PayDataAlipay{");
		sb.append("paymentInfo=").append(paymentInfo);
		sb.append(", slideUrl='").append(slideUrl).append('\'');
		sb.append(", phone='").append(phone).append('\'');
		sb.append(", smsToken='").append(smsToken).append('\'');
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Static nested class, so it can be created without an outer PayDataAlipay instance.
	 */
	public static class PaymentInfoBean implements UnProguardable {

    private String orderId;
    private String payStatus;
    private String payParameter;
    private int realPaymentPrice;

    public String getOrderId ()
    {
        return orderId;
    }

    public void setOrderId (String orderId)
    {
        this.orderId = orderId;
    }

    public String getPayStatus ()
    {
        return payStatus;
    }

    public void setPayStatus (String payStatus)
    {
        this.payStatus = payStatus;
    }

    public String getPayParameter ()
    {
        return payParameter;
    }

    public void setPayParameter (String payParameter)
    {
        this.payParameter = payParameter;
    }

    public int getRealPaymentPrice ()
    {
        return realPaymentPrice;
    }

    public void setRealPaymentPrice (int realPaymentPrice)
    {
        this.realPaymentPrice = realPaymentPrice;
    }

    @Override
    public String toString() {
        // Text fields are quoted and the int is not, e.g. PaymentInfoBean{orderId='1',
        // payStatus='0', payParameter='p', realPaymentPrice=100}.
        final StringBuilder sb = new StringBuilder("PaymentInfoBean{");
        sb.append("orderId='").append(orderId).append('\'');
        sb.append(", payStatus='").append(payStatus).append('\'');
        sb.append(", payParameter='").append(payParameter).append('\'');
        sb.append(", realPaymentPrice=").append(realPaymentPrice);
        sb.append('}');
        return sb.toString();
    }
	}
}
