package com.pribero.sdklite;

import android.app.Application;

/**
 * Application of the lite SDK when it runs as its own app: keeps itself in INSTANCE, which
 * {@link WYSdkLite} falls back to when it was never given a context.
 */
public class App extends Application {

    public static App INSTANCE;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
    }
}
