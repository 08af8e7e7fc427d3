/*
 * Walks the mall's screens against the local server: home, one film's goods, search and search
 * results. Each screen is reached by taking the next started intent and opening it as the next
 * step. Text checks flatten every text under a view, joined with " | ", and poll for up to 10 s.
 * The second test turns the network off through Robolectric's connectivity shadow before the goods
 * list loads, and back on before a tap on the error view.
 */
package com.tencent.movieticket.mall;

import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** The mall: the home of goods by film and type, a film's goods, and search. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private static String texts(View view) {
        List<String> texts = new ArrayList<>();
        AppStart.collectTexts(view, texts);
        // The separator keeps texts apart, so a title can be matched as the start of a block, as
        // block does with title + " |".
        return String.join(" | ", texts);
    }

    private static boolean shows(Activity screen, String text) throws InterruptedException {
        return runUntil(() -> texts(screen.getWindow().getDecorView()).contains(text), Duration.ofSeconds(10));
    }

    private static Activity next(int step) throws Exception {
        Intent intent = AppStart.runUntilNextScreen(Duration.ofSeconds(10));
        // Fails at once if no screen starts within 10 s, so later steps never open a null intent.
        assertNotNull(intent);
        return open(intent, step);
    }

    /** The block of the home (a MallMainTypeView) whose title is the text. */
    private static View block(View view, String title) {
        // Searches depth-first. A MallMainTypeView counts only if its texts begin with the title,
        // so a block that merely mentions the film further down is skipped. The first match in
        // child order wins, and null means none was found.
        if (view instanceof MallMainTypeView && texts(view).startsWith(title + " |")) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = block(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homeListsGoodsByFilmAndSearchFindsThem() throws Exception {
        MallActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        Activity home = next(1);
        // The whole screen's text is the failure message, to show what the home held instead.
        assertTrue(texts(home.getWindow().getDecorView()), shows(home, "Paper Fox plush toy"));
        View fox = block(home.getWindow().getDecorView(), "The Paper Fox");
        assertNotNull(texts(home.getWindow().getDecorView()), fox);

        fox.findViewById(R.id.good_item1).performClick();
        // No user is logged in within this test, so tapping a good starts the login screen.
        Intent login = AppStart.runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());

        // The more link of the same block opens that film's goods: both of its goods show and
        // nothing of Iron Orbit.
        fox.findViewById(R.id.more).performClick();
        Activity foxGoods = next(2);
        assertTrue(shows(foxGoods, "Paper Fox origami kit") && shows(foxGoods, "Paper Fox plush toy"));
        assertFalse(texts(foxGoods.getWindow().getDecorView()).contains("Iron Orbit"));

        home.findViewById(R.id.mall_search).performClick();
        Activity search = next(3);
        search.findViewById(R.id.search_go).performClick();
        // Search with an empty input must start no screen within 500 ms.
        assertNull(AppStart.runUntilNextScreen(Duration.ofMillis(500)));
        ((EditText) search.findViewById(R.id.search_input)).setText("Orbit");
        search.findViewById(R.id.search_go).performClick();
        Activity found = next(4);
        assertTrue(shows(found, "Iron Orbit station model") && shows(found, "Iron Orbit crew T-shirt"));
        // The results hold only matches for Orbit and nothing of Paper Fox.
        assertFalse(texts(found.getWindow().getDecorView()).contains("Paper Fox"));
    }

    @Test
    public void aFirstPageLoadedOfflineShowsTheErrorAndATapLoadsItOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // The online info is kept so it can be put back; setting a null active network makes the
        // app see no connection.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        Activity goods = open(new Intent(app, MallListActivity.class), 1);
        View error = goods.findViewById(R.id.errorLayout);
        // The first load fails while offline, and the error layout shows.
        assertTrue(runUntil(error::isShown, Duration.ofSeconds(10)));
        network.setActiveNetworkInfo(online);
        // With the network restored, a tap on the error layout loads the list again.
        error.performClick();
        assertTrue(shows(goods, "Paper Fox plush toy"));
    }
}
