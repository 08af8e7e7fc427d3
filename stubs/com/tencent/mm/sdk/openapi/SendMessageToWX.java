// Stand-in for the older WeChat SDK's SendMessageToWX in the openapi package (not served): the same
// request as the newer modelmsg one, which it extends.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req extends com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req {
    }
}
