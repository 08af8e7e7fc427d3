package com.pribero.sdk.net.callback;

/**
 * Result of one connection. The code is the HTTP status, or a negative SDK code: -1 timeout,
 * -3 I/O error, -4 empty url, -5 exception or no response, -7 no network.
 */
public class ConnectionResponse {

    private int id;
    private Object tag;
    private int code;
    private Object data;
    private String originJson;

    public ConnectionResponse(int id, Object tag, int code, Object data) {
        this.id = id;
        this.tag = tag;
        this.code = code;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public Object getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        return code;
    }

    public int getResponseCode() {
        return code;
    }

    public int getRequestCode() {
        return id;
    }

    public Object getReceivedObject() {
        return data;
    }

    public String getResponseString() {
        return originJson;
    }

    /**
     * The output of the last filter, e.g. the parsed bean or the downloaded file; null when the
     * status was neither 200 nor 206.
     */
    public Object getData() {
        return data;
    }

    public Object getResult() {
        return data;
    }

    /**
     * The reply text as read, before the bean filter parsed it.
     */
    public String getOriginJson() {
        return originJson;
    }

    public void setOriginJson(String originJson) {
        this.originJson = originJson;
    }
}
