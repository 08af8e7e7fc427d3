package com.pribero.sdk;

import android.content.Context;

import com.pribero.sdk.net.NetUtils;
import com.pribero.sdk.statis.NetStatisHelper;

/**
 * Start-up of the SDK: gives the network check and the statistics the application context.
 */
public class SDKConfig {

    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NetUtils.init(app);
        NetStatisHelper.getInstance().setContext(app);
    }
}
