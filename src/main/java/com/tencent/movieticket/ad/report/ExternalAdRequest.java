/*
 * A GET request for a tracking URL that ignores both the response and any error. Caching is turned
 * off so each report reaches the network, and it runs at normal priority.
 */
package com.tencent.movieticket.ad.report;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class ExternalAdRequest extends StringRequest{
    public ExternalAdRequest(String url) {
        super(Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        setShouldCache(false);
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }
}
