package com.pribero.sdk.net.adapter;

import com.pribero.sdk.net.filter.BaseResponseFilter;

import java.util.Map;

/**
 * Sends text: key-value parameters (type 0) or a prebuilt body (type 1).
 */
public abstract class AbsHttpTextProtocolAdapter<K> extends AbsHttpProtocolAdapter<K> {

    public static final int PARAM_TYPE_MAP = 0;
    public static final int PARAM_TYPE_STRING = 1;

    public AbsHttpTextProtocolAdapter(Object request, Class<K> clz, BaseResponseFilter filter) {
        super(request, clz, filter);
    }

    public abstract int getParamType();

    /**
     * Parameters for type 0; null sends a GET.
     */
    public abstract Map<String, String> getParams();

    /**
     * Body for type 1; null or empty sends a GET.
     */
    public abstract String buildBody(Object tag);
}
