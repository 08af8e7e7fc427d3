/*
 * Order-deletion response that carries its result as a string.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class DelOrderResponse extends BaseHttpResponse {

    private String data;

    public boolean isDataTrue() {
        try {
            // Boolean.valueOf returns true only for "true" in any letter case. A null value or any
            // other text gives false.
            return Boolean.valueOf(this.data);
        }catch (Exception e) {
        }
        return false;
    }
}
