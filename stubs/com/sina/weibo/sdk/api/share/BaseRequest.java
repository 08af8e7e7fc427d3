// Stand-in for the Sina Weibo share SDK's BaseRequest (not served): a request with its transaction id.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
