/*
 * Default channel controller, built with the channel id held by MemoryCacheManager. It handles the
 * app link and only logs the ad-countdown and resume hooks.
 */
package com.tencent.movieticket.business.channel;

import android.content.Context;

import com.tencent.assistant.link.sdk.AppLinkHelper;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tencent.movieticket.business.utils.LogUtil;

public class BaseChannelController extends ChannelController {

    public BaseChannelController(Context context) {
        super(context, MemoryCacheManager.getInstance().getChannelId());
    }

    @Override
    public void handleAppLink() {

        try {
            // The string returned by AppLinkHelper.a is opened as a URL through EventUrlHandler
            // after AppLinkHelper.b runs. Any exception is printed and swallowed, so callers never
            // see a failure.
            String applink = AppLinkHelper.a(context);
            AppLinkHelper.b(context);
            new EventUrlHandler(context).openUrl(applink);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onAdCountdownHide(Context context) {
        LogUtil.logDebug("channel", "controller onAdCountdownHide........");
    }

    @Override
    public void onResume() {
        LogUtil.logDebug("channel", "controller onresume........");
    }
}
