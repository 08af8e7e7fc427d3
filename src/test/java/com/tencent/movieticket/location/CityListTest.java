/*
 * Runs the app from its launch intent with no saved city, so the city list is the second screen.
 * It then checks the list's letter sections and its search by Chinese name and by pinyin. Last, it
 * checks that choosing a city saves it and opens the main screen, whose films follow that city.
 * The search helper reads the list only after giving the main looper time and laying the list out
 * at a fixed size.
 */
package com.tencent.movieticket.location;

import static com.tencent.movieticket.AppStart.chooseCity;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tencent.movieticket.R;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.utils.UIConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import localserver.LocalServer;

/** A first run (the splash opens the city list): the city list shows the server's cities, its search finds them, and the choice drives the films. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityListTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** Types into the search bar and returns what the city list then shows. */
    private static String search(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.searchInput)).setText(text);
        // Half a second of main-looper time lets the list react to the typed text before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View list = screen.findViewById(R.id.city_list);
        // An exact 480 by 4000 measure and layout makes the list build its rows for the new filter
        // before textsOf reads them; the tall height leaves room for many rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return textsOf(list);
    }

    @Test
    public void searchFindsCitiesByNameAndPinyinAndTheChosenCityDrivesTheFilmList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A first run: no city saved (UIConfigManager keeps its store across the tests of one run).
        UIConfigManager.getInstance().setString("last_city", "");
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 1);
        Activity screen = open(runUntilNextScreen(Duration.ofSeconds(15)), 2);
        // Polls up to 10 s for the cities to load, checking for a name from the W section.
        assertTrue(runUntil(() -> search(screen, "").contains("武汉"), Duration.ofSeconds(10)));
        // Cities are grouped under pinyin initial letters in letter order, each letter a header
        // before its cities.
        assertTrue(search(screen, "").contains("B | 北京 | C | 成都 | G | 广州 | H | 杭州"));

        // A match keeps its letter header. The Chinese name finds 广州, the pinyin shang finds 上海,
        // and a word that matches nothing leaves the list with no text.
        assertEquals("G | 广州", search(screen, "广州"));
        assertEquals("S | 上海", search(screen, "shang"));
        assertEquals("", search(screen, "Paris"));

        search(screen, "zhou");
        // The city is chosen from a list filtered by zhou, which still holds 广州.
        chooseCity(screen, "广州");
        // The choice is saved at once, and 12 is the id the saved city must carry for 广州.
        assertEquals("12", UIConfigManager.getInstance().getLastCity().getId());
        Intent next = runUntilNextScreen(Duration.ofSeconds(5));
        assertEquals(WYMainActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one screen follows the choice: no further intent starts within 1 s.
        assertNull(runUntilNextScreen(Duration.ofSeconds(1)));

        Activity main = open(next, 3);
        View films = main.getWindow().getDecorView();
        // The main screen's films follow the chosen city: The Paper Fox shows and Harbor Lights
        // does not.
        assertTrue(runUntil(() -> textsOf(films).contains("The Paper Fox"), Duration.ofSeconds(10)));
        assertFalse(textsOf(films).contains("Harbor Lights"));
    }
}
