/*
 * Sends broadcasts to the app's declared receivers under Robolectric and checks what they do. A
 * network change starts the push polling service or, on the main screen, changes AppCore's network
 * flags and warns when offline. Pulled or deferred push messages become a notification with id 0
 * or an alarm for later, and a tapped push notification opens its link. Foreground state is set
 * through the ActivityManager shadow's process list, since a notice is not shown while the app is
 * in front. Messages are built here in their wire form, with Base64 fields and a validity window
 * around now.
 */
package com.tencent.movieticket.receiver;

import static com.tencent.movieticket.AppStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.AppSession;
import com.tencent.movieticket.QQMovieTicketActivity;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.utils.UIConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import localserver.LocalServer;

/** The declared receivers and the push polling service act on what they receive. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void appInForeground(boolean foreground) {
        // Only this process is listed, so the app's importance is exactly what the flag asks for:
        // foreground or cached.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    /** The notification the push receiver shows (it always uses id 0), or null. */
    private Notification shown() {
        // Idles the main looper first, so a notification posted from a queued task is in before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    private static String b64(String text) {
        // Id, content and period fields are sent as Base64 of the UTF-8 text.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A pulled message as the push server words it, valid from yesterday for a week. */
    private static String message(int type, String period, String content) {
        // Start and end are plain yyyyMMddHHmmss. Starting one day (86400000 ms) back and ending
        // seven days on keeps now inside the window at any time of the run. The id is derived from
        // the type alone, so two messages of one type share an id.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        return "[{\"msgId\":\"" + b64("m" + type) + "\",\"msgType\":" + type + ",\"msgContent\":\"" + b64(content)
                + "\",\"timePeriod\":\"" + b64(period) + "\",\"startTime\":\"" + format.format(new Date(now - 86400000L))
                + "\",\"endTime\":\"" + format.format(new Date(now + 7 * 86400000L)) + "\"}]";
    }

    @Test
    public void pushMessagesArePolledAndShownNowLaterOrNotByKind() throws Exception {
        // With the app in the background, a pulled message may show as a notification.
        appInForeground(false);
        // A change of network wakes the polling service (PushReceiver), which pulls the server's messages.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        // Takes started services in order, dropping any until the first whose component is
        // PushMessage.
        while (!PushMessage.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService(); // AppCore's start also started the watch service
        }
        // Building the service from the captured intent and running one start command (flags 0,
        // start id 1) sets off the pull.
        PushMessage push = Robolectric.buildService(PushMessage.class, service).create().startCommand(0, 1).get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) push.getSystemService(Context.ALARM_SERVICE));
        assertTrue(runUntil(() -> shown() != null, Duration.ofSeconds(10)));
        Notification notification = shown();
        // The pulled message must become the Summer Relay notice. Its tap intent opens the launch
        // activity with destination 5 and movie 1005 as extras.
        assertEquals("Summer Relay", shadowOf(notification).getContentTitle());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(QQMovieTicketActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5, open.getIntExtra("push_dest", -1));
        assertEquals("1005", open.getStringExtra("push_movie_id"));
        // The next pull is set.
        assertTrue(runUntil(() -> alarms.peekNextScheduledAlarm() != null, Duration.ofSeconds(5)));
        // The next alarm fires the push action, which is how the polling repeats.
        assertEquals("com.tencent.movieticket.PUSH_MESSAGE_ACTION",
                shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getAction());

        // A message outside its hours of the day waits for the next start of them (tomorrow at 0:00).
        String cinema = "{\"dest\":6,\"contentTitle\":\"New hall\",\"contentText\":\"IMAX opens\",\"cinemaId\":\"3001\",\"cityId\":\"10\"}";
        // The window 000000-000001 lies outside the current hour, so the message is not shown now
        // but deferred with an alarm.
        MovieNotification.handleNotificationMessage(message(1, "000000-000001", cinema));
        ShadowAlarmManager.ScheduledAlarm later = alarms.getNextScheduledAlarm();
        // The expected trigger is tomorrow at 0:00:00 local time. Both sides are cut to whole
        // seconds because the calendar keeps the current milliseconds.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        assertEquals(midnight.getTimeInMillis() / 1000, later.triggerAtTime / 1000);
        // Deferring shows nothing new: the Summer Relay notice stays under id 0 until the alarm's
        // pending intent is sent by hand. Then the cinema notice replaces it, with cinema 3001 and
        // city 10 as extras.
        assertEquals("Summer Relay", shadowOf(shown()).getContentTitle());
        later.operation.send();
        assertEquals("New hall", shadowOf(shown()).getContentTitle());
        Intent openCinema = shadowOf(shown().contentIntent).getSavedIntent();
        assertEquals("3001", openCinema.getStringExtra("push_cinema_id"));
        assertEquals("10", openCinema.getStringExtra("push_city_id"));

        // A "clear" message (type 3) while push is off drops the kept message; other types are not shown.
        UIConfigManager.getInstance().setPushEnabled(false);
        // With push off, a type-3 message clears the kept message to an empty string.
        AppSession.getInstance().setPushMessage("kept");
        MovieNotification.handleNotificationMessage(message(3, "000000-235959", cinema));
        assertEquals("", AppSession.getInstance().getPushMessage());
        UIConfigManager.getInstance().setPushEnabled(true);
        // Earlier alarms were already taken with getNextScheduledAlarm. An unchanged broadcast
        // count and a null peek afterwards show that neither the type-2 message nor the type-1
        // message sent in the foreground broadcast anything or set an alarm.
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        MovieNotification.handleNotificationMessage(message(2, "000000-235959", cinema));
        // Nothing is shown while the app is in front.
        appInForeground(true);
        MovieNotification.handleNotificationMessage(message(1, "000000-235959", cinema));
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void networkStateReceiverOfTheMainScreenWarnsWhenOfflineAndForgetsTheMobileDataAnswer() {
        // The main screen is set up with city 10 saved; the receiver checked here is the one
        // registered while it runs.
        UIConfigManager.getInstance().setLastCity(new City("10", "北京", "beijing"));
        Robolectric.buildActivity(WYMainActivity.class).setup();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Starts from status 1 and enabled, so each change below can be seen.
        AppCore.statusCode = 1;
        AppCore.enabled = true;
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // A connected Wi-Fi network leaves enabled as true.
        assertTrue(AppCore.enabled);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to mobile data sets statusCode to -1 and enabled to false.
        assertEquals(-1, AppCore.statusCode);
        assertFalse(AppCore.enabled);

        // Toasts are reset, so the latest toast can only come from the no-network broadcast.
        ShadowToast.reset();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.net_no_net_err), ShadowToast.getTextOfLatestToast());
    }

    /** A deferred notice (MovieNotification's alarm) that wakes a fresh process, where the polling service has not run, is shown. */
    @Test
    public void deferredNoticeIsShownInAFreshProcess() {
        // Clearing PushMessage's static context gives the state of a fresh process in which the
        // polling service never ran.
        ReflectionHelpers.setStaticField(PushMessage.class, "context", null);
        appInForeground(false);
        // The deferred notice carries its JSON payload in msgContent as plain text, and dest 5
        // with a movieId gives a film notice.
        Intent notice = new Intent(app, MovieNotificationReceiver.class).setAction("com.tencent.movieticket.NOTIFICATION_ACTION")
                .putExtra("msgContent", "{\"dest\":5,\"contentTitle\":\"Premiere\",\"contentText\":\"Tickets on sale\",\"movieId\":\"1005\"}");
        app.sendBroadcast(notice);
        assertEquals("Premiere", shadowOf(shown()).getContentTitle());
    }

    /** A tapped XG push notification, as the push service broadcasts it, opens the link it carries. */
    @Test
    public void tappedXGNotificationOpensItsLink() {
        // setPackage keeps the broadcast to this app's receivers. A clicked type with a router
        // link in customContent must start the screen that link names, here film detail for movie
        // 1005.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").setPackage(app.getPackageName())
                .putExtra("type", "clicked").putExtra("customContent", "{\"router\":\"wxmovie://filmdetail?movieid=1005\"}"));
        // Idles so the receiver has run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FilmDetailActivity.class.getName(), opened.getComponent().getClassName());
    }
}
