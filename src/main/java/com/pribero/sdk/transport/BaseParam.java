package com.pribero.sdk.transport;

import java.util.Map;

/**
 * One request for {@link HTTPP}: the address, the parameters, the headers and the method.
 * Subclasses fill the parameters and choose the method.
 */
public abstract class BaseParam {

    private String url;

    protected void url(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }

    /**
     * Sent as the query string for GET and DELETE, and as a form body for POST and PUT.
     */
    public abstract Map<String, String> params();

    /**
     * Extra request headers, or null for none.
     */
    public abstract Map<String, String> headers();

    public HttpType httpType() {
        return HttpType.GET;
    }
}
