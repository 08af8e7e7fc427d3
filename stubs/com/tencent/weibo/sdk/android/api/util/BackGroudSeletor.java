// Stand-in for the maker's Weibo SDK's BackGroudSeletor (not served): it keeps the screen size
// ("widthxheight") that the SDK's pages pick their backgrounds by.
package com.tencent.weibo.sdk.android.api.util;

public class BackGroudSeletor {

    private static String pix;

    public static void setPix(String widthByHeight) {
        pix = widthByHeight;
    }
}
