package com.pribero.sdk.net.adapter;

import com.pribero.sdk.net.filter.BaseResponseFilter;

import java.util.Map;

/**
 * Posts the request object as one JSON text body and parses the JSON reply.
 */
public class HttpProtocolAdapter<K> extends AbsHttpTextProtocolAdapter<K> {

    public HttpProtocolAdapter(Object request, Class<K> clz, BaseResponseFilter filter) {
        super(request, clz, filter);
    }

    @Override
    public int getParamType() {
        return PARAM_TYPE_STRING;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String buildBody(Object tag) {
        return request == null ? null : GSON.toJson(request);
    }
}
