/*
 * Follows a film's urine points from its detail screen into the points screen, where one point is
 * marked and then unmarked. page() finds a point's page view by its advice text, and is used on
 * both screens because each shows the same pages. The intent from the detail carries the point
 * index, the film's duration and the serialized points, and the count read from it is the baseline
 * that each click must raise or restore. After the first mark, the test waits until the detail
 * screen shows the new count too.
 */
package com.tencent.movieticket.business.urinepoint;

import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Pee;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServer;

/** Urine points (the pee timer): from a film's detail to its points, and marking one. */
@RunWith(RobolectricTestRunner.class)
public class UrinePointTest {

    /**
     * Starts the local server once, before the class's tests.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** The page view of the urine points (tagged with its index) that shows the text, else null. */
    private static View page(View view, String text) {
        // A points page is a view tagged with an Integer that holds a urine button; this one is
        // checked before its children, so an outer match is returned first.
        if (view.getTag() instanceof Integer && view.findViewById(R.id.urine_button) != null) {
            TextView advice = view.findViewById(R.id.urine_start_interval_content);
            // String.valueOf turns a null text into "null", so a page that has no advice text is
            // skipped rather than failing.
            if (text.equals(String.valueOf(advice.getText()))) {
                return view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = page(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFilmsPointsOpenFromItsDetailAndAMarkIsCounted() throws Exception {
        // Logs in before the detail is started, so marking runs for that account.
        AppStart.logIn("13800000004", "pass2017");
        // Starts the detail from a plain built Activity used as the context.
        FilmDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "1001");
        Activity detail = open(AppStart.runUntilNextScreen(Duration.ofSeconds(10)), 1);
        String second = "The town meeting begins";
        // Waits until the detail's pages have loaded and include the page whose advice text is the
        // second point's.
        assertTrue(runUntil(() -> page(detail.getWindow().getDecorView(), second) != null, Duration.ofSeconds(10)));
        page(detail.getWindow().getDecorView(), second).performClick();

        Intent intent = AppStart.runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(UrinePointActivity.class.getName(), intent.getComponent().getClassName());
        // The clicked page is index 1, matching the second point; the duration extra is 118.
        assertEquals(1, intent.getIntExtra("current", -1));
        assertEquals(118, intent.getIntExtra("duration", 0));
        // The second point's count in the serialized points is the baseline for the checks that
        // follow.
        int before = ((Pee) intent.getSerializableExtra("PEE")).peeInfo.get(1).pee_count;
        Activity points = open(intent, 2);
        View page = page(points.getWindow().getDecorView(), second);
        assertNotNull(page);
        TextView mark = page.findViewById(R.id.urine_button);
        TextView count = page.findViewById(R.id.urinecartoon_like_count);
        assertEquals(app.getString(R.string.urine_point_do_count, before), count.getText().toString());

        mark.performClick();
        // One click raises the shown count by one and changes the button's label, both
        // synchronously.
        assertEquals(app.getString(R.string.urine_point_do_count, before + 1), count.getText().toString());
        assertEquals(app.getString(R.string.cartoon_do_urine), mark.getText().toString());
        // The detail screen updates in its own time, so the test waits until its page for the same
        // point also shows the raised count.
        assertTrue(runUntil(() -> {
            View shown = page(detail.getWindow().getDecorView(), second);
            return shown != null && app.getString(R.string.urine_point_do_count, before + 1)
                    .equals(((TextView) shown.findViewById(R.id.urinecartoon_like_count)).getText().toString());
        }, Duration.ofSeconds(10)));

        // A second click undoes the mark: the count returns to the baseline and the button shows
        // its first label again.
        mark.performClick();
        assertEquals(app.getString(R.string.urine_point_do_count, before), count.getText().toString());
        assertEquals(app.getString(R.string.cartoon_do_operation), mark.getText().toString());
    }
}
