/*
 * Checks show search under Robolectric, from the show list's search button after a city is chosen
 * on the type list. openSearch reuses ShowTypeActivityTest's link and city helpers. search types a
 * keyword and waits until the results hold more rows than the list's headers and footers, then
 * returns the rows as strings. One test matches a keyword and opens a result's detail. The other
 * checks the hot-show rows shown when nothing matches, and the content area after the input is
 * cleared.
 */
package com.tencent.movieticket.show.activity;

import static com.tencent.movieticket.AppStart.clickText;
import static com.tencent.movieticket.AppStart.day;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.rowsOf;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.movieticket.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import localserver.LocalServer;

/** Searching shows (ShowSearchActivity, from the search button of the show list). */
@RunWith(RobolectricTestRunner.class)
public class ShowSearchActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** The search screen of a user in Beijing, as the show list's search button opens it. */
    private static Activity openSearch() throws Exception {
        Activity types = ShowTypeActivityTest.openTypeLink("1");
        ShowTypeActivityTest.chooseCity(types, "北京", "Midsummer Strings");
        types.findViewById(R.id.iv_show_search_button).performClick();
        // The search screen is the third screen opened after the type list and the city list.
        return open(runUntilNextScreen(Duration.ofSeconds(2)), 3);
    }

    private static List<String> search(Activity search, String keyword) throws Exception {
        ListView results = (ListView) search.findViewById(R.id.lv_searchList);
        ((EditText) search.findViewById(R.id.et_input)).setText(keyword);
        // getCount includes header and footer rows, so the wait compares it against their sum to
        // see real results.
        runUntil(() -> results.getCount() > results.getHeaderViewsCount() + results.getFooterViewsCount(), Duration.ofSeconds(5));
        return rowsOf(results);
    }

    @Test
    public void aKeywordListsTheShowsThatMatchAndOneOpensItsDetail() throws Exception {
        Activity search = openSearch();
        // Before any keyword, the content area lists the hot shows of the chosen city.
        String hot = textsOf(search.findViewById(R.id.rl_content_layout));
        assertTrue(hot, hot.contains("Midsummer Strings | Laugh Out Loud Night | Harbor Lights in Concert"));
        List<String> rows = search(search, "laugh");
        // The first match shows its date range at day offsets 3 to 10, its theatre and a price
        // range of 120-280.
        assertTrue(rows.toString(), rows.get(0).startsWith("Laugh Out Loud Night | " + day(3, "yyyy.MM.dd") + "-" + day(10, "yyyy.MM.dd") + " | Corner Theatre | 120-280"));
        // The keyword gives exactly two rows.
        assertEquals(rows.toString(), 2, rows.size());

        clickText(search.findViewById(R.id.lv_searchList), "Laugh Out Loud Night");
        Intent detail = runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(ShowDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the online id 18002 under the extra key "show_detail_item_online_id".
        assertEquals("18002", detail.getStringExtra("show_detail_item_online_id"));
    }

    @Test
    public void aKeywordWithoutMatchesShowsTheCitysHotShowsUnderAHeader() throws Exception {
        Activity search = openSearch();
        List<String> rows = search(search, "opera");
        // With no match, the first row joins the error guide and the hot-shows title from string
        // resources.
        assertEquals(search.getString(R.string.show_search_error_guide) + " | " + search.getString(R.string.search_hot_title), rows.get(0));
        String all = rows.toString();
        assertTrue(all, all.contains("Midsummer Strings") && all.contains("Laugh Out Loud Night"));
        // The fallback rows are the chosen city's hot shows, so a show from the other city is
        // absent.
        assertTrue(all, !all.contains("Harbor Lights in Concert"));

        search.findViewById(R.id.btn_clear).performClick();
        // The condition is always false, so this only runs the looper for 300 ms before the check.
        runUntil(() -> false, Duration.ofMillis(300));
        // After clear, the content area shows again and now holds the keyword typed before.
        assertTrue(textsOf(search.findViewById(R.id.rl_content_layout)).contains("opera"));
    }
}
