/*
 * Picks the controller for the app's install channel once, when the single instance is first
 * built, and returns that same controller on every later call.
 */
package com.tencent.movieticket.base.channel;

import com.tencent.movieticket.AppCore;

import java.util.HashMap;

public class ChannelMananger {

    private static HashMap<String, ChannelController> controllers = new HashMap<>();

    /**
     * Field initializers run before the constructor body, so this fallback already exists when the
     * constructor's lookup needs it.
     */
    private ChannelController baseController = new BaseChannelController(AppCore.getAppContext());

    private ChannelController currentController = null;

    private ChannelMananger() {
        // The channel id comes from ChannelUtils, which caches it and supplies a default when none
        // is found.
        String channelId = ChannelUtils.getChannelId(AppCore.getAppContext());
        currentController = findController(channelId);
    }

    // Falls back to the base controller when the channel has no specific one
    private ChannelController findController(String channelId) {
        ChannelController tmp = controllers.get(channelId);
        if (tmp == null) {
            tmp = baseController;
        }
        return tmp;
    }

    private static ChannelMananger instance;

    public static ChannelMananger getInstance() {
        if (instance == null) {
            instance = new ChannelMananger();
        }
        return instance;
    }

    public ChannelController getCurrentController() {
        return currentController;
    }
}
