/*
 * Base for show requests: each subclass supplies a forms object, and before the shared sign
 * constructor is returned, parse turns that object into the json string once and caches it.
 */
package com.tencent.movieticket.net.show;

import com.google.gson.Gson;
import com.tencent.movieticket.net.BaseCacheRequest;
import com.tencent.movieticket.net.WYSignConstructor;

public abstract class BaseShowCacheRequest extends BaseCacheRequest {

    private transient static final WYSignConstructor SHOW_SIGN_CONSTRUCTOR = WYSignConstructor.create("sign", 2);

    protected String json = "{}";
    /**
     * Once this is true, later changes to the forms are not serialized again. When getFormsObject
     * returns null, parse leaves json as "{}" and tries again on the next call.
     */
    private transient boolean isParse = false;

    public abstract Object getFormsObject();

    @Override
    public WYSignConstructor getSignConstructor() {
        parse();
        return SHOW_SIGN_CONSTRUCTOR;
    }

    public void parse() {
        if (isParse || getFormsObject() == null) return;
        Gson gson = new Gson();
        json = gson.toJson(getFormsObject());
        isParse = true;
    }
}
