/*
 * Drives the film search screen under Robolectric against the local server, which is started once
 * before any test of the class. Each screen test opens the search from a plain host activity and
 * types into the key field. It then polls the decor view's texts until the expected line appears,
 * and checks the result list, the hot-films block and the detail screen that a tapped result
 * starts. The last test uses no screen: it parses a raw more-results body through
 * SearchMoreResponse to check how each cinema's special map becomes a list.
 */
package com.tencent.movieticket.film.activity;

import static com.tencent.movieticket.AppStart.clickText;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.film.model.SearchMore;
import com.tencent.movieticket.film.network.search.SearchMoreResponse;
import com.pribero.sdk.transport.BaseResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

/** Film search: a typed word finds films; a word with no match shows the hint; no word shows the hot films. */
@RunWith(RobolectricTestRunner.class)
public class FilmSearchActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    static Activity openSearch() throws Exception {
        // A throwaway host activity is built only to have something to start the search from; the
        // search screen itself is the next started intent, waited for up to 5 s and opened as step
        // 1.
        FilmSearchActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        return open(runUntilNextScreen(Duration.ofSeconds(5)), 1);
    }

    /** Types the word as a user does and waits until the screen shows the text. */
    static boolean search(Activity search, String word, String shown) throws Exception {
        ((EditText) search.findViewById(R.id.edittxt_searchkey)).setText(word);
        // Polls because the results come back asynchronously; it returns false if the text has not
        // shown within 5 s, so callers assert on the result.
        return runUntil(() -> textsOf(search.getWindow().getDecorView()).contains(shown), Duration.ofSeconds(5));
    }

    @Test
    public void typedNameFindsTheFilmAndOpensIt() throws Exception {
        Activity search = openSearch();
        assertTrue(search(search, "Harbor", "Harbor Lights"));
        String found = textsOf(search.findViewById(R.id.lv_result));
        // The list must hold only matches: Iron Orbit must not show for the word Harbor. The found
        // text doubles as the failure message.
        assertFalse(found, found.contains("Iron Orbit"));
        assertTrue(clickText(search.findViewById(R.id.lv_result), "Harbor Lights"));
        // Tapping a result must start the film detail screen with the tapped film as its
        // serializable extra; 1001 is the id the test expects for Harbor Lights.
        Intent detail = runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(FilmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", ((Film) detail.getSerializableExtra(Film.KEY)).id);
    }

    @Test
    public void aWordWithoutMatchShowsTheHintAndAnEmptyQueryTheHotFilms() throws Exception {
        Activity search = openSearch();
        View hot = search.findViewById(R.id.layout_film_search_main_below_result);
        // The expected hint is the string resource formatted with the typed word, so it follows
        // the resource rather than a fixed sentence.
        String hint = search.getString(R.string.film_search_emppty_result_hint, "zzqq");
        assertTrue(search(search, "zzqq", hint));
        // No match leaves the result list with no text at all and hides the hot-films block.
        assertEquals("", textsOf(search.findViewById(R.id.lv_result)));
        assertFalse(hot.isShown());

        ((EditText) search.findViewById(R.id.edittxt_searchkey)).setText("");
        // Clearing the field brings the hot films back, with Quiet Hours among them, and hides the
        // result list again.
        assertTrue(runUntil(() -> textsOf(hot).contains("Quiet Hours"), Duration.ofSeconds(2)));
        assertFalse(search.findViewById(R.id.lv_result).isShown());
    }

    @Test
    public void eachCinemaOfMoreResultsKeepsItsOwnSpecials() {
        BaseResponse raw = new BaseResponse();
        // Cinema one has one special under key 0, cinema two has two under keys 1 and 9, and
        // cinema three has no special field. The lists must come out as [IMAX], [3D, VIP] and an
        // empty list, not null. So each cinema's list is built from its own map only.
        raw.content("{\"data\":{\"cinemas\":[{\"special\":{\"0\":\"IMAX\"}},{\"special\":{\"1\":\"3D\",\"9\":\"VIP\"}},{}]}}");
        List<SearchMore.CinemasBean> cinemas = SearchMoreResponse.fromResponse(raw).getSearchMore().getCinemas();
        assertEquals(Arrays.asList("IMAX"), cinemas.get(0).getSpecialList());
        assertEquals(Arrays.asList("3D", "VIP"), cinemas.get(1).getSpecialList());
        assertTrue(cinemas.get(2).getSpecialList().isEmpty());
    }
}
