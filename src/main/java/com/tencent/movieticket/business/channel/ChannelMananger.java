/*
 * Singleton that picks the ChannelController for the channel id held in MemoryCacheManager. The
 * choice is made once, in the constructor, and getCurrentController returns it from then on. A
 * channel id with no registered controller gets the shared BaseChannelController.
 */
package com.tencent.movieticket.business.channel;

import android.content.Context;

import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.QQMovieTicketApp;

import java.util.HashMap;

public class ChannelMananger {

    private static ChannelMananger instance;

    /**
     * Static registry from channel id to controller, consulted by findController.
     */
    private static HashMap<String, ChannelController> controllers = new HashMap<String, ChannelController>();

    private ChannelController baseController;

    private ChannelController currentController = null;

    private Context context;

    private ChannelMananger() {
        context = QQMovieTicketApp.getAppContext();
        baseController = new BaseChannelController(context);
        init();
        // Runs after baseController is assigned, since findController falls back to it.
        currentController = this.findController(MemoryCacheManager.getInstance().getChannelId());
    }

    private ChannelController findController(String channelId) {

        ChannelController controller = controllers.get(channelId);
        if (controller == null) {
            controller = baseController;
        }
        return controller;
    }

    public static ChannelMananger getInstance() {

        if (instance == null) {
            instance = new ChannelMananger();
        }
        return instance;
    }

    private void init() {

    }


    public ChannelController getCurrentController() {
        return currentController;
    }

}
