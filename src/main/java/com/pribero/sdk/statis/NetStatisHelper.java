/*
 * Holds the process-wide network statistics helper, created lazily by getInstance, with a context
 * and a reportMta flag that setReportMta logs and stores.
 */
package com.pribero.sdk.statis;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribero.sdk.utils.SDKLogger;

/**
 * 网络请求统计工具辅助类
 */
public class NetStatisHelper {
    private static final String TAG = "elife.netstatis";

    private static NetStatisHelper instance = null;

    private Context context;
    private NetStatisBean statisBean = null;
    private SharedPreferences preferences = null;
    private boolean reportMta = true;

    private NetStatisHelper() {
    }

    /**
     * Synchronized on the class so that concurrent first calls still create a single instance.
     */
    public static synchronized NetStatisHelper getInstance() {
        if (instance == null) {
            instance = new NetStatisHelper();
        }
        return instance;
    }


    public synchronized void setContext(Context context) {
        this.context = context;
    }

    public void setReportMta(boolean report) {
        SDKLogger.log(TAG, "setReportMTA: " + report);
        this.reportMta = report;
    }
}
