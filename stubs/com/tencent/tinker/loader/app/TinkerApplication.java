// Stand-in for Tinker's TinkerApplication (not served): it builds the application-like delegate named in
// its constructor by reflection and hands each application callback on to it. No patch is loaded, so the
// loader class named in the constructor is not used.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;

/**
 * Builds the delegate named in its constructor when the base context is attached, then passes on
 * each callback; the loader class argument is never read, unlike Tinker, which runs that loader
 * before building the delegate, so the delegate never sees a patch.
 */
public abstract class TinkerApplication extends Application {

    private final int tinkerFlags;
    private final String delegateClassName;
    private final boolean tinkerLoadVerifyFlag;
    private ApplicationLike applicationLike;

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
            boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    private ApplicationLike createDelegate(long startElapsed, long startMillis) {
        try {
            Class<?> delegateClass = Class.forName(delegateClassName, false, getClassLoader());
            // The delegate gets a new empty Intent as its load result, unlike Tinker, which passes
            // the intent its loader returned.
            return (ApplicationLike) delegateClass.getConstructor(Application.class, int.class, boolean.class,
                    long.class, long.class, Intent.class, Resources[].class, ClassLoader[].class, AssetManager[].class)
                    .newInstance(this, tinkerFlags, tinkerLoadVerifyFlag, startElapsed, startMillis, new Intent(),
                            new Resources[1], new ClassLoader[] {getClassLoader()}, new AssetManager[1]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the application delegate " + delegateClassName, e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        long startElapsed = SystemClock.elapsedRealtime();
        long startMillis = System.currentTimeMillis();
        super.attachBaseContext(base);
        applicationLike = createDelegate(startElapsed, startMillis);
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLike.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        applicationLike.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        applicationLike.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        applicationLike.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applicationLike.onConfigurationChanged(newConfig);
    }
}
