// Stand-in for the video SDK's bullet comment list model: there is no comment server here, so a load fails (result 2) with no comments.
package com.tencent.qqlive.mediaplayer.bullet;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.DMComment;

import java.util.ArrayList;
import java.util.List;

public class DMCommentModel {

    public interface Listener {
        void onLoadCommentListFinish();

        void onGetUserCfgFinish(int result);
    }

    private final String targetId;
    private final boolean isLive;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DMComment> comments = new ArrayList<DMComment>();
    private Listener listener;
    private int state;
    /** -1 before a load; then 0 loaded, 1 bullets closed for the target, 2 the load failed. */
    private int result = -1;

    public DMCommentModel(String targetId, boolean isLive) {
        this.targetId = targetId;
        this.isLive = isLive;
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Nowhere to load from: fails at once; the listener of that moment hears it on the main thread. */
    public void load() {
        result = 2;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Listener current;
                synchronized (DMCommentModel.this) {
                    current = listener;
                }
                if (current != null) {
                    current.onLoadCommentListFinish();
                }
            }
        });
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The comments around this second would be fetched from the server; there is none here. */
    public void checkComments(long second) {
    }

    /** Server time when known, else the device clock, in seconds. */
    public long getLiveTimeSeconds() {
        long serverTime = ServerTimeHelper.getServerTime();
        return (serverTime == 0L ? System.currentTimeMillis() : serverTime) / 1000L;
    }

    public int getResult() {
        return result;
    }

    public List<DMComment> getComments() {
        return comments;
    }
}
