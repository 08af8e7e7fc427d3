/*
 * Schedules reminders through AlarmUtils, fires the scheduled PendingIntent by hand and checks the
 * notification it posts. alarms() reads AlarmUtils' own AlarmManager field by reflection, so the
 * shadow inspected is the one the singleton schedules on. notifications() idles the main looper
 * first, so the receiver's posted work has run before the notifications are read. The tests cover
 * a live reminder booked by a web page's script, a show-time reminder that is shown only while its
 * user is logged in, and a comment reminder that needs a fresh login before its screen loads.
 */
package com.tencent.movieticket.business.receiver;

import static com.tencent.movieticket.AppStart.logIn;
import static com.tencent.movieticket.AppStart.logInOn;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.pribero.sdk.login.LoginManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.filmdetail.EditCommentActivity;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.share.ShareDialogForFilmDetail;
import com.tencent.movieticket.utils.system.AlarmUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import localserver.LocalServer;

/** Reminders set through AlarmUtils come back to AlarmReceiver, which shows them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @BeforeClass
    public static void startServer() {
        // All tests share one server started before the first one.
        LocalServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** The alarm service AlarmUtils schedules on (it keeps the first context it was given). */
    private ShadowAlarmManager alarms() throws Exception {
        // The field is private, so it is read through reflection; getInstance(app) returns the
        // singleton that holds it.
        Field manager = AlarmUtils.class.getDeclaredField("mAlarmManager");
        manager.setAccessible(true);
        return shadowOf((AlarmManager) manager.get(AlarmUtils.getInstance(app)));
    }

    private List<Notification> notifications() {
        // Runs pending main-thread work first; otherwise a notification posted from a handler
        // would not be counted yet.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void liveReminderBookedFromAWebPageIsShownWhenItsTimeComes() throws Exception {
        // Opening a web URL starts the in-app web screen, which is built next from the started
        // intent.
        UrlHandler.openUrl(app, "http://web.events.example/live");
        WebView page = (WebView) open(shadowOf(app).getNextStartedActivity(), 1).findViewById(R.id.web_view);
        // Start time in seconds, one hour ahead; the alarm is expected at start * 1000
        // milliseconds.
        long start = System.currentTimeMillis() / 1000 + 3600;
        // The page reaches the app through onJsAlert with a JSON command; the JsResult callback
        // does nothing.
        shadowOf(page).getWebChromeClient().onJsAlert(page, "", "{\"type\":\"bookLiveNotification\",\"data\":{\"activityId\":\"L7\","
                + "\"notificationTitle\":\"Harbor Lights crew live\",\"url\":\"wxmovie://livevideo?channelid=7\",\"startTime\":" + start + "}}",
                new JsResult(r -> { }));
        // The app answers the page by loading a javascript: URL that reports the booking
        // succeeded.
        assertEquals("javascript:actionLiveNotificationStatus(true)", shadowOf(page).getLastLoadedUrl());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(start * 1000, alarm.triggerAtTime);
        // Sending the operation delivers the alarm to the receiver as the system would at trigger
        // time.
        alarm.operation.send();
        Notification shown = notifications().get(0);
        assertEquals("Harbor Lights crew live", shadowOf(shown).getContentTitle());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WYMainActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the notification opens the main activity with the live-video link as its data.
        assertEquals("wxmovie://livevideo?channelid=7", open.getDataString());
    }

    @Test
    public void showTimeReminderIsShownOnlyToTheUserWhoseOrderItIs() throws Exception {
        logIn("13800000001", "abc123");
        // The show is 30 minutes away, and both strings are formatted in the device's default time
        // zone.
        Date show = new Date(System.currentTimeMillis() + 30 * 60 * 1000);
        String time = new SimpleDateFormat("HH:mm").format(show);
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(show);
        AlarmUtils.getInstance(app).setAlarm("170101000001", "Harbor Lights", when, 0);
        String later = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(show.getTime() + 60000));
        AlarmUtils.getInstance(app).setAlarm("170101000002", "Quiet Hours", later, 0);

        // The earlier of the two alarms comes first: Harbor Lights.
        ShadowAlarmManager.ScheduledAlarm first = alarms().getNextScheduledAlarm();
        // An hour before the show, read as the cinema's (Beijing) time.
        SimpleDateFormat beijing = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        beijing.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String hourBefore = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(show.getTime() - 3600 * 1000));
        // The hour-before time is written in device time but parsed as Beijing time, and the
        // comparison is in whole minutes. With the device on UTC and the show at 12:30, the text
        // "11:30" read in Beijing is 03:30 UTC, so the alarm must fire then.
        assertEquals(beijing.parse(hourBefore).getTime() / 60000, first.triggerAtTime / 60000);
        first.operation.send();
        Notification shown = notifications().get(0);
        assertEquals(app.getString(R.string.sessions_watch_start_for_minute_format, time, "Harbor Lights"),
                shadowOf(shown).getContentText());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WYMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(14, open.getIntExtra("push_show_notify", 0));

        LoginManager.getInstance().logout();
        alarms().getNextScheduledAlarm().operation.send();
        // Once the user has logged out, the second alarm fires but adds no notification, so only
        // the first one remains.
        assertEquals(1, notifications().size());
    }

    @Test
    public void commentReminderOpensTheUsersCommentToEditOnceLoggedInAgain() throws Exception {
        logIn("13800000003", "pass2017");
        // A show three hours in the past, for which the app sets a comment reminder.
        String shown = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 3 * 3600 * 1000));
        AlarmUtils.getInstance(app).setMovieAlarm("1003", "The Paper Fox", shown, 100, "", "", 2);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Logs out after the notification is posted, so opening the comment screen later finds no
        // user.
        LoginManager.getInstance().logout();
        Intent reminder = null;
        // If several notifications open the comment screen, the last one found is used.
        for (Notification shownNote : notifications()) {
            Intent saved = shadowOf(shownNote.contentIntent).getSavedIntent();
            if (EditCommentActivity.class.getName().equals(saved.getComponent().getClassName())) {
                reminder = saved;
            }
        }
        // logged out, the comment screen sends the user to log in first, then comes back to the front
        ActivityController<EditCommentActivity> screen = Robolectric.buildActivity(EditCommentActivity.class, reminder).setup();
        // The screen leaves the front while the login screen it started takes over.
        screen.pause().stop();
        // The login screen is the activity the comment screen started.
        logInOn(open(shadowOf(app).getNextStartedActivity(), 1), "13800000003", "pass2017");
        // Coming back to the front after the login, the screen loads the user's existing comment.
        screen.restart().start().resume();

        EditText words = (EditText) screen.get().findViewById(R.id.et_words_comment);
        // Polls up to five seconds for the saved comment to fill the field, and shows the field's
        // text if it never does.
        assertTrue(words.getText().toString(), runUntil(() -> "My kids loved the fox.".equals(words.getText().toString()), Duration.ofSeconds(5)));
        words.setText("My kids loved the fox, and so did I.");
        screen.get().findViewById(R.id.tv_send).performClick();
        // A successful send is shown by the film share dialog appearing.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialogForFilmDetail, Duration.ofSeconds(5)));
    }
}
