/*
 * Sends a new MatchRefreshEvent through the shared event manager to all listeners.
 */
package com.tencent.movieticket.event;

public class FireEvent {
    public static void fireMatchRefresh() {
        WPEventManager.getInstance().send(new MatchRefreshEvent());
    }
}
