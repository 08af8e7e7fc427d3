package com.pribero.sdk.transport;

import com.pribero.sdklite.share.build.UnProguardable;

/**
 * Raw answer of a {@link BaseParam} request: the HTTP status code, the body text and the success
 * flag that the request's parser sets from the body.
 */
public class BaseResponse implements UnProguardable {

    private int responseCode;
    private String content;
    private boolean success;

    public int responseCode() {
        return responseCode;
    }

    public void responseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * @return the body text, or null when nothing was read
     */
    public String content() {
        return content;
    }

    public void content(String content) {
        this.content = content;
    }

    public boolean isSuccess() {
        return success;
    }

    public void isSuccess(boolean success) {
        this.success = success;
    }
}
