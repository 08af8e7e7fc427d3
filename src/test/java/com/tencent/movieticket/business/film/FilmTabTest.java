package com.tencent.movieticket.business.film;

import static com.tencent.movieticket.AppStart.clickText;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.rowsOf;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.scrollToTop;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.trailer.TrailerActivity;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.utils.ui.AnimaUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import localserver.LocalServer;

/** The film tab of the main screen: films showing in the city and films coming soon. */
@RunWith(RobolectricTestRunner.class)
public class FilmTabTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** The main screen as the app opens it, once the showing list is filled. */
    static Activity openFilmTab() throws Exception {
        AnimaUtils.startMainPage(RuntimeEnvironment.getApplication(), -1);
        Activity main = open(runUntilNextScreen(Duration.ofSeconds(5)), 1);
        View showing = main.findViewById(R.id.slide_gallery_select);
        assertTrue(runUntil(() -> listed(showing).contains("Quiet Hours"), Duration.ofSeconds(5)));
        return main;
    }

    @Test
    public void showingAndComingSoonFilmsOpenTheirDetailAndCinemas() throws Exception {
        Activity main = openFilmTab();
        String showing = listed(main.findViewById(R.id.slide_gallery_select));
        // the Beijing films with showtimes, best score first; none of the coming ones
        assertTrue(showing, showing.matches(".*The Paper Fox.*9\\.0.*Harbor Lights.*8\\.6.*Iron Orbit.*7\\.9.*Quiet Hours.*7\\.2.*"));
        assertFalse(showing, showing.contains("Summer Relay"));

        // a finger on a film's row (its name) opens the film's detail
        tap(main, rowWith(main.findViewById(R.id.slide_gallery_select), "Iron Orbit").findViewById(R.id.txvw_movie_name));
        Intent tapped = runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(FilmDetailActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("1002", ((Film) tapped.getSerializableExtra(Film.KEY)).id);

        assertTrue(clickText(main.getWindow().getDecorView(), main.getString(R.string.coming_soon)));
        View coming = main.findViewById(R.id.slide_gallery_select_soon);
        assertTrue(runUntil(() -> listed(coming).contains("Glass Mountain"), Duration.ofSeconds(5)));
        assertTrue(listed(coming), listed(coming).matches(".*Summer Relay.*Glass Mountain.*"));
        // a coming film's poster, a picture a finger can find, opens its trailer (the rest of the row its detail)
        View poster = rowWith(coming, "Glass Mountain").findViewById(R.id.movies_poster);
        float finger = 40 * main.getResources().getDisplayMetrics().density;
        assertTrue(poster.getWidth() + "x" + poster.getHeight(), poster.getWidth() >= finger && poster.getHeight() >= finger);
        tap(main, poster);
        assertEquals(TrailerActivity.class.getName(), runUntilNextScreen(Duration.ofSeconds(2)).getComponent().getClassName());

        // a film's poster opens its trailer when it has one, else its detail; its buy button its cinemas
        View list = main.findViewById(R.id.slide_gallery_select);
        clickInRow(list, "Harbor Lights", R.id.imgvw_movie_poster);
        assertEquals(TrailerActivity.class.getName(), runUntilNextScreen(Duration.ofSeconds(2)).getComponent().getClassName());
        clickInRow(list, "Quiet Hours", R.id.imgvw_movie_poster);
        Intent detail = runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(FilmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", ((Film) detail.getSerializableExtra(Film.KEY)).id);
        clickInRow(list, "Harbor Lights", R.id.txvw_buy);
        Intent cinemas = runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(FilmCinemasActivity.class.getName(), cinemas.getComponent().getClassName());
    }

    @Test
    public void comingSoonMonthKeepsOnlyTheFilmsOfThatMonth() throws Exception {
        Activity main = openFilmTab();
        clickText(main.getWindow().getDecorView(), main.getString(R.string.coming_soon));
        View coming = main.findViewById(R.id.slide_gallery_select_soon);
        runUntil(() -> listed(coming).contains("Glass Mountain"), Duration.ofSeconds(5));
        // Summer Relay opens in 9 days, Glass Mountain in 24 (the server's data); the filter names months
        SimpleDateFormat month = new SimpleDateFormat("yyyy年M月", Locale.getDefault());
        String glassMonth = month.format(day(24));
        boolean sameMonth = glassMonth.equals(month.format(day(9)));
        clickText(main.findViewById(R.id.group_check_date), glassMonth); // a radio button: checked, no listener
        runUntil(() -> sameMonth || !listed(coming).contains("Summer Relay"), Duration.ofSeconds(2));
        String shown = listed(coming);
        assertTrue(shown, shown.contains("Glass Mountain"));
        assertEquals(shown, sameMonth, shown.contains("Summer Relay"));
    }

    static Date day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** Clicks the view with this id in the list row that shows the text. */
    static void clickInRow(View list, String text, int id) {
        rowWith(list, text).findViewById(id).performClick();
    }

    /** The texts of the list's rows, the list scrolled through as a user does. */
    static String listed(View list) {
        return String.join(" | ", rowsOf((AbsListView) list));
    }

    /** The list row that shows the text, the list scrolled from its top until the row is wholly on it. */
    static View rowWith(View view, String text) {
        AbsListView list = (AbsListView) view;
        scrollToTop(list);
        for (int scroll = 0; scroll < 50; scroll++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (textsOf(row).contains(text) && row.getTop() >= 0 && row.getBottom() <= list.getHeight()) {
                    return row;
                }
            }
            list.scrollListBy(Math.max(1, list.getHeight() / 3));
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no row with " + text + " in " + listed(list));
    }

    /**
     * A finger's tap at the middle of the view, sent through the screen's window, once the screen has drawn
     * a second of frames as a phone does (the tab pager slides to a page while it draws).
     */
    static void tap(Activity screen, View view) {
        View root = screen.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            root.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        AppStart.press(screen, view);
    }
}
