package com.tencent.movieticket.business.pay;

/**
 * Told how a payment ended. data is the caller's own object, handed back unchanged.
 */
public interface PayResultListener<T> {

    void onPaySuccess(String result, T data);

    /** The payment has ended without success; handled tells whether the pay side showed it already. */
    void onPayFinished(boolean handled, String result, T data);

    /** The payment is not confirmed yet (still processing). */
    void onPayFailed(String result, T data);
}
