/*
 * Starts the app's main page and waits until BizHelper reports a special page for film 1002, then
 * starts that film's detail. It checks that the detail finishes at once and that the next screen
 * started is BizDetailActivity. That page is opened and polled until a person's text arrives.
 * Since no user logs in, tapping a goods item and then the favor icon must each lead to
 * LoginAndRegisterActivity.
 */
package com.tencent.movieticket.business.filmdetail.biz;

import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.print;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.utils.ui.AnimaUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServer;

/** The films with a special page, which the film list asks for at start, open it from their detail. */
@RunWith(RobolectricTestRunner.class)
public class BizDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class; the assertions below rely on the data it serves,
        // such as film 1002 and its people text.
        LocalServer.start();
    }

    @Test
    public void aFilmWithASpecialPageOpensItInsteadOfItsDetail() throws Exception {
        AnimaUtils.startMainPage(RuntimeEnvironment.getApplication(), -1);
        Activity main = open(runUntilNextScreen(Duration.ofSeconds(5)), 1);
        // Up to 15 s are allowed for the list's request, so the detail is not started before
        // BizHelper holds film 1002's entry.
        assertTrue(runUntil(() -> BizHelper.getInstance().hasBiz("1002"), Duration.ofSeconds(15)));

        FilmDetailActivity.start(main, "1002");
        Activity detail = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        // Taken without opening it: the detail itself starts the special page, and the detail's
        // finishing is checked first.
        Intent special = runUntilNextScreen(Duration.ofSeconds(2));
        assertTrue(detail.isFinishing());
        assertEquals(BizDetailActivity.class.getName(), special.getComponent().getClassName());

        // the special page shows the film's people that the list gave
        Activity biz = open(special, 3);
        // Polled for up to 5 s because the people text arrives after the page opens.
        assertTrue(runUntil(() -> textsOf(biz.getWindow().getDecorView()).contains("Action lead and former gymnast."),
                Duration.ofSeconds(5)));
        print(biz, 3);

        // its goods and the like of a person's word ask a logged-out user to log in first
        AppStart.pressText(biz, "Iron Orbit station model");
        assertEquals(LoginAndRegisterActivity.class.getName(), runUntilNextScreen(Duration.ofSeconds(2)).getComponent().getClassName());
        AppStart.press(biz, biz.findViewById(R.id.favor_icon));
        assertEquals(LoginAndRegisterActivity.class.getName(), runUntilNextScreen(Duration.ofSeconds(2)).getComponent().getClassName());
    }
}
