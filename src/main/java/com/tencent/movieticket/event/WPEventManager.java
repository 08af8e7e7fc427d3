/*
 * Process-wide event bus. send wraps an event in a Message and queues it on a private
 * HandlerThread, whose handler passes it to each registered listener in turn. Listeners therefore
 * handle one event at a time, off the main thread, in the order events were sent.
 */
package com.tencent.movieticket.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.movieticket.utils.WYLogger;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingDeque;

public class WPEventManager {
    /**
     * The what code that marks a message as an event; isEventMessage checks it before dispatch.
     */
    public final static int MSG_ID_EVENT = 20161205;

    private static volatile WPEventManager    instance = null;
    private Collection<IEventListener> listeners;

    HandlerThread handlerThread;
    Handler       handler;

    private WPEventManager() {
        // asLifoQueue makes add push to the front, so dispatch reaches the most recently added
        // listener first. The concurrent deque lets listeners be added or removed from other
        // threads while dispatch iterates, without a ConcurrentModificationException.
        listeners = Collections.asLifoQueue(new LinkedBlockingDeque<IEventListener>());
        initThread();
    }

    /**
     * Double-checked locking. The volatile field makes other threads see a fully built instance.
     */
    public static WPEventManager getInstance() {
        if(instance == null) {
            synchronized (WPEventManager.class) {
                if (instance == null)
                    instance = new WPEventManager();
            }
        }

        return instance;
    }

    private void dispatchEvent(WPEvent event) {
        for (IEventListener listener : listeners) {
            listener.onHandleEvent(event);
        }
    }

    public synchronized void initThread() {
        // Prevents a second thread if this is called again. The constructor already calls it, so
        // handler is set before any send.
        if (handler == null || handlerThread == null) {
            handlerThread = new HandlerThread("WPEventManager", Thread.NORM_PRIORITY);
            handlerThread.start();

            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (WPEvent.isEventMessage(msg)) {
                        dispatchEvent((WPEvent) msg.obj);
                    }
                }
            };
        }
    }

    public void addListener(IEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 发送事件
     * @param event
     */
    public void send(WPEvent event) {
        Message msg = Message.obtain();
        msg.what = MSG_ID_EVENT;
        msg.obj = event;

        handler.sendMessage(msg);

        WYLogger.logDebug(":event", event.toString());
    }

    public void removeListener(IEventListener listener) {
        try {
            listeners.remove(listener);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
