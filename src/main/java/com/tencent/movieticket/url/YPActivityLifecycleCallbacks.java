/*
 * Scopes a request-origin tag to one activity. prepareFrom sets the tag on BaseCacheRequest and
 * opens a window of about 500 ms. The last activity created inside that window is remembered by
 * hash code, and destroying that activity resets the tag to FROM_DEFAULT. prepareFrom therefore
 * has to be called just before starting the activity the tag is meant for.
 */
package com.tencent.movieticket.url;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.movieticket.base.net.BaseCacheRequest;

public class YPActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * -1 means no activity is being tracked.
     */
    private int createdActivityHash = -1;
    private boolean pending = false;

    public void prepareFrom(String from) {
        pending = true;
        BaseCacheRequest.setFrom(from);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (pending) {
            if (activity != null) {
                createdActivityHash = activity.hashCode();
            }

            // new Handler() binds to the looper of the calling thread, the main thread for
            // lifecycle callbacks. Each creation while pending posts its own delayed reset.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pending = false;
                }
            }, 500);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            // Only the hash code is compared, so no reference to the activity is kept.
            if (activity.hashCode() == createdActivityHash) {
                createdActivityHash = -1;
                BaseCacheRequest.setFrom(BaseCacheRequest.FROM_DEFAULT);
            }
        }
    }
}
