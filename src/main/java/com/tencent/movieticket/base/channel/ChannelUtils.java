/*
 * Reads the install channel id with PackerNg once and caches it in a static field. When no id is
 * found, a fixed default id is used and cached instead.
 */
package com.tencent.movieticket.base.channel;

import android.content.Context;
import android.text.TextUtils;

import com.mcxiaoke.packer.helper.PackerNg;

public class ChannelUtils {
    private static String channelId;

    public static String getChannelId(Context context) {
        if (TextUtils.isEmpty(channelId)) {
            channelId = PackerNg.getMarket(context);
            if (TextUtils.isEmpty(channelId)) {
                channelId = "3430000021";
            }
        }
        return channelId;
    }
}
