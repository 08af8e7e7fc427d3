/*
 * Persists the channel id in a private SharedPreferences file. init(Context) must run before the
 * other calls: until then saveChannelId does nothing and getChannelId returns "-1". "-1" is also
 * the default when no id was saved.
 */
package com.tencent.movieticket.business.channel;

import android.content.Context;
import android.content.SharedPreferences;

public class ChannelPreference {
    private final static String KEY_CHANNEL_FILE_NAME = "qqmovie_channel_data.xml";
    private final static String KEY_CHANNEL_PMM_CHANNELID = "KEY_CHANNEL_PMM_CHANNELID";

    private static ChannelPreference instance = new ChannelPreference();
    private SharedPreferences sp = null;

    private ChannelPreference() {
    }

    public static ChannelPreference getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Only the first context is used; later calls keep the existing preferences.
        if (sp == null) {
            sp = context.getSharedPreferences(KEY_CHANNEL_FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    public void saveChannelId(String channelId) {
        if (null != sp) {
            sp.edit().putString(KEY_CHANNEL_PMM_CHANNELID, channelId).apply();
        }
    }

    public String getChannelId() {
        return null == sp ? "-1" : sp.getString(KEY_CHANNEL_PMM_CHANNELID, "-1");
    }
}
