// Stand-in for the older WeChat SDK's WXMediaMessage in the openapi package (not served): the same
// message as the newer modelmsg one, which it extends.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage extends com.tencent.mm.sdk.modelmsg.WXMediaMessage {

    public WXMediaMessage(IMediaObject mediaObject) {
        super(mediaObject);
    }
}
