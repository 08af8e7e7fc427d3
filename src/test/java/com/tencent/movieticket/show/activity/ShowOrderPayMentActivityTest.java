/*
 * Checks the show ticket payment screen under Robolectric, reached from the no-seat ticket screen.
 * openPayment chooses two Front tickets, confirms them and selects the pay option; payFor taps pay
 * and tells whether the retry panel turned visible, which marks a made order. The order list tests
 * in the same package reuse both. The tests cover the mobile number check and an expired
 * countdown, a coupon confirmed or cancelled, back pressed with the coupon panel open, and express
 * delivery that needs an address. That address is added on the address screen and handed back as
 * an activity result.
 */
package com.tencent.movieticket.show.activity;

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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.show.un.choose.seat.ShowUnChooseSeatActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;

/** Order payment of show tickets: the checks before an order is made, coupons and the final price. */
@RunWith(RobolectricTestRunner.class)
public class ShowOrderPayMentActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** Two Front tickets (2 x 280) of "Laugh Out Loud Night" on the payment screen of the account's user. */
    static Activity openPayment(String phone, String password) throws Exception {
        Activity tickets = ShowUnChooseSeatActivityTest.openTickets(phone, password);
        ShowUnChooseSeatActivityTest.choosePrice(tickets, "Front 280");
        tickets.findViewById(R.id.bt_select_ok).performClick();
        // Up to five seconds are allowed for the payment screen to start; it is the third screen
        // opened.
        Activity pay = open(runUntilNextScreen(Duration.ofSeconds(5)), 3);
        // The pay option is picked by its resource label, so payFor always starts with a chosen
        // method.
        clickText(pay.getWindow().getDecorView(), pay.getString(R.string.pay_by_alipay));
        return pay;
    }

    /** Taps pay; true when an order was made (the pay stand-in answers unpaid and the retry panel shows). */
    static boolean payFor(Activity pay, int seconds) throws Exception {
        // The panel is looked up after the tap; false after the timeout means no order was made,
        // which the tests read together with the latest toast.
        pay.findViewById(R.id.case_report_pay_click).performClick();
        View retry = pay.findViewById(R.id.dialog_layout);
        return runUntil(() -> retry.getVisibility() == View.VISIBLE, Duration.ofSeconds(seconds));
    }

    private static String text(Activity screen, int id) {
        // The view of that id must be a TextView, or the cast throws ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void noOrderIsMadeWithAWrongMobileNumberOrAfterTheTimeIsUp() throws Exception {
        Activity pay = openPayment("13800000001", "abc123");
        EditText mobile = (EditText) pay.findViewById(R.id.code_mobile_input);
        // The mobile field starts filled with the logged-in account's number.
        assertEquals("13800000001", mobile.getText().toString());
        // Dropping the last digit leaves ten digits, which blocks the order and shows the
        // wrong-number toast.
        mobile.setText("1380000000");
        ShadowToast.reset();
        assertFalse(payFor(pay, 2));
        assertEquals(pay.getString(R.string.show_order_pay_ment_activity_show_text_6), ShadowToast.getTextOfLatestToast());
        // That check also shows a dialog; it is dismissed so later steps do not find it as the
        // latest dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The number is restored, so after the time runs out only the time can block the order.
        mobile.setText("13800000001");
        // Fifteen minutes of looper time bring the countdown to 00:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals(pay.getString(R.string.timer_text, "00", "00"), text(pay, R.id.timer_text));
        ShadowToast.reset();
        assertFalse(payFor(pay, 2));
        // Once the time is up, pay shows a different toast and again makes no order.
        assertEquals(pay.getString(R.string.show_order_pay_ment_activity_string_3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChosenCouponLowersTheFinalPriceAndTheOrder() throws Exception {
        Activity pay = openPayment("13800000001", "abc123");
        pay.findViewById(R.id.case_show_panel).performClick();
        ListView coupons = (ListView) pay.findViewById(R.id.coupon_list);
        // One second of looper time lets the coupon list fill before its first child is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        coupons.performItemClick(coupons.getChildAt(0), 0, 0);
        pay.findViewById(R.id.btn_confirm).performClick();
        // 560 for the two tickets less the first coupon gives 530.0, so that coupon takes off 30.
        assertEquals(pay.getString(R.string.final_price_text, "530.0"), text(pay, R.id.final_price_text));

        assertTrue(payFor(pay, 5));
        // The order made with the coupon shows 530 in the order list row.
        pay.findViewById(R.id.case_log_error).performClick();
        Activity orders = open(runUntilNextScreen(Duration.ofSeconds(2)), 4);
        ListView list = (ListView) orders.findViewById(R.id.show_order_list);
        runUntil(() -> list.getChildCount() > 0, Duration.ofSeconds(5));
        String row = textsOf(list.getChildAt(0));
        assertTrue(row, row.startsWith("Laugh Out Loud Night | Corner Theatre | 2张  ￥530"));
    }

    @Test
    public void backWithTheCouponPanelOpenKeepsTheCountdown() throws Exception {
        Activity pay = openPayment("13800000001", "abc123");
        pay.findViewById(R.id.case_show_panel).performClick();
        // Back with the panel open leaves the screen running instead of finishing it.
        pay.findViewById(R.id.film_detail_activity_back_button).performClick();
        assertFalse(pay.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        // The countdown has kept running and reaches 00:00 after fifteen minutes.
        assertEquals(pay.getString(R.string.timer_text, "00", "00"), text(pay, R.id.timer_text));
    }

    @Test
    public void aCouponChosenThenCancelledLeavesThePrice() throws Exception {
        Activity pay = openPayment("13800000001", "abc123");
        // The price is read before the coupon panel opens, so it can be compared after the cancel.
        String price = text(pay, R.id.final_price_text);
        pay.findViewById(R.id.case_show_panel).performClick();
        ListView coupons = (ListView) pay.findViewById(R.id.coupon_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        coupons.performItemClick(coupons.getChildAt(0), 0, 0);
        // Cancel drops the coupon tapped in the list, so the final price is unchanged.
        pay.findViewById(R.id.btn_cancel).performClick();
        assertEquals(price, text(pay, R.id.final_price_text));
    }

    @Test
    public void expressDeliveryWaitsForAnAddressAddedFromThePayment() throws Exception {
        // A second account, whose payment screen has no express address yet, as the first payFor
        // here shows.
        Activity pay = openPayment("13800000002", "pass2017");
        // Choosing express delivery shows the express layout.
        pay.findViewById(R.id.show_order_pay_ment_activity_case_report_delivery_type).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.express_layout).getVisibility());
        ShadowToast.reset();
        assertFalse(payFor(pay, 2));
        // Without an address no order is made and the toast asks for one.
        assertEquals(pay.getString(R.string.show_order_pay_ment_activity_show_text), ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.show_order_pay_ment_activity_case_report_address_click).performClick();
        // The address screen is started for a result; its intent is kept so the result can be
        // routed back with it.
        Intent addIntent = shadowOf(pay).getNextStartedActivityForResult().intent;
        Activity add = open(addIntent, 4);
        ShowDeliveryAddressActivityTest.typeAddress(add, "Wang Fang", "13800000002", "8 River Road");
        add.findViewById(R.id.submit).performClick();
        // Submit finishes the address screen once the address is saved; the wait allows five
        // seconds.
        assertTrue(runUntil(add::isFinishing, Duration.ofSeconds(5)));
        // Robolectric does not return the result by itself, so receiveResult passes the address
        // screen's code and intent back to the payment screen.
        shadowOf(pay).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(pay.getString(R.string.receiver_name_text) + "Wang Fang", text(pay, R.id.receiver_name_text));
        // The address line joins province, city, district and street with no separator.
        assertEquals(pay.getString(R.string.address_info_text) + "BeijingBeijingDongcheng8 River Road", text(pay, R.id.address_info_text));
        // With an address in place the order is made.
        assertTrue(payFor(pay, 5));
    }
}
