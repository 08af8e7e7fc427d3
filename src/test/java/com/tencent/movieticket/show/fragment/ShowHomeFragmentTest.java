/*
 * Drives the main screen's second tab. Each test stores a city as the last chosen one, opens the
 * main activity and switches its tab host to index 1. It then waits until the count-down strip
 * exists and the list holding that strip has a row past its headers. The list is found by walking
 * up from the strip, so every test needs the strip to sit inside the list. The tests then check
 * the strip's text for the chosen city, the screen that a row click starts, and that a gallery
 * poster is big enough for a finger and opens its show.
 */
package com.tencent.movieticket.show.fragment;

import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.print;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static com.tencent.movieticket.AppStart.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.show.activity.ShowTypeActivity;
import com.tencent.movieticket.utils.UIConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import localserver.LocalServer;

/** The show tab of the main screen (ShowHomeFragment): the city's sale count-down, its rows and their galleries. */
@RunWith(RobolectricTestRunner.class)
public class ShowHomeFragmentTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before the class's tests, which open screens and then wait for their content
        // to appear.
        LocalServer.start();
    }

    /** The main screen of the city, on its show tab, once the tab's list has rows. */
    private static Activity showTab(City city) throws Exception {
        // Stored before the main activity opens so that the screen comes up for this city; the
        // first test relies on this to tell one city's sale from another's.
        UIConfigManager.getInstance().setLastCity(city);
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), WYMainActivity.class), 1);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The null check comes first because list() returns null while the strip is absent, and
        // getCount would then throw. The header view is there before any row arrives, so the count
        // must exceed the header count. After ten seconds the wait gives up and the assertion
        // fails.
        assertTrue(runUntil(() -> main.findViewById(R.id.count_down_container) != null
                && list(main).getCount() > list(main).getHeaderViewsCount(), Duration.ofSeconds(10)));
        return main;
    }

    /**
     * Returns the nearest ListView ancestor of the count-down strip, or null when the strip is
     * missing or no ListView lies above it.
     */
    private static ListView list(Activity main) {
        View count = main.findViewById(R.id.count_down_container);
        View view = count;
        while (view != null && !(view instanceof ListView)) {
            // At the root of the view tree the parent is not a View, so the walk ends with null.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return (ListView) view;
    }

    @Test
    public void theCountDownShowsTheChosenCitysSale() throws Exception {
        Activity main = showTab(new City("11", "上海", "shanghai"));
        View strip = main.findViewById(R.id.count_down_container);
        // The strip's text can arrive after the rows, so this waits up to five more seconds; the
        // next check's failure message is the strip's whole text.
        assertTrue(runUntil(() -> textsOf(strip).contains("The film's score played live."), Duration.ofSeconds(5)));
        assertFalse(textsOf(strip), textsOf(strip).contains("A string orchestra plays summer pieces."));
    }

    @Test
    public void aRowOpensTheShowsOfItsType() throws Exception {
        Activity main = showTab(new City("10", "北京", "beijing"));
        ListView list = list(main);
        // Positions below the header count are headers, so this is the first real row.
        int row = list.getHeaderViewsCount();
        // performItemClick needs a view for the row, and a fresh one from the adapter is enough to
        // fire the list's item listener with this position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
        Intent types = runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(ShowTypeActivity.class.getName(), types.getComponent().getClassName());
        // The default of 0 differs from the expected -1, so a missing extra fails the check
        // instead of passing by default.
        assertEquals(-1, types.getIntExtra("SHOW_INDEX_POSITION", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFingerOnAGalleryPosterOpensThatShow() throws Exception {
        Activity main = showTab(new City("10", "北京", "beijing"));
        ListView list = list(main);
        list.setSelectionFromTop(list.getHeaderViewsCount(), 0); // the galleries are below the header
        // Idling the main looper for a second lets the scroll and the gallery's layout settle
        // before the poster is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(main, 2);
        View poster = main.findViewById(R.id.poster_view);
        // Forty-eight dp in pixels: at a density of 2.0 the poster must be at least 96 px in each
        // direction.
        float finger = 48 * main.getResources().getDisplayMetrics().density;
        // On failure the message gives the poster's actual size, such as "80x120".
        assertTrue(poster.getWidth() + "x" + poster.getHeight(), poster.isShown()
                && poster.getWidth() >= finger && poster.getHeight() >= finger);
        press(main, poster);
        // The detail screen is built from the intent that the press started, and its text must
        // begin with the pressed show's title.
        Activity detail = open(runUntilNextScreen(Duration.ofSeconds(2)), 3);
        assertTrue(runUntil(() -> textsOf(detail.getWindow().getDecorView()).startsWith("Midsummer Strings"),
                Duration.ofSeconds(5)));
    }
}
