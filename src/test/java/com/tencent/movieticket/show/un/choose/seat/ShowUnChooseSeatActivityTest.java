/*
 * Walks a logged-in user from the detail of a show without seats, opened by its online id, to the
 * show's ticket screen. It checks that screen's dates, sessions, price chips, count and total,
 * then the payment screen that the confirm button leads to. openTickets and choosePrice are public
 * and static, so code outside this class can call them. The tests read the count and total through
 * state(), which joins them with " | ": a count of 2 at price 280 reads "2 | 560".
 */
package com.tencent.movieticket.show.un.choose.seat;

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
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.activity.ShowDetailActivity;
import com.tencent.movieticket.show.activity.ShowOrderPayMentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServer;

/** Shows without seats: a day, a session's price and a count, then order payment. */
@RunWith(RobolectricTestRunner.class)
public class ShowUnChooseSeatActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** The way of a user logged in with the account from the detail of "Laugh Out Loud Night" (no seats) to its tickets. */
    public static Activity openTickets(String phone, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The login comes before the detail opens, so the screens after it are opened as this
        // user.
        AppStart.logIn(phone, password);
        // launch starts the detail from the application context; Robolectric records that start,
        // and getNextStartedActivity hands back the intent from which the activity is built.
        ShowDetailActivity.launch(app, "18002");
        Activity detail = open(shadowOf(app).getNextStartedActivity(), 1);
        detail.findViewById(R.id.buy_btn).performClick();
        Activity tickets = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        // The result is not asserted: if the chip text does not appear within five seconds, the
        // callers' own checks on the session list fail instead.
        runUntil(() -> textsOf(tickets.findViewById(R.id.list_sessions)).contains("Front 280"), Duration.ofSeconds(5));
        return tickets;
    }

    /** Taps the price chip with this label in the open session, e.g. "Front 280". */
    public static void choosePrice(Activity tickets, String label) {
        // clickText reports whether it found and clicked the label, and the label itself serves as
        // the failure message.
        assertTrue(label, clickText(tickets.findViewById(R.id.list_sessions), label));
    }

    private static String state(Activity tickets) {
        // With no price chosen the total text is empty, and the result reads like "1 | ".
        return ((TextView) tickets.findViewById(R.id.et_number)).getText() + " | "
                + ((TextView) tickets.findViewById(R.id.tv_all_price)).getText();
    }

    @Test
    public void aPriceAndACountGoToOrderPayment() throws Exception {
        Activity tickets = openTickets("13800000001", "abc123");
        String days = textsOf(tickets.findViewById(R.id.layout_show_dates));
        // Two date buttons are expected, three and ten days from today in MM-dd form, each
        // followed by one run of non-space characters.
        assertTrue(days, days.matches(AppStart.day(3, "MM-dd") + " \\S+ \\| " + AppStart.day(10, "MM-dd") + " \\S+"));
        // The session list opens on the first date's 20:00 session, with its two prices in this
        // order.
        assertTrue(textsOf(tickets.findViewById(R.id.list_sessions)).startsWith(AppStart.day(3, "yyyy-MM-dd") + " 20:00 | Front 280 | Back 120"));
        // Confirm stays disabled until a price is chosen.
        assertFalse(tickets.findViewById(R.id.bt_select_ok).isEnabled());
        choosePrice(tickets, "Front 280");
        // Choosing a price sets the count to 2, so the total is 2 x 280 = 560.
        assertEquals("2 | 560", state(tickets));
        // The limit line is the string resource filled in with 6, the count at which the next test
        // finds the plus button disabled.
        assertEquals(tickets.getString(R.string.show_un_choose_buy_limit, 6), ((TextView) tickets.findViewById(R.id.tv_limit_num)).getText().toString());

        tickets.findViewById(R.id.bt_select_ok).performClick();
        Activity pay = open(runUntilNextScreen(Duration.ofSeconds(5)), 3);
        assertEquals(ShowOrderPayMentActivity.class, pay.getClass());
        String texts = textsOf(pay.getWindow().getDecorView());
        // Show, venue, session date and time, and "Front x 2" must appear in this order, joined by
        // textsOf's separators.
        assertTrue(texts, texts.contains("Laugh Out Loud Night | Corner Theatre | " + AppStart.day(3, "yyyy-MM-dd") + " 20:00 | Front x 2"));
        // The total label is followed directly by the amount 560.
        assertTrue(texts, texts.contains(pay.getString(R.string.total_amount_text) + "560"));
    }

    @Test
    public void theCountStaysWithinTheOrderLimitAndTheTotalFollowsIt() throws Exception {
        Activity tickets = openTickets("13800000001", "abc123");
        View minus = tickets.findViewById(R.id.ll_number_minus);
        View plus = tickets.findViewById(R.id.ll_number_add);
        choosePrice(tickets, "Front 280");
        // From 2, five taps would reach 7, but the count stops at 6, so the total is 6 x 280 =
        // 1680 and plus is then disabled.
        for (int i = 0; i < 5; i++) {
            plus.performClick();
        }
        assertEquals("6 | 1680", state(tickets));
        assertFalse(plus.isEnabled());
        // From 6, six taps would reach 0, but the count stops at 1, so the total is 280 and minus
        // is then disabled.
        for (int i = 0; i < 6; i++) {
            minus.performClick();
        }
        assertEquals("1 | 280", state(tickets));
        assertFalse(minus.isEnabled());
        // Another price starts again at two tickets, at its own price.
        choosePrice(tickets, "Back 120");
        assertEquals("2 | 240", state(tickets));
        // Another day drops the chosen price.
        ((ViewGroup) tickets.findViewById(R.id.layout_show_dates)).getChildAt(1).performClick();
        // After the other date is tapped the count falls to 1, the total is empty and confirm is
        // disabled again.
        assertEquals("1 | ", state(tickets));
        assertFalse(tickets.findViewById(R.id.bt_select_ok).isEnabled());
    }
}
