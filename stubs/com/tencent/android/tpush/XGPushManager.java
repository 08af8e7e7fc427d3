// Stand-in for the XG push SDK's XGPushManager (not served): registering and unregistering are accepted;
// no push service runs here, so no message is ever delivered.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    public static void registerPush(Context context) {
    }

    public static void registerPush(Context context, String account) {
    }

    public static void unregisterPush(Context context) {
    }
}
