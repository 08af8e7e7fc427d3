// Stand-in for the Sina Weibo share SDK's SendMultiMessageToWeiboRequest (not served): sends a multi-item message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

    public WeiboMultiMessage multiMessage;
}
