package com.tencent.movieticket.business.seat;

import static com.tencent.movieticket.AppStart.clickText;
import static com.tencent.movieticket.AppStart.logIn;
import static com.tencent.movieticket.AppStart.logInOn;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.print;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.SeatLockedInfo;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.pay.OrderConfirmActivity;
import com.tencent.movieticket.cinema.detail.CinemaDetailActivity;
import com.tencent.movieticket.cinema.model.CinemaAreaInfo;
import com.tencent.movieticket.cinema.model.CinemaRowSeat;
import com.tencent.movieticket.cinema.model.CinemaSeat;
import com.tencent.movieticket.cinema.model.CinemaSeatDetail;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.tencent.movieticket.setting.network.MyOrderDetailParam;
import com.tencent.movieticket.setting.network.MyOrderDetailRequest;
import com.tencent.movieticket.setting.network.MyOrderDetailResponse;
import com.tencent.movieticket.view.SSView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;


/**
 * Buying a ticket from a cinema's schedule: seats, order confirmation, payment (the pay stand-in answers
 * unpaid), and the seat rules. Hall 1 of Riverside Cinema: rows A-F, seats 1-5, an aisle, seats 6-10 (a
 * seat's column counts the aisle), row F of love seats; C5, C6 and D4 are sold for Harbor Lights.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatSelectionActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** The cinema screens opened here: closed after each test (LoginManager keeps open ones as listeners). */
    static final List<ActivityController<CinemaDetailActivity>> DETAILS = new ArrayList<>();

    @After
    public void closeCinemaScreens() {
        closeDetails();
    }

    public static void closeDetails() {
        for (ActivityController<CinemaDetailActivity> detail : DETAILS) {
            detail.pause().stop().destroy();
        }
        DETAILS.clear();
    }

    /** Riverside Cinema's detail, and a tap on its first showtime of Harbor Lights. */
    static void tapFirstShowtime() throws Exception {
        CinemaDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "Riverside Cinema", "3001");
        DETAILS.add(Robolectric.buildActivity(CinemaDetailActivity.class, runUntilNextScreen(Duration.ofSeconds(5))).setup());
        Activity detail = DETAILS.get(DETAILS.size() - 1).get();
        AdapterView<?> times = (AdapterView<?>) detail.findViewById(R.id.time_list);
        assertTrue(runUntil(() -> times.getChildCount() > 0, Duration.ofSeconds(5)));
        times.performItemClick(times.getChildAt(0), 0, 0);
    }

    /** The seat screen of the first showtime, for a user who logs in first. */
    public static Activity openSeats(String phone, String password) throws Exception {
        logIn(phone, password);
        tapFirstShowtime();
        return openSeatScreen();
    }

    static Activity openSeatScreen() throws Exception {
        Activity seats = open(runUntilNextScreen(Duration.ofSeconds(5)), 2);
        // each login tells the login listeners twice, so the purchase goes on twice: the second screen is left out
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(runUntil(() -> seats.findViewById(R.id.seat_view).getVisibility() == View.VISIBLE, Duration.ofSeconds(5)));
        // the screen as the user then sees it, with its seat map (printed, and saved as a picture)
        print(seats, 2);
        return seats;
    }

    /**
     * Taps the seats as (column, row) pairs with a finger: a touch sent through the window where the map
     * shows the seat, after dragging the map when the seat lies outside its middle half across or
     * outside it down the map (at the default size the last row starts below the map's edge).
     */
    public static void tap(Activity seats, int... colRow) throws Exception {
        SSView map = (SSView) seats.findViewById(R.id.seat_view);
        // a frame drawn as the screen shows it: the map sizes its seats when it draws
        View root = seats.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        int w = map.getWidth();
        int h = map.getHeight();
        for (int i = 0; i < colRow.length; i += 2) {
            int[] at = middle(map, colRow[i], colRow[i + 1]);
            int cell = field(map, "cellHeight");
            for (int drag = 0; drag < 3 && (at[0] < w / 4 || at[0] > w * 3 / 4 || at[1] < cell || at[1] > h - cell); drag++) {
                int[] xs = {w / 2, Math.max(0, Math.min(w, w - at[0]))};
                int[] ys = {h / 2, Math.max(0, Math.min(h, h - at[1]))};
                AppStart.touch(seats, map, xs, ys);
                at = middle(map, colRow[i], colRow[i + 1]);
            }
            AppStart.touch(seats, map, new int[] {at[0]}, at[1]);
        }
    }

    /**
     * The middle of the seat where the map draws it: across, as seatPosition gives it; down, the inverse of
     * the map's own row of a touch, (scrollY + y - originY) / cellHeight (seatPosition's y lies a header
     * lower, where the app puts its seat guide).
     */
    static int[] middle(SSView map, int col, int row) throws Exception {
        int cell = field(map, "cellHeight");
        return new int[] {map.seatPosition(col, row)[0], field(map, "originY") - field(map, "scrollY") + row * cell + cell / 2};
    }

    static int field(SSView map, String name) throws Exception {
        java.lang.reflect.Field field = SSView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(map);
    }

    /** Presses the view with a finger at its middle, through the window, once scrolled into sight (the pay button). */
    public static void press(Activity screen, int id) {
        AppStart.press(screen, screen.findViewById(id));
    }

    /** The chosen seats' labels as the screen shows them. */
    static String chosen(Activity seats) {
        StringBuilder labels = new StringBuilder();
        for (int id : new int[] {R.id.btn_clear_seat_0, R.id.btn_clear_seat_1, R.id.btn_clear_seat_2, R.id.btn_clear_seat_3}) {
            String label = textsOf(seats.findViewById(id));
            labels.append(labels.length() > 0 && !label.isEmpty() ? " | " : "").append(label);
        }
        return labels.toString();
    }

    static String seat(Activity seats, String row, int no) {
        return row + seats.getString(R.string.seat_row_break) + no + seats.getString(R.string.seat_no_break);
    }

    @Test
    public void rowsPaddedBelowTheLastRowTakeTheNextRowNumbers() {
        CinemaSeat hall = new CinemaSeat();
        CinemaRowSeat row = new CinemaRowSeat();
        row.x = 1;
        hall.allSeatInfo = new ArrayList<>(List.of(row));
        hall.fillData(3, 2);
        assertEquals(3, hall.allSeatInfo.get(2).x);
    }

    @Test
    public void aSeatOfASecondAreaSharingARowNumberBelongsToThatArea() {
        CinemaSeat hall = new CinemaSeat();
        hall.areaInfos = List.of(area("01", 1, 2), area("02", 1));
        hall.mergeSeats();
        CinemaSeatDetail seat = hall.areaInfos.get(1).seatsInfos.get(0).details.get(0);
        assertEquals("02", hall.getAreaNo(seat));
    }

    /** An area with one seat in each of the given rows. */
    static CinemaAreaInfo area(String no, int... rows) {
        CinemaAreaInfo area = new CinemaAreaInfo();
        area.areaNo = no;
        area.seatsInfos = new ArrayList<>();
        for (int x : rows) {
            CinemaRowSeat row = new CinemaRowSeat();
            row.x = x;
            row.details = new ArrayList<>(List.of(new CinemaSeatDetail()));
            area.seatsInfos.add(row);
        }
        return area;
    }

    @Test
    public void aTicketBoughtAfterLoggingInStaysUnpaidWithThePayStandIn() throws Exception {
        tapFirstShowtime();
        // not logged in: the login screen first, then the purchase goes on
        Intent login = runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        logInOn(open(login, 2), "13800000001", "abc123");
        Activity seats = openSeatScreen();
        assertTrue(textsOf(seats.getWindow().getDecorView()).contains("Riverside Cinema"));

        tap(seats, 3, 0, 4, 0);
        assertEquals(seat(seats, "A", 4) + " | " + seat(seats, "A", 5), chosen(seats));
        press(seats, R.id.btn_select_ok);
        Activity confirm = open(runUntilNextScreen(Duration.ofSeconds(5)), 3);
        View page = confirm.getWindow().getDecorView();
        assertTrue(runUntil(() -> textsOf(page).contains("13800000001"), Duration.ofSeconds(5)));
        String shown = textsOf(page);
        assertTrue(shown, shown.contains(confirm.getString(R.string.format_seat_rid, "A", "4"))
                && shown.contains(confirm.getString(R.string.seat_count_text, "2"))
                && shown.contains(confirm.getString(R.string.pay_amount_text, "90")));
        // a snack adds its price: 2 x 45 + 29
        clickText(page, "Popcorn and cola  " + confirm.getString(R.string.pay_amount_text, "29")); // a check box
        assertTrue(textsOf(page).contains(confirm.getString(R.string.pay_amount_text, "119")));

        press(confirm, R.id.btn_confirm);
        assertTrue(runUntil(() -> confirm.findViewById(R.id.pay_button) != null, Duration.ofSeconds(3)));
        TextView pay = (TextView) confirm.findViewById(R.id.pay_button);
        // the user's voucher takes 15 off: 90 - 15 + 29
        assertTrue(textsOf(page), textsOf(page).contains("15 yuan film voucher"));
        assertEquals(confirm.getString(R.string.order_payment_fragment_get_string_text_2, "104"), pay.getText().toString());
        assertTrue(clickText(page, confirm.getString(R.string.pay_by_alipay)));
        press(confirm, R.id.pay_button);
        runUntil(() -> false, Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the order, as the app reads it: still unpaid, at the price the payment asked for
        SeatLockedInfo lock = confirm.getIntent().getExtras().getParcelable("SEAT_LOCKED_KEY");
        MyOrderDetailResponse[] answer = new MyOrderDetailResponse[1];
        RequestManager.getInstance().submitRequest(new MyOrderDetailRequest(MyOrderDetailParam.create(lock.getSTempOrderID()),
                new IRequestListener<MyOrderDetailResponse>() {
                    @Override
                    public void onResult(MyOrderDetailResponse response) {
                        answer[0] = response;
                    }
                }));
        assertTrue(runUntil(() -> answer[0] != null, Duration.ofSeconds(5)));
        MyOrderDetail order = answer[0].getOrderDetail();
        assertEquals("0", order.status);
        assertEquals(10400, (int) order.realPaymentPrice);
    }

    @Test
    public void soldSeatsAFifthSeatAndALoneGapAreRefusedLoveSeatsGoInPairs() throws Exception {
        Activity seats = openSeats("13800000004", "pass2017");
        SSView map = (SSView) seats.findViewById(R.id.seat_view);
        // C5 is sold: tapping it chooses nothing
        assertEquals(1, map.seatStatus(4, 2));
        tap(seats, 4, 2);
        assertEquals("", chosen(seats));
        // row F holds love seats: one tap takes both halves, the next gives both back
        tap(seats, 0, 5);
        assertEquals(seat(seats, "F", 1) + " | " + seat(seats, "F", 2), chosen(seats));
        tap(seats, 0, 5);
        assertEquals("", chosen(seats));

        ShadowToast.reset();
        tap(seats, 0, 4, 1, 4, 2, 4, 3, 4, 6, 4);
        assertEquals(seats.getString(R.string.seat_max), ShadowToast.getTextOfLatestToast());
        assertFalse(chosen(seats).contains(seat(seats, "E", 6)));
        tap(seats, 0, 4, 1, 4, 2, 4, 3, 4);
        assertEquals("", chosen(seats));

        // E7 and E8 would leave E6 alone between the aisle and them
        tap(seats, 7, 4, 8, 4);
        press(seats, R.id.btn_select_ok);
        assertEquals(seats.getString(R.string.select_seat_tips), toastText());
        assertNull(runUntilNextScreen(Duration.ofSeconds(1)));
        tap(seats, 6, 4);
        press(seats, R.id.btn_select_ok);
        Intent confirm = runUntilNextScreen(Duration.ofSeconds(5));
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
    }

    @Test
    public void aSeatMapDraggedBeforeItHasAListenerScrolls() {
        SSView map = new SSView(RuntimeEnvironment.getApplication(), null);
        long down = SystemClock.uptimeMillis();
        map.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(map.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 10, 200, 0)));
    }

    @Test
    public void seatsLockedByAnotherUserMeanwhileAreRefused() throws Exception {
        logIn("13800000003", "pass2017");
        tapFirstShowtime();
        Activity late = openSeatScreen();
        // another user takes B4 and B5 (logging in resumes the purchase of the showtime tapped last)
        logIn("13800000002", "pass2017");
        Activity first = openSeatScreen();
        tap(first, 3, 1, 4, 1);
        press(first, R.id.btn_select_ok);
        assertEquals(OrderConfirmActivity.class.getName(), runUntilNextScreen(Duration.ofSeconds(5)).getComponent().getClassName());

        logIn("13800000003", "pass2017");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(late, 3, 1, 4, 1);
        press(late, R.id.btn_select_ok);
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("has just been taken"), Duration.ofSeconds(5)));
        assertNull(runUntilNextScreen(Duration.ofSeconds(1)));
    }

    /**
     * In the evening, when today's showtimes have stopped selling, the server's schedule starts tomorrow and the cinema
     * detail puts an empty "today" before it, which the seat screen gets too. So at any hour: Harbor Lights plays at 00:01 only.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void tomorrowsFirstShowtimeHasItsSeatMapWhenTodayHasNoneLeft() throws Exception {
        Class<?> store = Class.forName("localserver.Store");
        java.lang.reflect.Method get = store.getDeclaredMethod("get");
        java.lang.reflect.Method list = store.getDeclaredMethod("list", String.class);
        get.setAccessible(true);
        list.setAccessible(true);
        JsonObject harbor = ((List<JsonObject>) list.invoke(get.invoke(null), "cinemas")).get(0).getAsJsonArray("schedule").get(0).getAsJsonObject();
        JsonElement times = harbor.get("times");
        harbor.add("times", JsonParser.parseString("[\"00:01\"]"));
        try {
            Activity seats = openSeats("13800000004", "pass2017");
            assertTrue(textsOf(seats.getWindow().getDecorView()).contains(" 00:01 "));
            // the seat map is shown: C5 is sold
            assertEquals(1, ((SSView) seats.findViewById(R.id.seat_view)).seatStatus(4, 2));
        } finally {
            harbor.add("times", times);
        }
    }

    /** A purchase whose login the user left is forgotten: a later login for the cinema's favourite opens no seat screen. */
    @Test
    public void aLoginCancelledForATicketIsNotResumedByALaterLoginForTheFavourite() throws Exception {
        tapFirstShowtime();
        Intent login = runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        open(login, 2).onBackPressed();
        DETAILS.get(0).get().findViewById(R.id.btn_fav).performClick();
        logInOn(open(runUntilNextScreen(Duration.ofSeconds(2)), 3), "13800000001", "abc123");
        assertNull(runUntilNextScreen(Duration.ofSeconds(2)));
    }

    /** The text of the app's own toast view (WepiaoToast). */
    static String toastText() {
        ViewGroup view = (ViewGroup) ShadowToast.getLatestToast().getView();
        return ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString();
    }
}
