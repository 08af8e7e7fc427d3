/*
 * Android service whose onBind returns null, so it cannot be bound; it overrides nothing else.
 */
package com.galdeza.lib_cnvideo.data.smack;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class ConnectionManager extends Service{

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }
}
