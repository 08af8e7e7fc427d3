/*
 * Reaches a real showtime by opening Riverside Cinema's detail and tapping its first time, then
 * takes the showtime and film that the detail hands to seat selection. It starts
 * RequestMobileActivity with those values. A malformed number keeps the screen open and shows a
 * toast. A valid number starts seat selection with the number attached, is stored as the user's
 * last phone, and finishes the screen.
 */
package com.tencent.movieticket.business.cinemadetail;

import static com.tencent.movieticket.AppStart.logIn;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.print;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.pribero.sdk.login.WYUserInfo;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.seat.SeatSelectionActivity;
import com.tencent.movieticket.cinema.detail.CinemaDetailActivity;
import com.tencent.movieticket.cinema.model.FilmDailySchedule;
import com.tencent.movieticket.cinema.model.FilmSchedule;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;

/**
 * The mobile number asked before seat selection (nothing current starts it: the cinema detail binds a
 * number instead), opened by its start method with a showtime of Riverside Cinema as the cinema detail
 * hands it on.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestMobileActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void aValidNumberGoesOnToTheSeatsAndIsKept() throws Exception {
        WYUserInfo user = logIn("13800000001", "abc123");
        // A bare activity serves only as the context the start methods launch from.
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        CinemaDetailActivity.start(start, "Riverside Cinema", "3001");
        Activity cinema = open(runUntilNextScreen(Duration.ofSeconds(5)), 1);
        AdapterView<?> times = (AdapterView<?>) cinema.findViewById(R.id.time_list);
        assertTrue(runUntil(() -> times.getChildCount() > 0, Duration.ofSeconds(5)));
        // Tapping the first showtime makes the cinema detail start seat selection directly; that
        // intent is read only for its two extras.
        times.performItemClick(times.getChildAt(0), 0, 0);
        Intent seats = runUntilNextScreen(Duration.ofSeconds(5));
        FilmDailySchedule showtime = (FilmDailySchedule) seats.getSerializableExtra("CINEMA_FILM_SCHEDULE_KEY");
        FilmSchedule film = (FilmSchedule) seats.getSerializableExtra("CINEMA_FILM_SCHEDULE_DAY");

        // Same cinema id and name, with the showtime and film taken from the cinema detail, so the
        // mobile screen gets what the detail would pass on.
        RequestMobileActivity.start(start, "3001", "Riverside Cinema", showtime, film);
        Activity ask = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        EditText mobile = (EditText) ask.findViewById(R.id.request_mobile_input_edit);
        // A ten-digit number beginning with 2 is rejected: the format-error toast shows and the
        // screen stays open.
        mobile.setText("2391234567");
        ask.findViewById(R.id.request_mobile_submit_btn).performClick();
        assertEquals(ask.getString(R.string.mobile_format_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());

        // An eleven-digit number beginning with 13 is accepted.
        mobile.setText("13912345678");
        print(ask, 3);
        ask.findViewById(R.id.request_mobile_submit_btn).performClick();
        Intent next = runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(SeatSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13912345678", next.getStringExtra("MOVIE_PHONE_KEY"));
        // The accepted number is stored as the last phone under the logged-in user's uid.
        assertEquals("13912345678", AppPreference.getInstance().getLastPhone(user.getUID()));
        assertTrue(ask.isFinishing());
        Activity seatScreen = open(next, 4);
        // The seat screen opened from that intent must show its seat view within five seconds.
        assertTrue(runUntil(() -> seatScreen.findViewById(R.id.seat_view).isShown(), Duration.ofSeconds(5)));
    }
}
