/*
 * Base for multipart uploads, for which ApiDataAdapter picks the file protocol adapter. It
 * implements IRequest but not ICacheRequest, so ApiManager never consults the cache for it, and it
 * is always signed with the default signer.
 */
package com.tencent.movieticket.base.net;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.Map;

public class BaseMultipartEntityRequest implements ApiConfiguration.IRequest, UnProguardable {
    protected final String v="2016061401";
    protected final int appkey = 9;
    protected final String sign = "21313";
    protected final String from = "0123456789";
    protected final int t = (int)(System.currentTimeMillis() / 1000);

    @Override
    public WYSignConstructor getSignConstructor() {
        return WYSignConstructor.getDefaultSigner();
    }

    @Override
    public boolean isSign() {
        return true;
    }

    @Override
    public Map headers() {
        return null;
    }
}
