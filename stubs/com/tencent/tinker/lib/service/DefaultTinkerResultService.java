// Stand-in for Tinker's DefaultTinkerResultService (not served): the service that hears how applying a
// patch ended. No patch is applied here, so no result is ever sent to it.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Intent;

public class DefaultTinkerResultService extends IntentService {

    public DefaultTinkerResultService() {
        super("DefaultTinkerResultService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
