/*
 * Opens the member card pay result page for order vc404, an order the test expects cannot be read.
 * It checks that the loading view goes away within 5 s and that the empty view shows in its place.
 */
package com.tencent.movieticket.pay.activity;

import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.movieticket.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServer;

/** The member card's pay result page. */
@RunWith(RobolectricTestRunner.class)
public class VipCardPayResultActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void anOrderThatCannotBeReadEndsTheLoading() throws Exception {
        Activity result = open(new Intent(RuntimeEnvironment.getApplication(), VipCardPayResultActivity.class)
                .putExtra("orderId", "vc404"), 1);
        View loading = result.findViewById(R.id.loadingLayout);
        assertTrue(runUntil(() -> !loading.isShown(), Duration.ofSeconds(5)));
        // The empty layout must be what replaces the loading one when the read fails.
        assertTrue(result.findViewById(R.id.emptyLayout).isShown());
    }
}
