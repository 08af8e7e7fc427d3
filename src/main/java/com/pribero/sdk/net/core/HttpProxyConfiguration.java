/*
 * Settings built through Builder and read directly by HttpProxy in the same package. Builder holds
 * the application context, optional global headers and an async handler. build then installs a
 * default filter chain holding a single ConnectionToStringFilter with utf-8.
 */
package com.pribero.sdk.net.core;

import android.content.Context;

import com.pribero.sdk.net.filter.ConnectionFilterChain;
import com.pribero.sdk.net.filter.ConnectionToStringFilter;
import com.pribero.sdk.net.thread.HttpAsyncGlobalHandler;

import java.util.HashMap;

public class HttpProxyConfiguration {

    /**
     * Package-private so HttpProxy reads them directly; headers stays null unless setHeaders was
     * called.
     */
    Context context;
    HashMap<String, String> headers;
    ConnectionFilterChain filterChain;
    HttpAsyncGlobalHandler handler;

    private HttpProxyConfiguration(Builder builder) {
        this.context = builder.context;
        this.filterChain = builder.filterChain;
        this.headers = builder.headers;
        this.handler = builder.handler;
    }

    public static class Builder {

        private Context context;
        private ConnectionFilterChain filterChain;
        private HttpAsyncGlobalHandler handler;

        private HashMap<String, String> headers;

        public Builder(Context context) {
            // Stores the application context rather than the given one, so no shorter-lived
            // context is kept; a null context throws here.
            this.context = context.getApplicationContext();
        }

        private void addDefaultFilters() {
            // No builder method assigns filterChain, so build always installs this default
            // one-filter chain.
            if (this.filterChain == null) {
                this.filterChain = new ConnectionFilterChain();
                // 将http请求的字节流转换为String
                this.filterChain.addFilter(new ConnectionToStringFilter("utf-8", 0));
            }
        }

        public HttpProxyConfiguration build() {
            // 添加默认的过滤器
            addDefaultFilters();

            return new HttpProxyConfiguration(this);
        }

        public void setHandler(HttpAsyncGlobalHandler handler) {
            this.handler = handler;
        }

        /**
         * The map is stored, not copied; HttpProxy uses it as the base header map for every post
         * request.
         */
        public void setHeaders(HashMap<String, String> headers) {
            this.headers = headers;
        }
    }
}
