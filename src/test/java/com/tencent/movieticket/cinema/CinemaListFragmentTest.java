/*
 * Opens the main screen's cinemas tab against a local server and checks the listed cinemas, their
 * prices, the area filter and the cinema search. Rows are read through the shared helpers rowsOf
 * and textsOf, and the waits use runUntil with time limits. The area filter is chosen from the
 * most recent popup window. The search screen is opened from the tab's search bar, and the test
 * ends at the intent for the chosen cinema's detail, which carries that cinema's id.
 */
package com.tencent.movieticket.cinema;

import static com.tencent.movieticket.AppStart.clickText;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.print;
import static com.tencent.movieticket.AppStart.rowsOf;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.cinema.activity.CinemasSearchActivity;
import com.tencent.movieticket.cinema.detail.CinemaDetailActivity;
import com.tencent.movieticket.utils.ui.AnimaUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServer;

/** The cinemas tab of the main screen: the city's cinemas, and the cinema search it opens. */
@RunWith(RobolectricTestRunner.class)
public class CinemaListFragmentTest {

    /**
     * Starts the local server once, before any test runs.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void cinemasOfTheCityAndASearchByName() throws Exception {
        // Starts the main screen; the screen it launches is then opened from the intent captured
        // within five seconds.
        AnimaUtils.startMainPage(RuntimeEnvironment.getApplication(), -1);
        Activity main = open(runUntilNextScreen(Duration.ofSeconds(5)), 1);
        View screen = main.getWindow().getDecorView();
        // The cinemas tab is the one labelled with the second tab's name.
        assertTrue(clickText(screen, main.getString(R.string.second_tab_name)));
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        // the list scrolled through as a user does: the third cinema lies below the screen's edge
        assertTrue(runUntil(() -> rowsOf(list).toString().contains("Haidian Film Center"), Duration.ofSeconds(5)));
        String shown = rowsOf(list).toString();
        // Beijing's three cinemas, none of another city's
        assertTrue(shown, shown.contains("Riverside Cinema") && shown.contains("Old Town Pictures"));
        assertFalse(shown, shown.contains("Bund View Cinema"));
        // the cinemas have no member price: the lowest of their showtimes' prices is shown
        assertTrue(shown, shown.contains("Riverside Cinema | ￥40起") && shown.contains("Old Town Pictures | ￥35起"));

        // the area filter: only Haidian's cinema is listed, in the list's room below the filter bar
        assertTrue(clickText(screen, main.getString(R.string.header_area)));
        // The condition never holds, so this just runs the full 500 ms so that the area popup can
        // appear; its result is ignored.
        runUntil(() -> false, Duration.ofMillis(500));
        // The area is picked from the content of the last popup window the application showed.
        assertTrue(clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Haidian"));
        // Waits for the filter to apply, seen when a cinema outside Haidian leaves the list.
        assertTrue(runUntil(() -> !textsOf(list).contains("Riverside Cinema"), Duration.ofSeconds(5)));
        assertTrue(textsOf(list), list.getHeight() > 0 && textsOf(list).contains("Haidian Film Center"));
        print(main, 1);
        // The search bar opens the cinema search as the next screen.
        screen.findViewById(R.id.search_layout).performClick();
        Activity search = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        assertEquals(CinemasSearchActivity.class, search.getClass());
        View results = search.findViewById(R.id.resultList);
        EditText input = (EditText) search.findViewById(R.id.search_input);
        // A query that matches no cinema shows the no-result message formatted with that query.
        input.setText("zzqq");
        String none = search.getString(R.string.search_no_result, "zzqq");
        assertTrue(runUntil(() -> textsOf(search.getWindow().getDecorView()).contains(none), Duration.ofSeconds(5)));
        // A partial name matches Riverside Cinema only, so the other cinema must not be among the
        // results.
        input.setText("River");
        assertTrue(runUntil(() -> textsOf(results).contains("Riverside Cinema"), Duration.ofSeconds(5)));
        assertFalse(textsOf(results), textsOf(results).contains("Old Town Pictures"));
        print(search, 2);
        assertTrue(clickText(results, "Riverside Cinema"));
        Intent detail = runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(CinemaDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the chosen cinema's id, 3001.
        assertEquals("3001", detail.getStringExtra(CinemaDetailActivity.KEY_CINEMA_ID));
    }
}
