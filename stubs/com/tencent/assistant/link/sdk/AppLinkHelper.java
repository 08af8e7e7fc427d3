// Stand-in for the app store (YingYongBao) SDK's AppLinkHelper (not served): the link that the store hands
// an app it installed (a) and clearing it (b). No store handed a link on this device, so there is none.
package com.tencent.assistant.link.sdk;

import android.content.Context;

public class AppLinkHelper {

    public static String a(Context context) {
        return null;
    }

    public static void b(Context context) {
    }
}
