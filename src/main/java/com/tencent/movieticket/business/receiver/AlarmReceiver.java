/*
 * Handles the app's alarm broadcasts by action and turns each one into a system notification.
 * Film, show, session and comment reminders first check that the intent's uid belongs to the
 * logged-in user, wake the screen and dispatch the notification, then remove the stored alarm
 * through AlarmUtils either way. Live alarms need no user match and post only with a title and
 * url; show sale alarms post at once and remove their alarm. Each notification gets a new random
 * id, kept in the shared notificationId field and also used as the PendingIntent request code.
 */
package com.tencent.movieticket.business.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.business.filmdetail.EditCommentActivity;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.show.activity.ShowDetailActivity;
import com.tencent.movieticket.show.net.ShowItemsPubOnRequest;
import com.tencent.movieticket.show.net.ShowItemsPubOnResponse;
import com.tencent.movieticket.utils.system.AlarmUtils;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.util.Calendar;
import java.util.Random;

/**定时任务启动的用来执行某个操作的广播类*/
@SuppressLint("NewApi")
public class AlarmReceiver extends BroadcastReceiver {
    /*通知的id*/
    private int notificationId;

    /**启动亮屏*/
    private void acquireWakeLock(Context context) {
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken. The lock is released
        // at once; ON_AFTER_RELEASE lets the screen stay on for the normal user activity timeout.
        PowerManager pMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The lock is created on each call and never kept in a field; "bright" only labels it.
        PowerManager.WakeLock wakeLock = pMgr.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "bright");

        wakeLock.acquire();
        wakeLock.release();
    }

    /** 展示话剧在售的通知 */
    private void showShowNotification(Context context, String onlineId, String name) {
        Intent intent = new Intent(context, ShowDetailActivity.class);
        intent.putExtra("show_detail_item_online_id", onlineId);
        // A new random id per notification keeps earlier ones on screen, and as the request code
        // it gives each PendingIntent its own identity, so FLAG_UPDATE_CURRENT does not overwrite
        // the extras of an earlier one still pending.
        notificationId = new Random().nextInt();
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // app_name is read through the imported com.tencent.bugly.crashreport.R, while the message
        // formats come from com.tencent.movieticket.R; the item name fills the format's
        // placeholder.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(com.pribero.sdk.R.drawable.ic_launcher)
                .setTicker(context.getResources().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(String.format(context.getString(com.tencent.movieticket.R.string.your_goods_favorites_optimize_coming), name))
                .setContentIntent(pi).build();

        // Assigning flags replaces any the builder set and leaves only auto-cancel, so a tap
        // dismisses the notification; sound and vibration are ORed into the defaults.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        manager.notify(notificationId, notification);
    }

    /**显示电影上映通知*/
    private void showFilmNotification(Context context, String name, String moviesId, int days){
        // moviesId is the alarm's keyName extra; FilmDetailActivity.createIntent builds the tap
        // target.
        Intent intent = FilmDetailActivity.createIntent(context, name, moviesId);
        notificationId = new Random().nextInt();
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager)context
        .getSystemService(Context.NOTIFICATION_SERVICE);
        // The format gets the name and the day count as text, so days 3 becomes "3".
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(com.pribero.sdk.R.drawable.ic_launcher)
                .setTicker(context.getResources().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(String.format(context.getString(com.tencent.movieticket.R.string.notification_film_replay_comment), name, ""+days))
                .setContentIntent(pi).build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        manager.notify(notificationId, notification);
    }

    private void showLiveNotification(Context context, String title, String content, String url){
        Intent intent = new Intent(context, WYMainActivity.class);
        // The url goes to the main activity as intent data and is not opened here; onReceive calls
        // this only with a non-empty title and url, but content may still be null.
        intent.setData(Uri.parse(url));
        notificationId = new Random().nextInt();
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(com.pribero.sdk.R.drawable.ic_launcher)
                .setTicker(context.getResources().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis());

        builder.setContentTitle(title)
                .setContentText(content).setContentIntent(pi);

        Notification notification = builder.build();
        // Only the live notification takes its title from the alarm instead of app_name.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        manager.notify(notificationId, notification);
    }

    /**查询话剧上架状态后触发通知*/
    private void fetchShowAndNotify(final Context context, final String name, final String onlineId, final int days){
        // onlineId is the alarm's keyName; nothing is posted until this request completes and its
        // reply decides whether to notify.
        ApiManager.getInstance().getAsync(new ShowItemsPubOnRequest(onlineId),new ApiManager.ApiListener<ShowItemsPubOnRequest,ShowItemsPubOnResponse>(){
            @Override
            public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus, ShowItemsPubOnRequest request, ShowItemsPubOnResponse response) {
                // Notifies when the request failed, the reply is null, or data equals 1; a
                // successful reply with any other data posts nothing. Example: a network error
                // still posts the reminder.
                if(!errorStatus.isSucceed()||response==null||response.data==1){
                    Intent intent = new Intent(context, ShowDetailActivity.class);
                    intent.putExtra("show_detail_item_online_id", onlineId);
                    // Same random id scheme as the other notifications, with the show detail page
                    // as tap target like showShowNotification.
                    notificationId = new Random().nextInt();
                    PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationManager manager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notification = new Notification.Builder(context)
                            .setSmallIcon(com.pribero.sdk.R.drawable.ic_launcher)
                            .setTicker(context.getResources().getString(R.string.app_name))
                            .setWhen(System.currentTimeMillis())
                            .setContentTitle(context.getResources().getString(R.string.app_name))
                            .setContentText(String.format(context.getString(com.tencent.movieticket.R.string.show_book_toast),name, "" + days))
                            .setContentIntent(pi).build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    manager.notify(notificationId, notification);
                }
                return false;
            }
        });
    }

    /**设置提醒成功时触发通知*/
    public void dispatchAlarm(Context context, String name, String moviesId, int days, int type){
        // type 1 is a film reminder and type 2 a show reminder, where moviesId carries the show's
        // online id; any other type posts nothing. onReceive passes type 1 when the extra is
        // missing.
        if(type==1){
            showFilmNotification(context, name, moviesId, days);
        }else if(type==2){
            fetchShowAndNotify(context, name, moviesId, days);
        }
    }

    /*观影提醒*/
    public void showSessionNotification(Context context, String movieName,
                                        String filmId, String time, int notifyType) {
        Intent intent = new Intent(context, WYMainActivity.class);
        // The tap target is the main activity with fixed push_dest and push_show_notify extras.
        intent.putExtra("push_dest", 0);
        intent.putExtra("push_show_notify", 14);
        notificationId = new Random().nextInt();
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(com.pribero.sdk.R.drawable.ic_launcher)
                .setTicker(context.getResources().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis());
        // notifyType 0 gives a before-session reminder worded by how soon the start time is, and 1
        // asks for a comment; any other value sets no title, text or tap target, yet the
        // notification is still built and posted.
        if(notifyType==0){
            // time is expected as hour:minute, and without a colon the plain time wording is used.
            // A non-numeric part makes Integer.parseInt throw NumberFormatException, and a null
            // time throws NullPointerException on split.
            String[] split = time.split(":");
            String msg = null;
            if (split.length > 1) {
                // Both calendars are today with seconds set to 0, so the difference is about whole
                // minutes, and a time earlier than now comes out negative.
                Calendar calendarTmp = Calendar.getInstance();
                calendarTmp.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[0]));
                calendarTmp.set(Calendar.MINUTE, Integer.parseInt(split[1]));
                calendarTmp.set(Calendar.SECOND, 0);

                Calendar calendarCurrent = Calendar.getInstance();
                calendarCurrent.set(Calendar.SECOND, 0);
                long differenceTime = calendarTmp.getTimeInMillis() - calendarCurrent.getTimeInMillis();
                // Under one hour, past times included, picks the minute wording. Example: "19:30"
                // at 18:50 gives 40 minutes, 2400000 ms, below 3600000, so the minute format is
                // used; "21:00" at 18:50 gives the time format.
                if (differenceTime < 3600000L) {
                    msg = String.format(context.getResources().getString(com.tencent.movieticket.R.string.sessions_watch_start_for_minute_format), time, movieName);
                } else {
                    msg = String.format(context.getResources().getString(com.tencent.movieticket.R.string.sessions_watch_start_for_time_format), time, movieName);
                }
            } else {
                msg = String.format(context.getResources().getString(com.tencent.movieticket.R.string.sessions_watch_start_for_time_format), time, movieName);
            }
            builder.setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(msg)
                    .setContentIntent(pi);
        }else if(notifyType==1){
            builder.setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(String.format(context.getResources().getString(com.tencent.movieticket.R.string.sessions_leave_your_comments_format), time, movieName))
                    .setContentIntent(pi);
        }
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        manager.notify(notificationId, notification);
    }

    /** 点评提醒 */
    public void showCommentNotification(Context context, String movieName, String filmId,
                                        String posterUrl, String imageUrl,String showDate) {
        // The comment page is built from the movie details in the alarm; filmId here is the
        // alarm's keyName extra.
        Intent intent = EditCommentActivity.createIntentFromMovieInfo(context, filmId, movieName, posterUrl, imageUrl, showDate);
        notificationId = new Random().nextInt();
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(com.pribero.sdk.R.drawable.ic_launcher)
                .setTicker(context.getResources().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(
                        String.format(context.getResources().getString(com.tencent.movieticket.R.string.film_watch_finish_for_format),movieName))
                .setContentIntent(pi).build();

        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        manager.notify(notificationId, notification);
    }

    /* 验证一下提醒是不是本地所属: a user is logged in and the intent's uid is theirs. */
    private static boolean isOwnAlarm(Intent intent) {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        String uid = intent.getStringExtra("uid");
        return userInfo != null && !TextUtils.isEmpty(uid) && userInfo.getUID().equals(uid);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored, so no alarm is removed.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // The action string picks the branch; an unknown action does nothing.
        if ("com.tencent.movieticket.WY_ALARM_ACTION".equals(action)) {
            /*每个定时任务中都存在这个key*/
            String uuidExtra = intent.getStringExtra("movieId");
            // Notifies only when the alarm is the logged-in user's. The alarm is removed either way.
            if (isOwnAlarm(intent)) {
                // The screen wakes only for the owner's alarm, before the notification is
                // dispatched.
                acquireWakeLock(context);
                String keyName = intent.getStringExtra("keyName");
                String movieName = intent.getStringExtra("movieName");
                // Missing extras default to 1 day and type 1, a film reminder.
                int days = intent.getIntExtra("days", 1);
                int notifyType = intent.getIntExtra("type", 1);
                dispatchAlarm(context, movieName, keyName, days, notifyType);
            }
            /*移除定时任务*/
            AlarmUtils.getInstance(context).removeAlarm(uuidExtra);
        }else if("com.tencent.movieticket.WY_OPEN_ALARM_ACTION".equals(action)){/*观影提醒逻辑*/
            // Session alarms are keyed by orderId, which is passed on as filmId and also used to
            // remove the alarm.
            String uuidExtra = intent.getStringExtra("orderId");
            if (isOwnAlarm(intent)) {
                acquireWakeLock(context);
                String movieName = intent.getStringExtra("movieName");
                String time = intent.getStringExtra("time");
                // A missing type defaults to 0, the before-session wording.
                int notifyType = intent.getIntExtra("type", 0);
                showSessionNotification(context, movieName, uuidExtra, time, notifyType);
            }
            AlarmUtils.getInstance(context).removeAlarm(uuidExtra);
        }else if("com.tencent.movieticket.WY_COMMENT_ALARM_ACTION".equals(action)){
            // Like the two branches above, this one notifies only when the intent's uid matches
            // the logged-in user. The alarm is removed either way.
            String key = intent.getStringExtra("movieId");
            if (isOwnAlarm(intent)) {
                acquireWakeLock(context);
                 /*点评提醒*/
                String movieName = intent.getStringExtra("movieName");
                String keyName = intent.getStringExtra("keyName");
                String posterUrl = intent.getStringExtra("posterUrl");
                String imageUrl = intent.getStringExtra("imageUrl");
                String showDate = intent.getStringExtra("showDate");
                showCommentNotification(context, movieName, keyName, posterUrl, imageUrl, showDate);
            }
            // The alarm is removed by its movieId, while the notification uses keyName.
            AlarmUtils.getInstance(context).removeAlarm(key);
        } else if("com.tencent.movieticket.WY_LIVE_ALARM_ACTION".equals(action)){
            // Live alarms skip the owner check and are not removed through AlarmUtils here; the
            // screen wakes even when the notification is then skipped for a missing title or url.
            acquireWakeLock(context);
            String title = intent.getStringExtra("notificationTitle");/* 通知标题 */
            String content = intent.getStringExtra("notificationContent");/* 通知内容 */
            String url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {/* 不空的情况下才显示通知 */
                showLiveNotification(context, title, content, url);
            }
        } else if("com.tencent.movieticket.WY_SHOW_ITEM_SELL_ACTION".equals(action)){
            // Show sale alarms also skip the owner check; the notification is always posted, and
            // the alarm keyed by onlineId is removed.
            acquireWakeLock(context);
            String onlineId = intent.getStringExtra("onlineId");
            String name = intent.getStringExtra("itemName");
            showShowNotification(context, onlineId, name);
            AlarmUtils.getInstance(context).removeAlarm(onlineId);
        }
    }
}
