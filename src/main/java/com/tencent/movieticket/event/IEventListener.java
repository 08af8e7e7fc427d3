/*
 * Listener callback that the manager calls on its own background handler thread, not the main
 * thread.
 */
package com.tencent.movieticket.event;

import android.support.annotation.WorkerThread;

public interface IEventListener {
    @WorkerThread
    void onHandleEvent(WPEvent event);
}
