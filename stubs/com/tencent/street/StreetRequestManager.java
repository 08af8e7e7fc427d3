// Stand-in for the street-view engine's request manager (not served): no street-view server can be had
// here, so a request finds no panorama and its callback is never told of one.
package com.tencent.street;

import android.content.Context;

public final class StreetRequestManager {

    private static StreetRequestManager instance;

    public interface RequestCallback {
        /** 0: a panorama was received (result names it), 1: pan started, 2: pan stopped. */
        void onPanoramaEvent(int panoramaEvent, RequestResult result);
    }

    public static synchronized StreetRequestManager getInstance() {
        if (instance == null) {
            instance = new StreetRequestManager();
        }
        return instance;
    }

    public void request(Context context, StreetParams params, RequestCallback callback) {
    }
}
