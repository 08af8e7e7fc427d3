/*
 * Drives the order-confirmation screen under Robolectric against a local server started once for
 * the class. The helpers reuse SeatSelectionActivityTest to log in, tap seats 9 and 10 of one row
 * and reach the confirm screen, and confirmedOrder presses confirm until the pay button appears.
 * payWith and scanCard open the coupon screen from there and hand each child screen's result back
 * to its parent with receiveResult. They then read the price as the digits of the pay button's
 * label. Each test locks its own row, 0 to 4, and the @After destroys the cinema screens that
 * opening seats leaves behind.
 */
package com.tencent.movieticket.business.pay;

import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.print;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.pay.coupon.BonusActivity;
import com.tencent.movieticket.pay.coupon.BonusAdapter;
import com.tencent.movieticket.pay.coupon.model.Discount;
import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.tencent.movieticket.pay.coupon.model.PointCard;
import com.tencent.movieticket.business.seat.SeatSelectionActivityTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import localserver.LocalServer;

/** Order confirmation and payment: the phone number, the seat lock running out, the coupons chosen. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, so all tests in the class share one server and the orders it
        // keeps.
        LocalServer.start();
    }

    @After
    public void closeCinemaScreens() {
        // Destroys the cinema detail screens that openSeats opened; while they stay alive,
        // LoginManager still holds them as listeners and later logins would act on them.
        SeatSelectionActivityTest.closeDetails();
    }

    @Test
    public void aWrongPhoneNumberAndAnExpiredLockStopThePayment() throws Exception {
        // Logs in with a different account from the helpers and takes row 0, which no other test
        // here uses.
        Activity seats = SeatSelectionActivityTest.openSeats("13800000002", "pass2017");
        // Taps are (column, row) pairs, so this takes columns 9 and 10 of the first row.
        SeatSelectionActivityTest.tap(seats, 9, 0, 10, 0);
        SeatSelectionActivityTest.press(seats, R.id.btn_select_ok);
        Activity confirm = open(runUntilNextScreen(Duration.ofSeconds(5)), 3);
        // The phone field is filled in from the logged-in account, which the next assertion
        // checks.
        assertTrue(runUntil(() -> confirm.findViewById(R.id.et_phone) != null, Duration.ofSeconds(5)));
        EditText phone = (EditText) confirm.findViewById(R.id.et_phone);
        assertEquals("13800000002", phone.getText().toString());

        // Seven digits are refused: the click only shows the invalid-number toast and never
        // reaches the payment step.
        phone.setText("1380000");
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertEquals(confirm.getString(R.string.prompt_mobile_invalid), ShadowToast.getTextOfLatestToast());
        // The condition is never true, so this just runs the loopers for the full half second
        // before checking that no pay button appeared.
        runUntil(() -> false, Duration.ofMillis(500));
        assertNull(confirm.findViewById(R.id.pay_button));

        // the seats stay locked for 15 minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals(confirm.getString(R.string.timer_text, "00", "00"), ((TextView) confirm.findViewById(R.id.tyy_tip)).getText().toString());
        assertEquals(confirm.getString(R.string.lock_time_out), ShadowToast.getTextOfLatestToast());
        phone.setText("13800000002");
        // Clearing the toasts makes the next assertion prove that the click itself raised the
        // timeout toast, not the one shown when the timer ran out.
        ShadowToast.reset();
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertEquals(confirm.getString(R.string.lock_time_out), ShadowToast.getTextOfLatestToast());
        runUntil(() -> false, Duration.ofMillis(500));
        assertNull(confirm.findViewById(R.id.pay_button));
        // leaving asks nothing once the lock is gone
        confirm.onBackPressed();
        // With the lock expired, back finishes the screen at once without a confirmation dialog.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void anotherCouponOrNoneChangesThePriceToPay() throws Exception {
        Activity confirm = confirmedOrder(1);
        TextView pay = (TextView) confirm.findViewById(R.id.pay_button);
        // Two seats at 45 with the 15 yuan voucher applied by default: 90 - 15 = 75.
        assertEquals(confirm.getString(R.string.order_payment_fragment_get_string_text_2, "75"), pay.getText().toString());

        // the coupons: the voucher (chosen) and "10 off any film"; swap them, then take none
        assertEquals(75 + 15 - 10, payWith(confirm, "15 yuan film voucher", "10 off any film"));
        // The coupon screen keeps the earlier choice, so tapping "10 off any film" again unchecks
        // it and leaves no coupon: the full 90.
        assertEquals(90, payWith(confirm, "10 off any film"));
    }

    @Test
    public void aScannedPointCardPaysWithItsBalanceAndAnUnknownOneIsRefused() throws Exception {
        Activity confirm = confirmedOrder(2);

        // An unknown card is refused with a toast and the price stays at the voucher's 75.
        assertEquals(75, scanCard(confirm, "PC99999999"));
        assertEquals(confirm.getString(R.string.request_fail_card_useless), ShadowToast.getTextOfLatestToast());
        // the card has 30 yuan left: it takes the place of the voucher
        assertEquals(90 - 30, scanCard(confirm, "PC17000101"));
    }

    @Test
    public void aSnackChosenIsCountedOnceBackFromThePaymentStep() throws Exception {
        Activity confirm = orderScreen(3);
        rowWith(confirm.findViewById(R.id.snack_container), "Popcorn and cola").performClick();
        // The snack is chosen before confirming: 90 + 29 = 119.
        assertEquals(confirm.getString(R.string.pay_amount_text, "119"), textsOf(confirm.findViewById(R.id.total_price)));

        confirm.findViewById(R.id.btn_confirm).performClick();
        assertTrue(runUntil(() -> confirm.findViewById(R.id.pay_button) != null, Duration.ofSeconds(3)));
        // back to the order: its screen is built again, with the snack still chosen
        confirm.onBackPressed();
        // Back from the payment step rebuilds the order view, so the pay button disappears, and
        // the total must still include the snack exactly once.
        assertTrue(runUntil(() -> confirm.findViewById(R.id.pay_button) == null, Duration.ofSeconds(3)));
        assertEquals(confirm.getString(R.string.pay_amount_text, "119"), textsOf(confirm.findViewById(R.id.total_price)));
    }

    @Test
    public void theCouponScreenTurnedStillListsTheCoupons() throws Exception {
        Activity confirm = confirmedOrder(4);
        confirm.findViewById(R.id.case_notify_activity).performClick();
        // Built through a controller rather than open so that recreate can run the screen through
        // a configuration change.
        ActivityController<BonusActivity> coupons = Robolectric.buildActivity(BonusActivity.class, runUntilNextScreen(Duration.ofSeconds(2))).setup();
        coupons.recreate();
        assertTrue(textsOf(coupons.get().findViewById(R.id.lv_coupon)).contains("15 yuan film voucher"));
    }

    @Test
    public void aCouponRowReusedForADiscountShowsNoPointCardAmount() {
        PointCard card = new PointCard();
        // The card's row shows an amount; the reused row must not carry it over to the discount.
        card.setLeftAmount(1250);
        BonusAdapter adapter = new BonusAdapter(RuntimeEnvironment.getApplication(), null, List.<ICoupon>of(card, new Discount()));
        ViewGroup list = new FrameLayout(RuntimeEnvironment.getApplication());
        // The row built for position 0 (the point card) is passed back as convertView for position
        // 1 (the discount), which forces the adapter to reuse it.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.item_price)).getText().toString());
    }

    /** Seats 9 and 10 of the given row locked and confirmed: the order screen with its pay button. */
    static Activity confirmedOrder(int row) throws Exception {
        Activity confirm = orderScreen(row);
        confirm.findViewById(R.id.btn_confirm).performClick();
        // Confirming sends a request, so the pay button appears only after the loopers have run
        // for a while; three seconds is the limit.
        assertTrue(runUntil(() -> confirm.findViewById(R.id.pay_button) != null, Duration.ofSeconds(3)));
        print(confirm, 6);
        return confirm;
    }

    /** Seats 9 and 10 of the given row locked: the order screen before its confirmation. */
    static Activity orderScreen(int row) throws Exception {
        Activity seats = SeatSelectionActivityTest.openSeats("13800000001", "abc123");
        SeatSelectionActivityTest.tap(seats, 9, row, 10, row);
        SeatSelectionActivityTest.press(seats, R.id.btn_select_ok);
        // Waits up to five seconds for the screen that the seat confirmation started, then builds
        // it.
        Activity confirm = open(runUntilNextScreen(Duration.ofSeconds(5)), 3);
        assertTrue(runUntil(() -> confirm.findViewById(R.id.btn_confirm) != null, Duration.ofSeconds(5)));
        return confirm;
    }

    /** Coupons, add a card, scan: the camera reads the card's code; the price then asked. */
    static int scanCard(Activity confirm, String code) throws Exception {
        confirm.findViewById(R.id.case_notify_activity).performClick();
        Intent start = runUntilNextScreen(Duration.ofSeconds(2));
        // The coupon screen, started by tapping the coupon entry on the confirm screen.
        Activity coupons = open(start, 4);
        coupons.findViewById(R.id.rl_add_card).performClick();
        Intent addStart = runUntilNextScreen(Duration.ofSeconds(2));
        Activity add = open(addStart, 5);
        add.findViewById(R.id.scan_layout).performClick();
        Intent scan = runUntilNextScreen(Duration.ofSeconds(2));
        // The scanner's answer goes to the add-card screen as a URL whose fcode parameter holds
        // the card code.
        shadowOf(add).receiveResult(scan, 4096, new Intent().putExtra(":scan", "http://card.example/scan?fcode=" + code));
        // Results go back up the chain in order (add card → coupons → confirm), because each
        // parent's result exists only once its child's result has been handled.
        shadowOf(coupons).receiveResult(addStart, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        shadowOf(confirm).receiveResult(start, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // Gives the confirm screen a second of looper time to ask the server for the new price
        // before the label is read.
        runUntil(() -> false, Duration.ofSeconds(1));
        String text = ((TextView) confirm.findViewById(R.id.pay_button)).getText().toString();
        // Strips every non-digit, so a label carrying the price 60 parses to 60.
        return Integer.parseInt(text.replaceAll("[^0-9]", ""));
    }

    /** On the coupon screen, taps the check of each named coupon and goes back; the price then asked. */
    static int payWith(Activity confirm, String... taps) throws Exception {
        confirm.findViewById(R.id.case_notify_activity).performClick();
        Intent start = runUntilNextScreen(Duration.ofSeconds(2));
        Activity coupons = open(start, 4);
        for (String name : taps) {
            // Each tap toggles the named coupon's check, so taps add to whatever the confirm
            // screen had already chosen.
            View row = rowWith(coupons.findViewById(R.id.lv_coupon), name);
            row.findViewById(R.id.item_check).performClick();
        }
        // Finishing sets the screen's result; it is then delivered by hand because Robolectric
        // does not route it back to the caller.
        coupons.finish();
        shadowOf(confirm).receiveResult(start, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        runUntil(() -> false, Duration.ofMillis(300));
        String text = ((TextView) confirm.findViewById(R.id.pay_button)).getText().toString();
        return Integer.parseInt(text.replaceAll("[^0-9]", ""));
    }

    static View rowWith(View list, String text) {
        // Only direct children are searched, so list must be a ViewGroup whose rows each hold
        // their texts.
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (textsOf(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        // Lists every text of the list in the message, so a renamed coupon shows what was there
        // instead.
        throw new AssertionError("no coupon " + text + " in " + textsOf(list));
    }
}
