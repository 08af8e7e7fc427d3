// Stand-in for the WeChat SDK's WXWebpageObject (not served): a shared page's address.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
