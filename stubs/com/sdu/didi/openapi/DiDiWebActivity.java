// Stand-in for the DiDi ride SDK's DiDiWebActivity entry points (not served): registering the app key is
// accepted; the ride page can't be opened here, so a ride request opens nothing.
package com.sdu.didi.openapi;

import android.content.Context;

import java.util.Map;

public class DiDiWebActivity {

    public static void a(Context context, String appKey, String appSecret) {
    }

    public static void a(Context context, Map<String, String> params) {
    }
}
