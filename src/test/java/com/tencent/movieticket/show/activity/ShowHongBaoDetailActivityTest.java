/*
 * Follows the app's red packet list link to the show tab's list under Robolectric, taps its first
 * row and checks the packet detail that opens. The user logs in before the link, and the local
 * server starts once for the class. The detail must show the amount with its currency and due-time
 * labels, the packet name, the usage rule strings, the order minimum and a visible use button.
 */
package com.tencent.movieticket.show.activity;

import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.url.UrlHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServer;

/** The user's show red packets (the app's link to the red packet list, its show tab) and one's detail. */
@RunWith(RobolectricTestRunner.class)
public class ShowHongBaoDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void theShowRedPacketsListAndOneOpensWithItsRules() throws Exception {
        AppStart.logIn("13800000001", "abc123");
        // The link is opened with the application as context, so the list screen is caught by
        // runUntilNextScreen and not from a calling activity.
        UrlHandler.openUrl(RuntimeEnvironment.getApplication(), "wxmovie://hongbaolistshow");
        Activity packets = open(runUntilNextScreen(Duration.ofSeconds(2)), 1);
        runUntil(() -> textsOf(packets.getWindow().getDecorView()).contains("30 off shows"), Duration.ofSeconds(5));
        ListView list = (ListView) AppStart.findList(packets.getWindow().getDecorView());
        // Passing the first child and the first visible position taps the top row as a finger
        // would; the row id is given as 0.
        list.performItemClick(list.getChildAt(0), list.getFirstVisiblePosition(), 0);

        Activity detail = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        assertEquals(ShowHongBaoDetailActivity.class, detail.getClass());
        String texts = textsOf(detail.getWindow().getDecorView());
        // Currency and due-time labels come from string resources, so only the amount 30 and the
        // packet texts are fixed in the expectation.
        assertTrue(texts, texts.contains("30" + detail.getString(R.string.yuan) + " | " + detail.getString(R.string.due_time)));
        assertTrue(texts, texts.contains("30 off shows | " + detail.getString(R.string.show_cannot_used_all) + " | "
                + detail.getString(R.string.show_same_for_not_same) + " | Orders over 100"));
        // The use button must be VISIBLE, not hidden or gone.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.use_button).getVisibility());
    }
}
