/*
 * Application class that has Tinker load BaseApplicationLike by class name and exposes AppCore's
 * context statically.
 */
package com.tencent.movieticket;

import android.content.Context;

import com.tencent.tinker.loader.app.TinkerApplication;

public class QQMovieTicketApp extends TinkerApplication {
    public QQMovieTicketApp() {
        super(7, "com.tencent.movieticket.BaseApplicationLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }

    /**
     * The application context, as AppCore keeps it.
     */
    public static Context getAppContext() {
        return AppCore.getAppContext();
    }
}
