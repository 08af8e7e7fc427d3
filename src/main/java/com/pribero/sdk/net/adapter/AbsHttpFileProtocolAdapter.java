package com.pribero.sdk.net.adapter;

import com.pribero.sdk.net.filter.BaseResponseFilter;

import java.util.Map;

/**
 * Sends a multipart body: File values become file parts, the rest text parts.
 */
public abstract class AbsHttpFileProtocolAdapter<K> extends AbsHttpProtocolAdapter<K> {

    public AbsHttpFileProtocolAdapter(Object request, Class<K> clz, BaseResponseFilter filter) {
        super(request, clz, filter);
    }

    public abstract Map<String, Object> getParams();
}
