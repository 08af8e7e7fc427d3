package com.pribero.sdk.net.adapter;

import com.pribero.sdk.net.file.UploadFile;
import com.pribero.sdk.net.filter.BaseResponseFilter;

import java.util.Map;

/**
 * Posts the request object's fields as a multipart body, {@link UploadFile} fields as file parts,
 * and parses the JSON reply.
 */
public class HttpFileProtocolAdapter<K> extends AbsHttpFileProtocolAdapter<K> {

    public HttpFileProtocolAdapter(Object request, Class<K> clz, BaseResponseFilter filter) {
        super(request, clz, filter);
    }

    @Override
    protected Object toParam(Object value) {
        if (value instanceof UploadFile) {
            return ((UploadFile) value).getFile();
        }
        return super.toParam(value);
    }

    @Override
    public Map<String, Object> getParams() {
        return collectFields();
    }
}
