/*
 * Collects a fixed set of headers through its Builder and sets them on each request before passing
 * it on down the chain.
 */
package com.pribero.sdklite.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the same headers to every request; a null value is sent empty.
 */
public class HttpCommonInterceptor implements Interceptor {

    private final Map<String, String> headerParams;

    private HttpCommonInterceptor(Map<String, String> headerParams) {
        this.headerParams = headerParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : headerParams.entrySet()) {
            // header replaces any header of the same name already on the request, so these values
            // win over ones set earlier.
            builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {

        /**
         * Keeps insertion order, and adding a key twice keeps its first place with the last value.
         * build hands this same map to the interceptor, so headers added later reach interceptors
         * already built.
         */
        private final Map<String, String> headerParams = new LinkedHashMap<>();

        public Builder addHeaderParams(String key, String value) {
            headerParams.put(key, value);
            return this;
        }

        public HttpCommonInterceptor build() {
            return new HttpCommonInterceptor(headerParams);
        }
    }
}
