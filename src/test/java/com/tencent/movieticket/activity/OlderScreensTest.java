package com.tencent.movieticket.activity;

import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.print;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static com.tencent.movieticket.AppStart.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.view.calendar.GridFrame;
import com.tencent.movieticket.view.calendar.GridItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import localserver.LocalServer;

/**
 * The older screens that stand once, opened with the intents the older bridge builds (nothing current starts
 * them): the movie calendar (the city's films by release day), the ticket information form, and the easter eggs
 * (at the default size; no code builds an intent for their first act, so the plain one for its class).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OlderScreensTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** A day of the shown month tapped as a user does (the cell whose text is the day). */
    private static void tapDay(GridFrame grid, int day) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            GridItemView cell = (GridItemView) grid.getChildAt(i);
            if (cell.isInMonth() && String.valueOf(day).equals(textsOf(cell))) {
                float x = cell.getLeft() + cell.getWidth() / 2f;
                float y = cell.getTop() + cell.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no day " + day);
    }

    @Test
    public void theCalendarShowsTheFilmsOfThePickedDay() throws Exception {
        UIConfigManager.getInstance().setLastCity(new City("10", "北京", "beijing"));
        Activity calendar = open(new Intent(RuntimeEnvironment.getApplication(), MovieCalendarActivity.class), 1);
        View pager = calendar.findViewById(R.id.viewpager);
        GridFrame grid = (GridFrame) calendar.findViewById(R.id.calendar_view_days_frame);
        assertTrue(runUntil(() -> calendar.findViewById(R.id.movie_calendar_root).getVisibility() == View.GONE, Duration.ofSeconds(10)));
        // Summer Relay comes out in nine days; the calendar opens on today, when none does
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.empty).getVisibility());
        Calendar release = Calendar.getInstance();
        release.add(Calendar.DAY_OF_MONTH, 9);
        if (release.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            calendar.findViewById(R.id.calendar_view_next_month_button).performClick();
        }
        runUntil(() -> false, Duration.ofSeconds(1));
        tapDay(grid, release.get(Calendar.DAY_OF_MONTH));
        assertTrue(runUntil(() -> textsOf(pager).contains("Summer Relay"), Duration.ofSeconds(5)));
        runUntil(() -> false, Duration.ofSeconds(2));
        print(calendar, 2);
        assertEquals(View.GONE, calendar.findViewById(R.id.empty).getVisibility());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void theEasterEggsScrollTheCreditsAndMarkThePage() throws Exception {
        Activity act1 = open(new Intent(RuntimeEnvironment.getApplication(), EasterEggsActivity.class), 3);
        View strip = act1.findViewById(R.id.easter_eggs_1_sc_scroll_view);
        // the strip moves on by itself, from the greeting a screen wide to the credits after it
        assertTrue(runUntil(() -> strip.getScrollX() > strip.getWidth(), Duration.ofSeconds(10)));
        print(act1, 4);
        // the greeting leads to the next acts, a page each, the indicator below marking the page
        act1.findViewById(R.id.easter_eggs_hi).performClick();
        Activity pages = open(runUntilNextScreen(Duration.ofSeconds(2)), 5);
        ViewPager pager = (ViewPager) pages.findViewById(R.id.easter_eggs_vp_pager);
        ImageView indicator = (ImageView) pages.findViewById(R.id.easter_eggs_vp_page_indicator);
        assertTrue(indicator.getWidth() > 0 && indicator.getHeight() > 0);
        Drawable first = indicator.getDrawable().getCurrent();
        touch(pages, pager, new int[] {pager.getWidth() - 20, pager.getWidth() / 2, 20}, pager.getHeight() / 2);
        runUntil(() -> false, Duration.ofSeconds(1));
        print(pages, 6);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, indicator.getDrawable().getLevel());
        assertNotSame(first, indicator.getDrawable().getCurrent());
    }

    @Test
    public void theFormSendsItsThreeFields() throws Exception {
        Activity form = open(new Intent(RuntimeEnvironment.getApplication(), SubmitInfoActivity.class), 1);
        View submit = form.findViewById(R.id.divbg_btn_yaduima);
        assertFalse(submit.isEnabled());
        ((EditText) form.findViewById(R.id.fillTicketInformation_et1)).setText("Lin Wei");
        ((EditText) form.findViewById(R.id.fillTicketInformation_et2)).setText("13800000001");
        assertFalse(submit.isEnabled());
        ((EditText) form.findViewById(R.id.fillTicketInformation_et3)).setText("GB7001-3582-0415");
        assertTrue(submit.isEnabled());
        print(form, 2);
        submit.performClick();
        assertTrue(runUntil(form::isFinishing, Duration.ofSeconds(10)));
        assertEquals("Received, number 1", ShadowToast.getTextOfLatestToast());
    }
}
