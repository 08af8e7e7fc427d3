/*
 * Base type for per-channel behaviour: it stores the context and channel id and declares the
 * app-link, ad-countdown and resume hooks that subclasses implement.
 */
package com.tencent.movieticket.business.channel;

import android.content.Context;

public abstract class ChannelController {

    protected Context context;

    private String channelId;

    public ChannelController(Context context, String id) {
        this.context = context;
        this.channelId = id;
    }


    public abstract void handleAppLink();

    public abstract void onAdCountdownHide(Context context);

    public abstract void onResume();

}
