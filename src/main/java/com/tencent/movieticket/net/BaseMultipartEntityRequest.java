/*
 * Base for multipart requests that ask to be signed with the shared default signer, add no
 * headers, and carry fixed protocol fields for subclasses.
 */
package com.tencent.movieticket.net;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.Map;

public class BaseMultipartEntityRequest implements ApiConfiguration.IRequest,UnProguardable {
    protected final String v = "2016061401";
    protected final int appkey = 9;
    /**
     * Seconds since the epoch, captured once when the object is built, so an instance used later
     * keeps that original timestamp.
     */
    protected final int t = (int) (System.currentTimeMillis() / 1000l);
    protected final String sign = "21313";
    protected final String from = "0123456789";

    @Override
    public Map headers() {
        return null;
    }

    @Override
    public boolean isSign() {
        return true;
    }

    @Override
    public WYSignConstructor getSignConstructor() {
        return WYSignConstructor.getDefaultSigner();
    }
}
