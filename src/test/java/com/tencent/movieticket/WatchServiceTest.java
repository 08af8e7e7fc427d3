package com.tencent.movieticket;

import static com.tencent.movieticket.AppStart.logIn;
import static com.tencent.movieticket.AppStart.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.android.gms.wearable.MessageEvent;
import com.pribero.sdk.login.LoginManager;
import com.tencent.movieticket.main.activity.SharePeeFromWatchActivity;
import com.tencent.movieticket.net.bean.OrderListResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/**
 * The wearable service, started as AppCore starts it, follows the user's log-in and log-out and
 * answers the watch's messages (no Play services app and no watch here, so nothing leaves the phone).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchServiceTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private static MessageEvent message(String path, byte[] data) {
        return new MessageEvent() {
            public String getPath() { return path; }
            public byte[] getData() { return data; }
            public int getRequestId() { return 0; }
            public String getSourceNodeId() { return "watch"; }
        };
    }

    @Test
    public void watchServiceKeepsTheUsersOrdersAcrossLoginAndLogoutAndAnswersTheWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginManager.getInstance().logout();
        List<Intent> started = new ArrayList<>();
        assertTrue(runUntil(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null) started.add(next);
            return started.stream().anyMatch(i -> WatchService.class.getName().equals(i.getComponent().getClassName()));
        }, Duration.ofSeconds(5)));
        Intent intent = started.stream().filter(i -> WatchService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        WatchService service = Robolectric.buildService(WatchService.class, intent).create().startCommand(0, 1).get();
        // This host has no Play services app: the client's connection fails, as on a device without one, and
        // the service waits. On a device with one the client connects and calls the service's callback.
        assertTrue(runUntil(() -> !service.apiClient.isConnecting(), Duration.ofSeconds(5)));
        assertFalse(service.apiClient.isConnected());
        assertFalse(service.connected);
        new WatchService.ClientConnectionCallbacks(service).onConnected(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.connected);
        assertNull(service.orders);

        // A login loads the user's orders.
        logIn("13800000001", "abc123");
        assertTrue(runUntil(() -> service.orders != null, Duration.ofSeconds(10)));
        List<String> ids = new ArrayList<>();
        for (OrderListResponse.MovieOrder order : service.orders) {
            ids.add(order.getOrderId() + " " + order.movie_name);
        }
        assertTrue(ids.toString(), ids.contains("170101000001 Harbor Lights") && ids.contains("170101000002 Iron Orbit"));
        assertTrue(new String(service.getOrderData()).contains("\"order_id\":\"170101000002\""));

        // The watch shares a film's pee points: the phone opens its share screen with them, whose WeChat
        // button shares the picture of the points (saved first).
        byte[] share = "{\"movieId\":\"1002\",\"movieName\":\"Iron Orbit\",\"peeList\":[58],\"myPees\":\"58\"}".getBytes();
        service.messageListener.onMessageReceived(message("/share", share));
        Intent shareScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(SharePeeFromWatchActivity.class.getName(), shareScreen.getComponent().getClassName());
        assertArrayEquals(share, shareScreen.getByteArrayExtra("shareInfo"));
        Activity shareView = AppStart.open(shareScreen, 1);
        AppStart.touch(shareView, shareView.findViewById(R.id.bt_weixin), new int[]{5}, 5);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/cache/sharePee.jpg").exists());

        // After a logout the watch is told there are no orders.
        LoginManager.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", new String(service.getOrderData()));
    }

    @Test
    public void theShareScreenClosesWhenTheWatchSentNoShareInfo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePeeFromWatchActivity.class);
        assertTrue(Robolectric.buildActivity(SharePeeFromWatchActivity.class, intent).setup().get().isFinishing());
    }
}
