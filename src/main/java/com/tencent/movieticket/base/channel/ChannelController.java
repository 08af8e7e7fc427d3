package com.tencent.movieticket.base.channel;

import android.content.Context;

/**
 * Per-channel hook. Each subclass decides what start and stop do.
 */
public abstract class ChannelController {

    protected Context context;

    public ChannelController(Context context) {
        this.context = context;
    }

    public abstract void start();

    public abstract void stop();

    /**
     * The main screen calls this when it is created: the channel's work starts.
     */
    public void onActivityCreate() {
        start();
    }

    /**
     * The main screen calls this each time it comes to the front; no channel needs it yet.
     */
    public void onActivityResume() {
    }

}
