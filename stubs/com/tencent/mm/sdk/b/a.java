// Stand-in for the WeChat SDK's internal log class a (not served): the app sets its log level by reflection.
package com.tencent.mm.sdk.b;

public class a {

    private static int level;
}
