/*
 * Covers a film's cinemas by day and a cinema's detail, plus two small unit checks: a snack with
 * nested discount goods info serializes, and a showtime with no card price shows only its price.
 * The day flow picks the last day tab of the film's cinemas, takes the pager's page on screen,
 * clicks a cinema and builds its detail from the captured intent. The detail is checked for that
 * day's schedule and for the selected date tab, which is found through tabsOf. Activities built
 * through controllers are paused, stopped and destroyed at the end of their tests.
 */
package com.tencent.movieticket.cinema.detail;

import static com.tencent.movieticket.AppStart.clickText;
import static com.tencent.movieticket.AppStart.logIn;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.press;
import static com.tencent.movieticket.AppStart.pressText;
import static com.tencent.movieticket.AppStart.print;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.cinema.model.FilmDailySchedule;
import com.tencent.movieticket.cinema.model.Snack;
import com.tencent.movieticket.utils.system.DateUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import localserver.LocalServer;

/** A film's cinemas by day, and the cinema detail with the schedules of the chosen day. */
@RunWith(RobolectricTestRunner.class)
public class CinemaDetailActivityTest {

    /**
     * Starts the local server once, before the class's tests.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** The page of the pager that is on screen. */
    static View currentPage(ViewPager pager) {
        // Asks the adapter for the item at the current position, casts it to a support Fragment
        // and returns that fragment's view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    @Test
    public void aSnackWhoseDiscountHasGoodsInfoIsSerialized() throws Exception {
        Snack.DiscountBean discount = new Snack.DiscountBean();
        discount.setGdsInfo(new Snack.DiscountBean.GdsInfoBean());
        Snack snack = new Snack();
        snack.setDiscount(discount);
        // writeObject throws NotSerializableException if any object it reaches is not
        // serializable, so the test passes only if the snack, its discount and the goods info all
        // are; the bytes are thrown away.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(snack);
    }

    @Test
    public void aShowtimeWithoutACardPriceShowsItsPrice() throws Exception {
        // Only showPri is set, so the schedule has no card price.
        FilmDailySchedule schedule = new FilmDailySchedule();
        schedule.showPri = "35";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CinemaMovieScheAdapter adapter = new CinemaMovieScheAdapter(activity);
        adapter.setSchedules(java.util.Collections.singletonList(schedule));
        // Builds the row with no recycled view and a throwaway ListView as its parent.
        View row = adapter.getView(0, null, new android.widget.ListView(activity));
        // the price is shown, and no struck-through card price beside it
        String price = ((TextView) row.findViewById(R.id.text_price)).getText().toString();
        assertTrue(price, price.contains("35"));
        assertEquals(View.GONE, row.findViewById(R.id.original_price_text).getVisibility());
    }

    @Test
    public void aCinemaChosenForAFilmOnADayOpensOnThatDaysSchedules() throws Exception {
        // Opens the cinemas of film 1002, "Iron Orbit", with a plain built Activity as the
        // context.
        FilmCinemasActivity.startWithFilm(Robolectric.buildActivity(Activity.class).setup().get(), "Iron Orbit", "1002");
        Activity cinemas = open(runUntilNextScreen(Duration.ofSeconds(5)), 1);
        ViewPager pager = (ViewPager) cinemas.findViewById(R.id.pager);
        // The day tabs are the children of the tab strip's first child.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) cinemas.findViewById(R.id.tabs)).getChildAt(0);
        // the last day: all of its showtimes are still ahead
        int last = tabs.getChildCount() - 1;
        tabs.getChildAt(last).performClick();
        // Waits until the pager has moved to the last day and that page lists its cinemas.
        assertTrue(runUntil(() -> pager.getCurrentItem() == last && textsOf(currentPage(pager)).contains("Haidian Film Center"),
                Duration.ofSeconds(5)));
        print(cinemas, 1);
        String day = textsOf(currentPage(pager));
        // the cinemas of the city that show the film, with its showtimes there
        assertTrue(day, day.matches(".*Riverside Cinema.*12:00.*16:40.*21:15.*Haidian Film Center.*13:00.*18:20.*"));
        assertFalse(day, day.contains("Old Town Pictures"));

        assertTrue(clickText(currentPage(pager), "Haidian Film Center"));
        Intent intent = runUntilNextScreen(Duration.ofSeconds(2));
        // Built through a controller with setup, so the activity is created and resumed and can be
        // destroyed at the end.
        ActivityController<CinemaDetailActivity> controller = Robolectric.buildActivity(CinemaDetailActivity.class, intent).setup();
        Activity detail = controller.get();
        View screen = detail.getWindow().getDecorView();
        assertTrue(runUntil(() -> textsOf(screen).contains("Hall 3"), Duration.ofSeconds(5)));
        print(detail, 2);
        String shown = textsOf(screen);
        // The detail shows the cinema, then the film, a showtime and its ¥50 price, in that order.
        assertTrue(shown, shown.matches(".*Haidian Film Center.*Iron Orbit.*13:00.*¥50.*"));

        // the selected day of the detail is the day chosen on the film's cinemas
        Calendar chosen = Calendar.getInstance();
        // The intent's date extra is read as yyyy-MM-dd.
        chosen.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(intent.getStringExtra(CinemaDetailActivity.KEY_DATE)));
        String selected = null;
        for (View tab : tabsOf(detail.findViewById(R.id.mv_date_switch))) {
            // Only selected tabs with some text count; if several match, the last one found is
            // kept.
            if (tab.isSelected() && textsOf(tab).length() > 0) {
                selected = ((TextView) tab.findViewById(R.id.sche_date_text)).getText().toString();
            }
        }
        // The selected tab's text must end with the chosen day as formatted by
        // DateUtil.formatCalendar with the argument 2.
        assertTrue(selected, selected.endsWith(DateUtil.formatCalendar(detail, chosen, 2)));
        controller.pause().stop().destroy(); // LoginManager keeps an open one as a login listener
    }

    @Test
    public void aSnackOrderKeepsItsTotalWhenItsScreenIsMadeAgain() throws Exception {
        logIn("13800000001", "abc123");
        // Opens Riverside Cinema's detail by id 3001 after the login, since the order is placed
        // under that account.
        CinemaDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "Riverside Cinema", "3001");
        ActivityController<CinemaDetailActivity> controller =
                Robolectric.buildActivity(CinemaDetailActivity.class, runUntilNextScreen(Duration.ofSeconds(5))).setup();
        Activity detail = controller.get();
        View entrance = detail.findViewById(R.id.snack_entrance);
        // The snack entrance is pressed only once it is shown and a hall from the schedules has
        // loaded.
        assertTrue(runUntil(() -> entrance.isShown() && textsOf(detail.getWindow().getDecorView()).contains("Hall"),
                Duration.ofSeconds(5)));
        press(detail, entrance);
        Activity snacks = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        pressText(snacks, "Popcorn and cola");
        press(snacks, snacks.findViewById(R.id.btn_snack_payment));
        ActivityController<SnackOrderPaymentActivity> payment =
                Robolectric.buildActivity(SnackOrderPaymentActivity.class, runUntilNextScreen(Duration.ofSeconds(2))).setup();
        // the screen is made again, as on a turn of the phone: the order's total stays
        payment.recreate();
        print(payment.get(), 3);
        // Read after recreate, so the total comes from the screen as it was made again; it must
        // still hold 29.0.
        String total = ((TextView) payment.get().findViewById(R.id.snack_total)).getText().toString();
        assertTrue(total, total.contains("29.0"));
        // Both controllers are torn down, the payment first and then the detail.
        payment.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    /** The day tabs of the date switch (the views holding a sche_date_text). */
    static java.util.List<View> tabsOf(View view) {
        java.util.List<View> tabs = new java.util.ArrayList<>();
        // A view counts as a tab when the date text is one of its direct children; findViewById
        // finds a match on a non-group view only when that view itself has the id, which the
        // second check rules out, so the cast is reached for groups.
        if (view.findViewById(R.id.sche_date_text) != null && view.getId() != R.id.sche_date_text
                && ((ViewGroup) view).indexOfChild(view.findViewById(R.id.sche_date_text)) >= 0) {
            tabs.add(view);
        } else if (view instanceof ViewGroup) {
            // A view that is not a tab is searched through its children; a tab's own children are
            // not searched, so tabs nested inside a tab are not collected.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tabs.addAll(tabsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return tabs;
    }
}
