/*
 * Receives push messages from the service through the IPushListener binder and hands each one to a
 * PushListener on the thread of a chosen looper. Content and silent flag are wrapped in a
 * PushMessage and posted to a Handler, whose handleMessage unwraps them and calls the listener.
 */
package com.torsazo.android.push.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torsazo.android.push.PushListener;
import com.torsazo.logging.Logger;

public class PushListenerStub extends IPushListener.Stub {
    private final Handler handler;
    private final PushListener listener;

    class PushMessage {
        String content;
        boolean silent;

        PushMessage(String content, boolean isSilent) {
            this.content = content;
            this.silent = isSilent;
        }
    }

    private class ListenerHandler extends Handler {
        public ListenerHandler() {
        }

        public ListenerHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            PushMessage message = (PushMessage) msg.obj;
            PushListenerStub.this.listener.onPushMessage(message.content, message.silent);
        }
    }

    public PushListenerStub(PushListener listener, Looper looper) {
        this.listener = listener;
        // A null looper falls back to Handler's no-argument constructor, which binds to the looper
        // of the thread building this stub.
        this.handler = looper == null ? new ListenerHandler() : new ListenerHandler(looper);
    }

    public void onPushMessage(String content, boolean isSilent) {
        Logger.d("PushServiceListener", "onPushMessage: " + content);
        Message msg = this.handler.obtainMessage();
        msg.obj = new PushMessage(content, isSilent);
        // The message is only queued here, so the incoming binder call returns at once and the
        // listener runs later on the handler's thread.
        msg.sendToTarget();
    }
}
