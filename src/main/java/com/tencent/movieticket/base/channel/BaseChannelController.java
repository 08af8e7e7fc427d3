/*
 * Default channel controller whose start and stop do nothing; the manager falls back to it for
 * channels without their own controller.
 */
package com.tencent.movieticket.base.channel;

import android.content.Context;

public class BaseChannelController extends ChannelController{

    public BaseChannelController(Context context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {

    }
}
