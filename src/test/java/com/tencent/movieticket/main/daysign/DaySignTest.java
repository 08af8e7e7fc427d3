/*
 * Opens the main screen directly with a saved city, so no city list comes first, and waits for the
 * sign entry to show. It checks that the entry hides on the fifth tab and comes back on the first.
 * It then taps the entry's image and checks that the sign screen opens and shows today's sign
 * text.
 */
package com.tencent.movieticket.main.daysign;

import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.utils.UIConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServer;

/** Daily sign-in: the main screen's sign entry loads the month's signs and opens today's. */
@RunWith(RobolectricTestRunner.class)
public class DaySignTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void theMainScreensSignEntryOpensTodaysSign() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // City 10 is saved before the main screen starts, as a returning user would have it.
        UIConfigManager.getInstance().setLastCity(new City("10", "北京", "beijing"));
        Activity main = open(new Intent(app, WYMainActivity.class), 1);
        View entry = main.findViewById(R.id.sign_content);
        // Polls up to 10 s because the entry need not be visible right after setup.
        assertTrue(runUntil(() -> entry.getVisibility() == View.VISIBLE, Duration.ofSeconds(10)));

        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tab index 4 is the fifth tab. The entry must go to GONE there and come back to VISIBLE
        // on tab 0.
        tabs.setCurrentTab(4);
        assertTrue(runUntil(() -> entry.getVisibility() == View.GONE, Duration.ofSeconds(2)));
        tabs.setCurrentTab(0);
        assertTrue(runUntil(() -> entry.getVisibility() == View.VISIBLE, Duration.ofSeconds(2)));

        entry.findViewById(R.id.sign_image).performClick();
        Intent intent = AppStart.runUntilNextScreen(Duration.ofSeconds(5));
        assertEquals(DaySignActivity.class.getName(), intent.getComponent().getClassName());
        Activity signs = open(intent, 2);
        // Polls because the sign screen loads its text after it opens; the sentence is the sign
        // the test expects for today.
        assertTrue(runUntil(() -> AppStart.textsOf(signs.getWindow().getDecorView())
                .contains("Every harbor needs someone who stays up late."), Duration.ofSeconds(5)));
    }
}
