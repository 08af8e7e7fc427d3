// Stand-in for the Sina Weibo share SDK's WeiboMessage (not served): a message of one item.
package com.sina.weibo.sdk.api;

public class WeiboMessage {

    public BaseMediaObject mediaObject;

    public boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs();
    }
}
