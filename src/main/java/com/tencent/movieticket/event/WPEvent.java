/*
 * Base event that carries timing fields. post stamps the post time and hands the event to the
 * manager. The manager's handler thread later passes it to each listener.
 */
package com.tencent.movieticket.event;

import android.os.Message;

public class WPEvent {
    /**
     * True only for messages tagged with the manager's event code whose payload is a WPEvent.
     */
    public static boolean isEventMessage(Message msg) {
        return msg.what == WPEventManager.MSG_ID_EVENT
                && msg.obj != null
                && msg.obj instanceof WPEvent;
    }

    protected long       postTime = 0;
    protected long       dispatchTime = 0;
    protected long       finishTime = 0;
    protected int        state = 0;

    public void post() {
        postTime = System.currentTimeMillis();
        WPEventManager.getInstance().send(this);
    }

    // for log and debug:

    public String toString() {
        return String.format("(:LIFE-TIME %d :IN-QUEUE %d :WORK-TIME %d)"
                , finishTime - postTime, dispatchTime - postTime, finishTime - dispatchTime);
    }
}
