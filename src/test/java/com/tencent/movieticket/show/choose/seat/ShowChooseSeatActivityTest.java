/*
 * Checks shows with a seat map under Robolectric. openSeatMap goes from the show detail, where buy
 * first asks for a log-in, to the section screen. It reads the area page the WebView loaded,
 * follows the chosen area link to the seat map and hands back any seats a cart still holds.
 * tapSeat works out where SeatView draws a seat, touches there and waits for the seat chips to
 * change. One test takes a seat through payment to the unpaid order in the order list. The other
 * checks the totals, taking a seat back and the six-seat cap.
 */
package com.tencent.movieticket.show.choose.seat;

import static com.tencent.movieticket.AppStart.clickText;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pribero.sdk.net.ServerSetting;
import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.show.activity.ShowDetailActivity;
import com.tencent.movieticket.show.activity.ShowOrderListActivity;
import com.tencent.movieticket.show.view.SeatView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer;

/** Shows with seats: detail, section and its area page, the seat map, order payment, the unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class ShowChooseSeatActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** From the show's detail (buy asks the user to log in first) to the seat map of the area-th area on its area page. */
    private Activity openSeatMap(int area) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShowDetailActivity.launch(app, "18001");
        Activity detail = open(shadowOf(app).getNextStartedActivity(), 1);
        TextView buy = (TextView) detail.findViewById(R.id.buy_btn);
        // Before log-in, the buy label is the show-buy string and the button is enabled.
        assertEquals(detail.getString(R.string.show_buy), buy.getText().toString());
        assertTrue(buy.isEnabled());
        // The first tap while logged out only starts the log-in screen; the test logs in through
        // AppStart and taps buy again.
        buy.performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(),
                runUntilNextScreen(Duration.ofSeconds(2)).getComponent().getClassName());
        AppStart.logIn("13800000001", "abc123");
        buy.performClick();
        Activity section = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        assertTrue(textsOf(section.getWindow().getDecorView()).contains("Midsummer Strings | City Concert Hall"));
        // The area page the WebView shows once the sections are loaded; the user taps an area link on it.
        assertTrue(runUntil(() -> section.findViewById(R.id.webview) != null, Duration.ofSeconds(5)));
        WebView web = (WebView) section.findViewById(R.id.webview);
        String page;
        // The shadow WebView only records the URL, so the page is fetched again from the URL that
        // ServerSetting.map builds from the last loaded one.
        try (Scanner in = new Scanner(new URL(ServerSetting.map(shadowOf(web).getLastLoadedUrl())).openStream(), "UTF-8")) {
            // The \A delimiter makes the whole stream a single token, so next() returns the full
            // page.
            page = in.useDelimiter("\\A").next();
        }
        Matcher link = Pattern.compile("href=\"(seat://[^\"]+)\"").matcher(page);
        // find runs area + 1 times, so area 0 takes the first seat link and 1 the second; a
        // missing link fails the assert with the page as the message.
        for (int i = 0; i <= area; i++) {
            assertTrue(page, link.find());
        }
        // The href holds HTML-escaped ampersands, which are unescaped; calling the client's
        // shouldOverrideUrlLoading does what tapping the link does.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
        Activity seats = open(runUntilNextScreen(Duration.ofSeconds(2)), 3);
        // A non-empty area name shows that the map has loaded.
        runUntil(() -> ((TextView) seats.findViewById(R.id.tv_area_name)).length() > 0, Duration.ofSeconds(5));
        // Seats a cart still holds from before come back as chips; a tap on a chip gives the seat back.
        LinearLayout chips = (LinearLayout) seats.findViewById(R.id.layout_selected_seats);
        while (chips.getChildCount() > 0) {
            // The count is taken before the tap so the wait can see it drop by one.
            int count = chips.getChildCount();
            chips.getChildAt(0).performClick();
            runUntil(() -> chips.getChildCount() < count, Duration.ofSeconds(3));
        }
        return seats;
    }

    /** Taps, through the window as a finger does, the seat at physical row and column of an area with cols columns, where SeatView draws it. */
    private static void tapSeat(Activity seats, int cols, int row, int col) throws Exception {
        SeatView map = (SeatView) seats.findViewById(R.id.seat_view);
        float density = map.getResources().getDisplayMetrics().density;
        // The cell is the width left after a 20dp margin, divided by cols and kept between 20dp
        // and 40dp; at density 1, a width of 320 and 10 columns it is (320 - 20) / 10 = 30.
        float cell = Math.max(20 * density, Math.min(40 * density, (map.getWidth() - 20 * density) / cols));
        LinearLayout chips = (LinearLayout) seats.findViewById(R.id.layout_selected_seats);
        int before = chips.getChildCount();
        // The touch lands in the seat's cell centre: with cell 30, row 2 and column 3 give x = 20
        // + 2.5 * 30 = 95 and y = 1.5 * 30 = 45.
        AppStart.touch(seats, map, new int[] {Math.round(20 * density + (col - 0.5f) * cell)}, Math.round((row - 0.5f) * cell));
        // The condition is always false, so 800 ms of looper time pass before the chip check even
        // when the chips change sooner.
        runUntil(() -> false, Duration.ofMillis(800));
        // The result is not checked, so a tap that changes no chip returns after three seconds, as
        // the capped tap below relies on.
        runUntil(() -> chips.getChildCount() != before, Duration.ofSeconds(3));
    }

    private static String chips(Activity seats) {
        return textsOf(seats.findViewById(R.id.layout_selected_seats));
    }

    @Test
    public void seatsChosenOnTheMapBecomeAnUnpaidOrderInTheOrderList() throws Exception {
        Activity seats = openSeatMap(0);
        tapSeat(seats, 10, 2, 3);
        // Each chip names the area, the row and the seat.
        assertEquals("Stalls row 2 seat 3", chips(seats));
        // One seat in the first area totals 580.0.
        assertEquals("580.0" + seats.getString(R.string.unit_yuan), ((TextView) seats.findViewById(R.id.tv_total_amount)).getText().toString());

        seats.findViewById(R.id.tv_confirm).performClick();
        // Confirm opens the payment screen as the fourth screen opened, with up to five seconds
        // allowed.
        Activity pay = open(runUntilNextScreen(Duration.ofSeconds(5)), 4);
        String payTexts = textsOf(pay.getWindow().getDecorView());
        assertTrue(payTexts, payTexts.contains("Midsummer Strings | City Concert Hall | " + AppStart.day(5, "yyyy-MM-dd") + " 19:30 | Stalls row 2 seat 3"));
        clickText(pay.getWindow().getDecorView(), pay.getString(R.string.pay_by_alipay));
        pay.findViewById(R.id.case_report_pay_click).performClick();
        // The pay stand-in answers unpaid: the screen offers to look at the order.
        View retry = pay.findViewById(R.id.dialog_layout);
        // The wait for the retry panel allows ten seconds.
        assertTrue(runUntil(() -> retry.getVisibility() == View.VISIBLE, Duration.ofSeconds(10)));
        pay.findViewById(R.id.case_log_error).performClick();

        Activity orders = open(runUntilNextScreen(Duration.ofSeconds(2)), 5);
        assertEquals(ShowOrderListActivity.class, orders.getClass());
        ListView list = (ListView) orders.findViewById(R.id.show_order_list);
        runUntil(() -> list.getChildCount() > 0, Duration.ofSeconds(5));
        String row = textsOf(list.getChildAt(0));
        // The row shows one ticket at 580 and the show's day-5 time of 19:30.
        assertTrue(row, row.startsWith("Midsummer Strings | City Concert Hall | 1张  ￥580 | " + AppStart.day(5, "yyyy-MM-dd") + " 19:30"));
        // The row also carries a m:ss countdown with 14 or 15 minutes left.
        assertTrue(row, row.matches(".*\\| 1[45]:\\d\\d.*"));
    }

    @Test
    public void theMapTakesSixSeatsAtMostAndTotalsTheirPrices() throws Exception {
        // The second area link leads to the balcony map, drawn with 8 columns.
        Activity seats = openSeatMap(1);
        TextView total = (TextView) seats.findViewById(R.id.tv_total_amount);
        String yuan = seats.getString(R.string.unit_yuan);
        tapSeat(seats, 8, 1, 1);
        tapSeat(seats, 8, 2, 1);
        assertEquals("Balcony row 1 seat 1 | Balcony row 2 seat 1", chips(seats));
        // The two seats total 560.
        assertEquals("560.0" + yuan, total.getText().toString());
        tapSeat(seats, 8, 1, 1);
        assertEquals("Balcony row 2 seat 1", chips(seats));
        // Tapping a chosen seat again gives it back; 180 left means row 1 seat 1 cost 380 and row
        // 2 seat 1 cost 180.
        assertEquals("180.0" + yuan, total.getText().toString());
        for (int col = 2; col <= 6; col++) {
            tapSeat(seats, 8, 2, col);
        }
        assertEquals(6, ((LinearLayout) seats.findViewById(R.id.layout_selected_seats)).getChildCount());
        // Six row-2 seats at 180 each total 1080.
        assertEquals("1080.0" + yuan, total.getText().toString());
        ShadowToast.reset();
        tapSeat(seats, 8, 2, 7);
        // The seventh tap is refused with the hint formatted with 6, and the chips stay at six.
        assertEquals(String.format(seats.getString(R.string.tip_show_seat_empty_hint), 6), ShadowToast.getTextOfLatestToast());
        assertEquals(6, ((LinearLayout) seats.findViewById(R.id.layout_selected_seats)).getChildCount());
    }
}
