/*
 * Builds a one-parameter URL query, name=<keyword>, from the keyword passed to the constructor;
 * toQueryString and toEncodedQuery produce identical strings.
 */
package com.tencent.movieticket.data.sched;

import java.net.URLEncoder;

public class RequestGetSched {
    private String keyword = null;

    public RequestGetSched(String key){
    	this.keyword = key;
    }

    public String toQueryString() {
        String orderInfo = "";
        try {
            StringBuilder sb = new StringBuilder();
            // The single-argument URLEncoder.encode uses the platform default charset and turns
            // spaces into plus signs, so keyword "a b" gives name=a+b.
            sb.append(URLEncoder.encode("name"))
                    .append("=").append(URLEncoder.encode( this.keyword ));

           
            
            orderInfo = sb.toString();
        } catch (Exception e) {
        }
        // Any exception while encoding is swallowed and the empty string is returned instead.
        return orderInfo;
    }
    
    public String toEncodedQuery() {
        String queryString = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(URLEncoder.encode("name"))
                    .append("=").append(URLEncoder.encode( this.keyword ));

           
            queryString = sb.toString();
        } catch (Exception e) {
        }
        return queryString;
    }
}
