/*
 * Drives the launcher activity declared in the manifest through Robolectric and checks where the
 * splash sends the user: to the city list when the saved city is empty, and to the main screen
 * once a city is saved. Each launch is opened through AppStart. The test then waits for the next
 * started intent instead of sleeping a fixed time, because the splash decides only after its own
 * timers run. Both tests set the saved city in UIConfigManager before launching, so neither relies
 * on a city left behind by the other.
 */
package com.tencent.movieticket;

import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;
import android.widget.TextView;

import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.location.CityListActivity;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.main.fragment.DiscoveryFragment;
import com.tencent.movieticket.main.fragment.MovieTabFragment;
import com.tencent.movieticket.match.MatchFragment;
import com.tencent.movieticket.setting.my.MyHomeFragment;
import com.tencent.movieticket.show.fragment.ShowHomeFragment;
import com.tencent.movieticket.utils.UIConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import localserver.LocalServer;

/**
 * The app built from the manifest starts, and the splash routes by whether a city is saved. Native
 * graphics as in AppStart: the splash shows the day-sign picture from the image cache.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Starts the local server once for the whole class, before any test opens a screen.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void splashAsksForACityOnTheFirstRunThenOpensTheMainScreenWithFiveTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof QQMovieTicketApp);
        assertSame(app, AppCore.getAppContext());
        // The launch intent resolves to the manifest's launcher activity, the one a home screen
        // would start; it is reused for each launch below.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A first run: no city saved (UIConfigManager keeps its store across the tests of one run).
        UIConfigManager.getInstance().setString("last_city", "");

        open(launch, 1);
        // Waits up to 15 seconds for the splash to start its next screen and returns that intent;
        // the city list is expected because the saved city was just emptied.
        Intent next = runUntilNextScreen(Duration.ofSeconds(15));
        assertEquals(CityListActivity.class.getName(), next.getComponent().getClassName());
        // The city list is handed the splash's name under its origin key.
        assertEquals("QQMovieTicketActivity", next.getStringExtra(CityListActivity.originFromKey));

        // With a city saved, a second launch of the same intent must skip the city list and go
        // straight to the main screen.
        UIConfigManager.getInstance().setLastCity(new City("11", "上海", "shanghai"));
        open(launch, 2);
        next = runUntilNextScreen(Duration.ofSeconds(15));
        assertEquals(WYMainActivity.class.getName(), next.getComponent().getClassName());

        WYMainActivity main = (WYMainActivity) open(next, 3);
        TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
        // The five indicators' texts in tab order, as textsOf joins them.
        assertEquals("Tab movie | Tab show | Tab match | Tab discovery | Tab mine", textsOf(tabHost.getTabWidget()));
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        Class<?>[] tabs = {MovieTabFragment.class, ShowHomeFragment.class, MatchFragment.class,
                DiscoveryFragment.class, MyHomeFragment.class};
        // The pager holds one page per tab, and the fragment class at each position must match the
        // tab at the same index, so tab and page stay paired.
        assertEquals(tabs.length, pager.getAdapter().getCount());
        for (int i = 0; i < tabs.length; i++) {
            assertSame(tabs[i], ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        // The saved city's name is the first text in the main screen's window.
        assertTrue(textsOf(main.getWindow().getDecorView()).startsWith("上海"));
    }

    @Test
    public void theSplashDaySignCountsItsTwoSecondsDownThenTheMainScreenOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        UIConfigManager.getInstance().setLastCity(new City("11", "上海", "shanghai"));

        TextView count = (TextView) open(launch, 1).findViewById(R.id.tv_ad_skip_ad_second);
        // Polls every 10 ms for up to 12 seconds until the countdown view appears; it must then
        // read 2.
        assertTrue(runUntil(count::isShown, Duration.ofSeconds(12), Duration.ofMillis(10)));
        assertEquals("2", count.getText().toString());
        // A condition that is never true just lets one second of app time pass, after which the
        // countdown reads 1.
        runUntil(() -> false, Duration.ofSeconds(1), Duration.ofMillis(10));
        assertEquals("1", count.getText().toString());
        // Only the last second of the countdown is left, so the main screen must start within 1.1
        // seconds.
        Intent next = runUntilNextScreen(Duration.ofMillis(1100));
        assertEquals(WYMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
