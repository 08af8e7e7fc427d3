package com.tencent.movieticket.main.daysign;

import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/**
 * Job 10, daily sign-in: the sign entry that WYMainActivity.initDaySign builds (the controller on a frame of the
 * screen, requestSigns, setEnabled) loads the month's signs and opens today's on DaySignActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DaySignTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void theSignEntryOpensTodaysSign() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(screen);
        screen.setContentView(frame);
        DaySignController controller = new DaySignController(screen, frame);
        assertEquals(View.GONE, frame.getVisibility());
        controller.requestSigns();
        controller.setEnabled(true);
        assertTrue(runUntil(() -> frame.getVisibility() == View.VISIBLE, Duration.ofSeconds(10)));

        controller.setEnabled(false);
        assertEquals(View.GONE, frame.getVisibility());
        controller.setEnabled(true);
        assertEquals(View.VISIBLE, frame.getVisibility());

        frame.findViewById(R.id.sign_image).performClick();
        Intent intent = AppStart.runUntilNextScreen(Duration.ofSeconds(5));
        assertNotNull(intent);
        Activity signs = open(intent, 1);
        List<String> texts = new ArrayList<>();
        assertTrue(runUntil(() -> {
            texts.clear();
            AppStart.collectTexts(signs.getWindow().getDecorView(), texts);
            return texts.toString().contains("Every harbor needs someone who stays up late.");
        }, Duration.ofSeconds(5)));
    }
}
