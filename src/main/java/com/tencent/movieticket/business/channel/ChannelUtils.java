/*
 * Decides whether the current channel, read from MemoryCacheManager, is allowed. Every id not
 * listed in excludedChannelIds is allowed.
 */
package com.tencent.movieticket.business.channel;

import com.tencent.movieticket.MemoryCacheManager;

import java.util.ArrayList;
import java.util.List;

public class ChannelUtils {

    private static List<String> specialChannelIds = new ArrayList<String>();

    private static List<String> excludedChannelIds = new ArrayList<String>();

    static {

        specialChannelIds.add("3430000021");

        excludedChannelIds.add("3430000028");

        excludedChannelIds.add("3430000026");

        excludedChannelIds.add("3430000023");

        excludedChannelIds.add("3430000045");

        excludedChannelIds.add("3430000031");

    }

    public static boolean isChannelAllowed() {


        String channelId = MemoryCacheManager.getInstance().getChannelId();
        // Uses an exact string match, so a null or unlisted channel id is allowed.
        if (excludedChannelIds.contains(channelId)) {
            return false;
        }

        return true;
    }

}
