/*
 * Opens GroupBuyDetailActivity directly by an explicit intent and walks from the loaded offer to
 * its order form. offer() builds the intent with a group id and the fixed cinema id 3001.
 * orderForm() also waits for the loading view to go, then taps happy_event; the next screen
 * started is the form. The tests log in first so the form's mobile field is filled. They check the
 * title, price and totals, the count an offer starts at, the payment outcome, and the error view
 * for a group id the server does not know.
 */
package com.tencent.movieticket.business.groupbuy;

import static com.tencent.movieticket.AppStart.logIn;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.print;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.movieticket.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;

/**
 * A group-buy offer (business.groupbuy), opened with the group and cinema ids its screen reads (nothing
 * current starts it), and its order form.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /**
     * The screen reads both extras under these exact keys; every offer in these tests is shown for
     * cinema 3001.
     */
    private static Activity offer(String groupId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupBuyDetailActivity.class);
        intent.putExtra("KEY_GROUP_ID", groupId);
        intent.putExtra("KEY_CINEMA_ID", "3001");
        return open(intent, 1);
    }

    /** The offer's order form, opened from the offer as a user does once it has loaded. */
    private static Activity orderForm(String groupId) throws Exception {
        Activity detail = offer(groupId);
        // happy_event is tapped only once loading_view is GONE, that is, once the offer has
        // loaded.
        assertTrue(runUntil(() -> detail.findViewById(R.id.loading_view).getVisibility() == View.GONE, Duration.ofSeconds(5)));
        detail.findViewById(R.id.happy_event).performClick();
        return open(runUntilNextScreen(Duration.ofSeconds(5)), 3);
    }

    @Test
    public void theOfferLeadsToItsOrderFormWhereTheCountSetsTheTotal() throws Exception {
        // Logging in fills the form's mobile field with this number, as checked below.
        logIn("13800000002", "pass2017");
        Activity detail = offer("7001");
        assertTrue(runUntil(() -> detail.findViewById(R.id.loading_view).getVisibility() == View.GONE, Duration.ofSeconds(5)));
        assertEquals("Weekend pair: two 2D tickets", ((TextView) detail.findViewById(R.id.groupon_title)).getText().toString());
        assertEquals("69.9", ((TextView) detail.findViewById(R.id.groupon_price)).getText().toString());
        print(detail, 2);

        detail.findViewById(R.id.happy_event).performClick();
        Activity form = open(runUntilNextScreen(Duration.ofSeconds(5)), 3);
        TextView total = (TextView) form.findViewById(R.id.total_price);
        assertEquals("13800000002", ((EditText) form.findViewById(R.id.input_mobile)).getText().toString());
        assertEquals(form.getString(R.string.money, "69.9"), total.getText().toString());
        // One tap on increase_ticket takes the count from 1 to 2 and the total from 69.9 to 2 ×
        // 69.9 = 139.8.
        form.findViewById(R.id.increase_ticket).performClick();
        assertEquals(form.getString(R.string.money, "139.8"), total.getText().toString());
        assertEquals("2", ((TextView) form.findViewById(R.id.ticket_count)).getText().toString());

        ((EditText) form.findViewById(R.id.input_mobile)).setText("1380000");
        form.findViewById(R.id.pay_immediately).performClick();
        assertEquals(form.getString(R.string.ticket_exchange_order_input_mobile), ShadowToast.getTextOfLatestToast());
        print(form, 4);
    }

    @Test
    public void anOfferSoldByTwoStartsItsTotalAtTwoTickets() throws Exception {
        logIn("13800000002", "pass2017");
        Activity form = orderForm("7002");
        // Offer 7002 opens its form with a count of 2, and the total of 150 covers those two
        // tickets rather than one.
        assertEquals("2", ((TextView) form.findViewById(R.id.ticket_count)).getText().toString());
        assertEquals(form.getString(R.string.money, "150"), ((TextView) form.findViewById(R.id.total_price)).getText().toString());
    }

    @Test
    public void aConfirmedOrderGoesOnToThePayment() throws Exception {
        logIn("13800000002", "pass2017");
        Activity form = orderForm("7001");
        form.findViewById(R.id.pay_immediately).performClick();
        // The order goes through the server first, so the test waits for any toast before checking
        // which one it is.
        assertTrue(runUntil(() -> ShadowToast.getTextOfLatestToast() != null, Duration.ofSeconds(5)));
        assertEquals(form.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownOfferShowsTheRetryView() throws Exception {
        // No login is needed here: group 7999 fails to load, and errorLayout shows net_error.
        Activity detail = offer("7999");
        assertTrue(runUntil(() -> detail.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE, Duration.ofSeconds(5)));
        assertTrue(textsOf(detail.findViewById(R.id.errorLayout)).contains(detail.getString(R.string.net_error)));
    }
}
