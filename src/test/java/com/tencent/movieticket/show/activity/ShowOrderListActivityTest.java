/*
 * Checks the show order list under Robolectric on an order each test makes for itself.
 * newUnpaidOrderRow uses the payment helpers of ShowOrderPayMentActivityTest to place an order
 * that stays unpaid, follows the retry panel's link to the order list and returns the first row,
 * so it counts on the newest order being listed first. One test pays again from the row and then
 * cancels it. The other moves the main looper fifteen minutes ahead and checks the row's timed-out
 * state.
 */
package com.tencent.movieticket.show.activity;

import static com.tencent.movieticket.AppStart.clickText;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.movieticket.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;

/** The show order list: an unpaid order's countdown, paying it again and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class ShowOrderListActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** Makes an unpaid order on the payment screen and follows the app to the order list; returns the new order's row. */
    private static View newUnpaidOrderRow() throws Exception {
        Activity pay = ShowOrderPayMentActivityTest.openPayment("13800000001", "abc123");
        // payFor is true only when the retry panel turned visible within five seconds, that is,
        // when an order exists.
        assertTrue(ShowOrderPayMentActivityTest.payFor(pay, 5));
        // The retry panel's link opens the order list as the fourth screen opened.
        pay.findViewById(R.id.case_log_error).performClick();
        Activity orders = open(runUntilNextScreen(Duration.ofSeconds(2)), 4);
        ListView list = (ListView) orders.findViewById(R.id.show_order_list);
        // Rows arrive after the list loads, so the test waits for a first child before taking it.
        runUntil(() -> list.getChildCount() > 0, Duration.ofSeconds(5));
        return list.getChildAt(0);
    }

    @Test
    public void anUnpaidOrderIsPaidAgainOrCancelledFromTheList() throws Exception {
        View row = newUnpaidOrderRow();
        // openPayment takes two tickets at 280 each, so the row shows 2 tickets and 560.
        assertTrue(textsOf(row), textsOf(row).startsWith("Laugh Out Loud Night | Corner Theatre | 2张  ￥560"));
        row.findViewById(R.id.show_order_item_pay).performClick();
        Dialog payDialog = ShadowDialog.getLatestDialog();
        // The pay option is chosen in the dialog by its resource label before submit.
        clickText(payDialog.getWindow().getDecorView(), payDialog.getContext().getString(R.string.pay_by_alipay));
        // The toast log is cleared so the wait below can only match a toast from this submit.
        ShadowToast.reset();
        payDialog.findViewById(R.id.btn_submit).performClick();
        // The pay stand-in answers unpaid.
        assertTrue(runUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(5)));
        // The order stays unpaid, so its cancel button is still VISIBLE.
        assertEquals(View.VISIBLE, row.findViewById(R.id.show_order_item_cancel).getVisibility());

        row.findViewById(R.id.show_order_item_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(textsOf(confirm.getWindow().getDecorView()).contains("确定要取消该订单吗？"));
        // The confirm dialog is answered by tapping its confirm text.
        clickText(confirm.getWindow().getDecorView(), "确定");
        View payLayout = row.findViewById(R.id.show_order_item_pay_layout);
        // After the cancel the row's pay layout goes GONE, while title, theatre and price stay the
        // same.
        assertTrue(runUntil(() -> payLayout.getVisibility() == View.GONE, Duration.ofSeconds(5)));
        assertTrue(textsOf(row), textsOf(row).startsWith("Laugh Out Loud Night | Corner Theatre | 2张  ￥560"));
    }

    @Test
    public void theRowTurnsGreyWhenThePayTimeRunsOut() throws Exception {
        View row = newUnpaidOrderRow();
        TextView payButton = (TextView) row.findViewById(R.id.show_order_item_pay);
        // The pay button ends in a m:ss countdown with 14 or 15 minutes, as the order was only
        // just made.
        assertTrue(payButton.getText().toString(), payButton.getText().toString().matches(".* 1[45]:\\d\\d"));
        // idleFor moves the main looper's clock fifteen minutes ahead and runs the countdown's
        // delayed updates until time runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals(row.getContext().getString(R.string.show_order_timeout_cancel), payButton.getText().toString());
        // The cancel button turns INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.show_order_item_cancel).getVisibility());
    }
}
