package com.tencent.movieticket.business.channel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelPreferenceTest {

    @Test
    public void channelIdIsKeptInTheAppsPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.tencent.movieticket", context.getPackageName());
        ChannelPreference.getInstance().init(context);
        ChannelPreference.getInstance().saveChannelId("10086");
        assertEquals("10086", context.getSharedPreferences("qqmovie_channel_data.xml", Context.MODE_PRIVATE)
                .getString("KEY_CHANNEL_PMM_CHANNELID", null));
        assertEquals("10086", ChannelPreference.getInstance().getChannelId());
    }
}
