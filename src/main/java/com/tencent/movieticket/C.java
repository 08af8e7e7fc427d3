package com.tencent.movieticket;

/**
 * Short name for AppCore. Its callers read the application context and share the static state
 * (count, statusCode, retryCount) of AppCore through it, so both names see the same values.
 */
public final class C extends AppCore {

    /**
     * The pay type code of Alipay, as sent in the "type" field of the pay requests.
     */
    public static final int PAY_TYPE_ALIPAY = 2;

    private C() {
    }
}
