package com.tencent.movieticket;

import android.content.Context;

import com.tencent.movieticket.utils.UIConfigManager;

/**
 * What the push polling service and the notification receiver share across starts: whether the
 * user takes push messages, and the polled message that is still to be shown. The service runs
 * without the app's start, so it opens the preferences itself through init.
 */
public class AppSession {

    private static final AppSession instance = new AppSession();

    private AppSession() {
    }

    public static AppSession getInstance() {
        return instance;
    }

    public void init(Context context) {
        AppPreference.getInstance().init(context.getApplicationContext());
    }

    public boolean isPushEnabled() {
        return UIConfigManager.getInstance().isPushEnabled();
    }

    public String getPushMessage() {
        return AppPreference.getInstance().getPushContent();
    }

    public void setPushMessage(String message) {
        AppPreference.getInstance().setPushContent(message);
    }
}
