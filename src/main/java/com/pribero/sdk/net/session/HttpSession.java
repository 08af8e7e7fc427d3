package com.pribero.sdk.net.session;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * An HTTP reply being filtered: its url, the reply itself and the body length (-1 when unknown).
 */
public class HttpSession implements ISession {

    public String url;
    public HttpResponse response;
    public long contentLength;

    public HttpSession(String url, HttpResponse response) {
        this.url = url;
        this.response = response;
        HttpEntity entity = response == null ? null : response.getEntity();
        this.contentLength = entity == null ? -1 : entity.getContentLength();
    }
}
