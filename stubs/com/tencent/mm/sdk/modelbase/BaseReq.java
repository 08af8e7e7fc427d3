// Stand-in for the WeChat SDK's BaseReq (not served): a request to WeChat, with its transaction id and kind.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
