/*
 * Logs a user in, starts RegistrationInfoActivity from a bare Activity, and passes its four steps
 * in order: sex, birthday, city and watch frequency. After each Next, next() waits until that
 * step's container is GONE. Only then is LoginManager's user checked for the value that step
 * saved. The city step goes through the city picker screen, and the last step ends on a welcome
 * line showing the user's nickname.
 */
package com.tencent.movieticket.business.login.registrationinfo;

import static com.tencent.movieticket.AppStart.chooseCity;
import static com.tencent.movieticket.AppStart.logIn;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.print;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pribero.sdk.login.LoginManager;
import com.tencent.movieticket.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import localserver.LocalServer;

/**
 * The four profile steps (sex, birthday, city, watch frequency), each saved on the server; opened by its
 * start method (only the older mine tab starts it).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationInfoActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** Taps the step's Next and waits until the step has faded out. */
    private static void next(Activity screen, int step) throws Exception {
        // step is the container's view id, and Next is found inside that container because every
        // step's button has the same id.
        View container = screen.findViewById(step);
        container.findViewById(R.id.registration_info_step_next_button).performClick();
        assertTrue(runUntil(() -> container.getVisibility() == View.GONE, Duration.ofSeconds(5)));
    }

    @Test
    public void eachStepIsSavedAndTheWelcomeEnds() throws Exception {
        logIn("13800000003", "pass2017");
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        RegistrationInfoActivity.start(start);
        Activity screen = open(runUntilNextScreen(Duration.ofSeconds(2)), 1);
        assertEquals("Weekend Viewer", ((TextView) screen.findViewById(R.id.registration_user_nickname)).getText().toString());

        screen.findViewById(R.id.registration_info_female).performClick();
        next(screen, R.id.registration_info_sex);
        // Choosing female is saved as sex "2".
        assertEquals("2", LoginManager.getInstance().getUserInfo().getSex());

        print(screen, 2);
        next(screen, R.id.registration_info_birthday);
        // Left unchanged, the birthday saved is the run's own date, formatted yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), LoginManager.getInstance().getUserInfo().getBirthday());

        screen.findViewById(R.id.registration_info_change_city).performClick();
        Activity cities = open(runUntilNextScreen(Duration.ofSeconds(2)), 3);
        chooseCity(cities, "成都");
        // The condition is never true, so this just runs the app for one second, letting the
        // picked city reach the step before Next.
        runUntil(() -> false, Duration.ofSeconds(1));
        print(screen, 4);
        next(screen, R.id.registration_info_city);
        assertEquals("成都", LoginManager.getInstance().getUserInfo().getCity());

        screen.findViewById(R.id.registration_info_watch_twice).performClick();
        next(screen, R.id.registration_info_watch);
        // Choosing twice is saved as the number 2.
        assertEquals(2, LoginManager.getInstance().getUserInfo().getWatchCPNum());
        TextView welcome = (TextView) screen.findViewById(R.id.registration_info_welcome_username);
        // Polled for up to 15 s because the welcome name appears only after the last step.
        assertTrue(runUntil(() -> "Weekend Viewer".equals(welcome.getText().toString()), Duration.ofSeconds(15)));
        print(screen, 5);
    }
}
