/*
 * Checks the by-type show list under Robolectric, opened by the app's list link with a type id.
 * openTypeLink and chooseCity are package-visible for the search tests. shownList digs out the
 * ListView of the page now on screen inside the ShowTypeFragment, and returns null until the
 * fragment and that page exist, so the waits poll it. One test follows the list through two city
 * choices and opens a show's detail. The other picks a day filter from a popup and then clears it.
 */
package com.tencent.movieticket.show.activity;

import static com.tencent.movieticket.AppStart.clickText;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.fragment.ShowTypeFragment;
import com.tencent.movieticket.url.UrlHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer;

/** The shows of the chosen city by type (ShowTypeActivity, as the app's show list link opens it). */
@RunWith(RobolectricTestRunner.class)
public class ShowTypeActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** Opens the list as the app's link wxmovie://show/list?id=... does. */
    static Activity openTypeLink(String typeId) throws Exception {
        // The link goes through UrlHandler with the application as context, and the list screen is
        // caught as the next started screen.
        UrlHandler.openUrl(RuntimeEnvironment.getApplication(), "wxmovie://show/list?id=" + typeId);
        Activity types = open(runUntilNextScreen(Duration.ofSeconds(2)), 1);
        // The list comes once the types are loaded.
        assertTrue(runUntil(() -> shownList(types) != null, Duration.ofSeconds(5)));
        return types;
    }

    /** Taps the list's city, chooses one on the city list and waits until the list on screen shows the show. */
    static void chooseCity(Activity types, String city, String show) throws Exception {
        types.findViewById(R.id.city_name).performClick();
        // The city list opens as the second screen; the test waits for its list before
        // AppStart.chooseCity picks a city on it.
        Activity cities = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        runUntil(() -> AppStart.findList(cities.getWindow().getDecorView()) != null, Duration.ofSeconds(5));
        AppStart.chooseCity(cities, city);
        // The type screen reloads after the choice, so the wait needs both a list on screen and
        // the given show in it.
        assertTrue(runUntil(() -> shownList(types) != null && textsOf(shownList(types)).contains(show), Duration.ofSeconds(5)));
        // The city label then shows exactly the chosen name.
        assertEquals(city, ((TextView) types.findViewById(R.id.city_name)).getText().toString());
    }

    /** The show list of the tab on screen. */
    private static ListView shownList(Activity types) {
        // Before any fragment is attached there is no list, so null tells the callers' waits to
        // keep polling.
        if (((FragmentActivity) types).getSupportFragmentManager().getFragments().isEmpty()) {
            return null;
        }
        // The first fragment is cast to ShowTypeFragment, and a different fragment there would
        // throw ClassCastException.
        ShowTypeFragment fragment = (ShowTypeFragment) ((FragmentActivity) types).getSupportFragmentManager().getFragments().get(0);
        // The current page fragment and its view can each be null while the page is being built.
        View page = fragment.getCurrentFragment() == null ? null : fragment.getCurrentFragment().getView();
        return page == null ? null : (ListView) page.findViewById(R.id.listView);
    }

    @Test
    public void aTypeLinkListsTheCitysShowsOfThatTypeAndFollowsTheCityChoice() throws Exception {
        Activity types = openTypeLink("1");
        chooseCity(types, "北京", "Midsummer Strings");
        String shows = textsOf(shownList(types));
        // The first city's list starts with the orchestra show, its date range at day offsets 5
        // and 6, its hall and a price range of 180-580.
        assertTrue(shows, shows.startsWith("Midsummer Strings | " + AppStart.day(5, "yyyy.MM.dd") + "-" + AppStart.day(6, "yyyy.MM.dd") + " | City Concert Hall | 180-580"));
        assertFalse(shows, shows.contains("Laugh Out Loud Night"));

        // Choosing the second city replaces the list, so the first city's show is gone.
        chooseCity(types, "上海", "Harbor Lights in Concert");
        assertFalse(textsOf(shownList(types)).contains("Midsummer Strings"));

        clickText(shownList(types), "Harbor Lights in Concert");
        Intent detail = runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(ShowDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets online id 18003 under the same extra key the search screen uses.
        assertEquals("18003", detail.getStringExtra("show_detail_item_online_id"));
    }

    @Test
    public void aDayFilterKeepsTheShowsOfThatDayUntilItIsCleared() throws Exception {
        Activity types = openTypeLink("1");
        chooseCity(types, "北京", "Midsummer Strings");
        // The all tab lists both of the city's shows, which the next lines check.
        clickText(types.getWindow().getDecorView(), types.getString(R.string.pop_all_tab_pattern));
        runUntil(() -> textsOf(shownList(types)).contains("Laugh Out Loud Night"), Duration.ofSeconds(5));
        String all = AppStart.rowsOf(shownList(types)).toString();
        assertTrue(all, all.contains("Midsummer Strings") && all.contains("Laugh Out Loud Night"));

        // The first day on offer has only the comedy night.
        types.findViewById(R.id.show_filter).performClick();
        // The filter opens a popup window, taken as the latest popup recorded on the application's
        // shadow.
        View days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The regex finds a date followed by "(1)", a day entry with a count of one; group() is
        // the whole entry as tapped, and group(1) is the date alone.
        Matcher day = Pattern.compile("(\\d{4}-\\d\\d-\\d\\d)\\(1\\)").matcher(textsOf(days));
        assertTrue(textsOf(days), day.find());
        clickText(days, day.group());
        // The filtered list drops the orchestra show, and the comedy night stays.
        assertTrue(runUntil(() -> !AppStart.rowsOf(shownList(types)).toString().contains("Midsummer Strings"), Duration.ofSeconds(5)));
        assertTrue(AppStart.rowsOf(shownList(types)).toString().contains("Laugh Out Loud Night"));
        // The date label is the filter string resource formatted with the chosen date.
        assertEquals(types.getString(R.string.show_filter_date_chosen, day.group(1)),
                ((TextView) types.findViewById(R.id.tv_show_date_select)).getText().toString());

        types.findViewById(R.id.clear_filter).performClick();
        assertTrue(runUntil(() -> AppStart.rowsOf(shownList(types)).toString().contains("Midsummer Strings"), Duration.ofSeconds(5)));
        // Clearing brings the orchestra show back and hides the filter bar with GONE.
        assertEquals(View.GONE, types.findViewById(R.id.ll_show_filter_bar).getVisibility());
    }
}
