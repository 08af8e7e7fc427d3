// Stand-in for the MTA statistics SDK's class j (not served), whose a() the app calls to track a custom
// event: like StatService.trackCustomEvent, nothing is sent.
package com.tencent.stat;

import android.content.Context;

public class j {

    public static void a(Context context, String eventId, String... args) {
        StatService.trackCustomEvent(context, eventId, args);
    }
}
