/*
 * Flattens the request object's fields into a string-to-string form map by reusing collectFields,
 * and offers no prebuilt body, so callers take the map path.
 */
package com.pribero.sdk.net.adapter;

import com.pribero.sdk.net.filter.BaseResponseFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the request object's fields as a form and parses the JSON reply.
 */
public class HttpJsonProtocolAdapter<K> extends AbsHttpTextProtocolAdapter<K> {

    public HttpJsonProtocolAdapter(Object request, Class<K> clz, BaseResponseFilter filter) {
        super(request, clz, filter);
    }

    @Override
    public int getParamType() {
        // Type 0 points callers at getParams; buildBody's null is then never the body.
        return PARAM_TYPE_MAP;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : collectFields().entrySet()) {
            // Without a toParam override every collected value is already a String, so
            // String.valueOf only fits the map type. The HashMap drops the field order that
            // collectFields kept.
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return params;
    }

    @Override
    public String buildBody(Object tag) {
        return null;
    }
}
