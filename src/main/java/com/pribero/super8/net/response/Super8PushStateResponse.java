/*
 * Stores an integer status and reads it back as a boolean.
 */
package com.pribero.super8.net.response;

import com.pribero.super8.net.BaseHttpResponse;

public class Super8PushStateResponse extends BaseHttpResponse {
    public int status;

    /**
     * Overrides BaseHttpResponse.setStatus to write this class's own public status field.
     */
    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Any non-zero status counts as true: 0 gives false and 2 gives true.
     */
    public boolean getStatusValue() {
        return status != 0;
    }
}
