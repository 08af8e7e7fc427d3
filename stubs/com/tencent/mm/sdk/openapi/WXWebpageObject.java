// Stand-in for the older WeChat SDK's WXWebpageObject in the openapi package (not served): the same page
// object as the newer modelmsg one, which it extends.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject extends com.tencent.mm.sdk.modelmsg.WXWebpageObject {
}
