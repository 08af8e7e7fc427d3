/*
 * Checks the server for a newer client version and takes the user through download, verification
 * and install. checkUpdateWithCallback sends an asynchronous UpdateRequest. For a newer version it
 * shows either a forced-update dialog or an optional one, the latter at most once a day unless
 * forced, and reports the outcome to an optional callback. Both dialogs download the APK with
 * WYFileDownloader and show progress in one ongoing notification with id 100000. They pass the
 * file to VerifyAPKTask before offering to install it. The last-check time in AppPreference is
 * read when a check starts and written only when the optional dialog is shown.
 */
package com.tencent.movieticket.business.update;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.QQMovieTicketActivity;
import com.tencent.movieticket.business.data.UpdateVersion;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.UpdateRequest;
import com.tencent.movieticket.net.bean.UpdateResponse;
import com.tencent.movieticket.show.util.ToastUtil;
import com.tencent.movieticket.utils.Logger;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.cache.WYFileDownloader;

import java.io.File;

/**
 * 用于检查和更新客户端
 */
public class CheckUpdateUtils {

    /**
     * Checks without a callback and without forcing, so the optional dialog appears only if more
     * than a day has passed since it was last shown.
     */
    public static void checkUpdate(Context context) {
        checkUpdateWithCallback(context, null, false);
    }

    /**
     * A null context returns at once, and no callback method is called. needForceShow only lifts
     * the one-day limit on the optional dialog. A forced update is shown either way.
     */
    public static void checkUpdateWithCallback(final Context context, final CheckUpdateInfoCallback callback, final boolean needForceShow) {
        if (context == null) {
            return;
        }
        // 记录当前时间和上次检查时间, 用于判断是否已过一天
        final long currentTime = System.currentTimeMillis();
        // Both times are taken before the request is sent, so the listener compares against the
        // moment the check began, not when the response arrived.
        final long lastCheckTime = AppPreference.getInstance().getLastUpdateCheckTime();
        Logger.logDebug("TAG", AppPreference.getInstance().getLastUpdateCheckTime() + "");

        final UpdateRequest request = new UpdateRequest();
        ApiManager.getInstance().getAsync(request,
                new ApiManager.ApiListener<UpdateRequest, UpdateResponse>() {

                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus status, UpdateRequest request,
                                              UpdateResponse response) {
                        // A failed status, a null response or a missing payload all count as an
                        // error. Each ends with onCheckError and no dialog.
                        if (!status.isSucceed() || response == null || response.data == null) {
                            if (callback != null) {
                                callback.onCheckError();
                            }
                            return true;
                        }
                        // The callback hears onUpdateAvailable before the dialog decision. It
                        // fires even when the daily limit then suppresses the optional dialog.
                        if (response.data.isNewerVersion()) {
                            //有新版本
                            if (callback != null) {
                                callback.onUpdateAvailable();
                            }
                            UpdateVersion data = response.data;
                            // Only the exact string "1" marks a forced update, and "1".equals
                            // tolerates a null value. If the optional dialog was last shown 20
                            // hours ago, the difference is 72,000,000 ms, which does not exceed
                            // 86,400,000 (24 × 60 × 60 × 1000). In that case nothing is shown
                            // unless needForceShow is set.
                            if ("1".equals(data.getForceUpdate())) {
                                // 强制升级
                                showForceUpdateDialog(context, data);
                            } else if (needForceShow || (currentTime - lastCheckTime) > 86400000) {
                                // 每隔一天提醒一次用户更新
                                // 提示用户是否更新
                                showOptionalUpdateDialog(context, data);
                            }
                        } else {
                            //无新版本
                            if (callback != null) {
                                callback.onNoUpdate();
                            }
                        }
                        return true;
                    }
                });
    }

    /**
     * For each completed check, exactly one of these methods is called: error, update available,
     * or no update.
     */
    public interface CheckUpdateInfoCallback {
        public void onNoUpdate();

        public void onUpdateAvailable();

        public void onCheckError();
    }

    /**
     * Receives the result of VerifyAPKTask. True leads to the install offer. False leads to the
     * error notification and a toast.
     */
    public static interface VerifyAPKCallback {
        public void onVerified(boolean verified);
    }

    /**
     * 安装APK
     *
     * @param context
     * @param path
     */
    private static void installApk(Context context, String path) {
        // Hands the file at the given path to the system with ACTION_VIEW and the APK MIME type,
        // so the package installer can open it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(new File(path)),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 显示下载APK的通知栏Notification
     *
     * @param context                上下文, 可以是当前activity也可以是Application
     * @param cleanPreviousNotice    是否清理之前的Notification
     * @param id                     Notification的ID
     * @param intent                 点击了Notification之后的跳转Intent
     * @param currentFileName        当前APK的名字
     * @param info                   Notification内部的显示内容
     * @param icon                   Notification的图标
     * @param progressPercentInteger 显示百分比
     */
    static void showProgressNotification(
            Context context, boolean cleanPreviousNotice, int id, Intent intent,
            String currentFileName,
            String info,
            int icon,
            int progressPercentInteger) {
        // Every caller in this class passes false here. Because every caller also uses id 100000,
        // each call replaces the same notification in place.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (cleanPreviousNotice) {
            nm.cancel(id);
        }

        // The custom layout shows an icon, a title and a percent label over a progress bar with a
        // maximum of 100. Callers pass 0 to 100, so 42 shows "42%" and a bar at 42/100.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
        contentView.setImageViewResource(R.id.notice_icon, icon);
        contentView.setTextViewText(R.id.notice_title, info);
        contentView.setTextViewText(R.id.percent, progressPercentInteger + "%");
        contentView.setProgressBar(R.id.progress, 100, progressPercentInteger, false);

        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent
        // that carries the latest intent. FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        b.setSmallIcon(icon);
        b.setWhen(0);
        b.setTicker(info);

        b.setContentIntent(pendingIntent);
        // Ongoing means the user cannot swipe the notification away. It stays until it is
        // cancelled with its id, as onStart does, or replaced.
        b.setOngoing(true);

        b.setContent(contentView);

        nm.notify(id, b.build());
    }

    /**
     * 显示是否安装APK的对话框
     *
     * @param path 下载的APK文件的路径
     * @param context
     */
    private static void showUpdateDialog(final String path, final Context context) {
        // Asks whether to install the verified file now. Confirming launches the installer, and
        // cancelling only dismisses the dialog.
        final TorvitorDialog.Builder builder = new TorvitorDialog.Builder(context);
        builder.setMessageRes(R.string.is_install_later);
        builder.setPositiveButton(R.string.confirm_update,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        installApk(context, path);
                    }
                });
        builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 显示下载完成之后的通知
     */
    static void notifyUpdateAvailable() {
        // Replaces the progress notification with the completion text at 100%, under the same id.
        // Tapping it opens QQMovieTicketActivity.
        Context context = QQMovieTicketApp.getAppContext();
        Intent i = new Intent(context, QQMovieTicketActivity.class);
        String fileName = context.getString(R.string.app_title);
        showProgressNotification(context,
                false,
                100000,
                i,
                fileName,
                context.getString(R.string.app_downloading_complete,
                        fileName),
                com.pribero.sdk.R.drawable.ic_launcher,
                100);
    }

    /**
     * Optional update dialog with the server's image, title and description. Confirming starts a
     * download. Cancelling logs event "1044" and dismisses the dialog.
     */
    static void showOptionalUpdateDialog(final Context context, final UpdateVersion version) {
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(context);

        builder.useImageLayout();
        builder.setImageUrl(version.img);
        builder.setTitle(version.title);
        builder.setMessage(version.getDescription());

        builder.setPositiveButton(R.string.confirm_update,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logs analytics event "1043" before the download starts.
                        TCAgent.onEvent(context, "1043");
                        WYFileDownloader.getInstance().download(version.getPath(),
                                new WYFileDownloader.FileLoadingListener() {

                                    @Override
                                    public void onStart() {
                                        NotificationManager nm = (NotificationManager) QQMovieTicketApp
                                                .getAppContext().getSystemService(
                                                        Context.NOTIFICATION_SERVICE);
                                        // Clears any earlier update notification under the shared
                                        // id. It then posts a 0% notification through
                                        // onProgress(100, 0).
                                        nm.cancel(100000);

                                        onProgress(100, 0);
                                    }

                                    @Override
                                    public void onProgress(long totalLength,
                                                           long currentLength) {
                                        // This local context shadows the dialog's context and is
                                        // the application context, which the notification methods
                                        // use.
                                        Context context = QQMovieTicketApp
                                                .getAppContext();
                                        String fileName = context
                                                .getString(R.string.app_title);
                                        String info = context
                                                .getString(
                                                        R.string.app_downloading,
                                                        fileName);
                                        Intent i = new Intent(context,
                                                QQMovieTicketActivity.class);
                                        // Multiplying before dividing in long arithmetic keeps the
                                        // percentage exact. For example, 3,500,000 of 10,000,000
                                        // gives 350,000,000 / 10,000,000 = 35.
                                        int progressPercent = (int) (100 * currentLength / totalLength);
                                        showProgressNotification(
                                                context,
                                                false,
                                                100000,
                                                i, fileName, info,
                                                com.pribero.sdk.R.drawable.ic_launcher,
                                                progressPercent);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onSuccess(final String path) {
                                        // Logs the path of the downloaded file before the APK is
                                        // checked.
                                        com.tencent.movieticket.utils.Logger.logDebug(
                                                "CheckUpdateUtils", "----path="
                                                        + path);

                                        // 下载完成之后, 校验APK文件
                                        VerifyAPKTask verifyAPKTask = new VerifyAPKTask(version, path,
                                                new VerifyAPKCallback() {

                                                    @Override
                                                    public void onVerified(
                                                            boolean verified) {
                                                        // On success, the completion notification is posted
                                                        // and the install dialog opens with the dialog's own
                                                        // context. On failure, the notification switches to
                                                        // the download-error text at 0%, analytics logs
                                                        // "apk_file_error", and a toast reports the check
                                                        // failed.
                                                        if (verified) {
                                                            notifyUpdateAvailable();
                                                            showUpdateDialog(path,
                                                                    context);
                                                        } else {
                                                            notifyDownloadStarted();
                                                            TCAgent.onEvent(context, "apk_file_error");
                                                            ToastUtil.showShortToast(context, R.string.error_file_verified);
                                                        }
                                                    }
                                                });
                                        // Verification runs through the task's execute method, and
                                        // the callback above fires when it finishes.
                                        verifyAPKTask.execute();
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        // A download failure shows a toast built from the app
                                        // title. The msg text is not shown to the user.
                                        Toast.makeText(
                                                context,
                                                context.getResources().getString(
                                                        R.string.error_download_apk,
                                                        context.getString(R.string.app_title)),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
        builder.setNegativeButton(R.string.action_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TCAgent.onEvent(context, "1044");
                        dialog.dismiss();
                    }
                });
        // The time is saved when the dialog is shown, before the user answers. The daily limit
        // therefore counts from the last time this dialog appeared, whichever button is pressed.
        AppPreference.getInstance()
                .setLastUpdateCheckTime(System.currentTimeMillis());
        builder.create().show();
    }

    /**
     * Shows the download-error text at 0% under the shared id, replacing any update notification.
     * It is used when verification fails.
     */
    static void notifyDownloadStarted() {
        Context context = QQMovieTicketApp.getAppContext();
        Intent i = new Intent(context, QQMovieTicketActivity.class);
        String fileName = context.getString(R.string.app_title);
        showProgressNotification(context,
                false,
                100000,
                i,
                fileName,
                context.getString(R.string.app_download_error,
                        fileName),
                com.pribero.sdk.R.drawable.ic_launcher,
                0);
    }

    /**
     * Forced-update dialog whose confirm button works in two stages: first download and verify,
     * then install. Every way of closing the dialog ends the process.
     */
    static void showForceUpdateDialog(final Context context, final UpdateVersion version) {
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(context);
        builder.useImageLayout();
        builder.setImageUrl(version.img);
        builder.setTitle(version.title);
        builder.setMessage(version.getDescription());
        builder.setPositiveButton(R.string.confirm_update, new DialogInterface.OnClickListener() {
            // These flags belong to this one listener and last as long as the dialog. downing
            // blocks a second download while one is running. verifiedPath turns later taps into
            // installs.
            private boolean downing = false;
            private String verifiedPath = null;

            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Once a file has passed verification, each tap installs it again without
                // downloading.
                if (verifiedPath != null) {
                    installApk(context, verifiedPath);
                    return;
                }
                // 避免重复下载
                if (!downing) {
                    // Set before the download starts. It is cleared on a download or verification
                    // failure, so a tap can start another download.
                    downing = true;
                    // Downloading and progress work the same way as in the optional dialog. The
                    // outcome also updates the two flags above.
                    WYFileDownloader.getInstance().download(version.getPath(),
                            new WYFileDownloader.FileLoadingListener() {

                                @Override
                                public void onStart() {
                                    NotificationManager nm = (NotificationManager) QQMovieTicketApp
                                            .getAppContext().getSystemService(
                                                    Context.NOTIFICATION_SERVICE);
                                    // Clears any earlier notification with the shared id before
                                    // posting 0%.
                                    nm.cancel(100000);

                                    onProgress(100, 0);
                                }

                                @Override
                                public void onProgress(long totalLength,
                                                       long currentLength) {
                                    Context context = QQMovieTicketApp
                                            .getAppContext();
                                    String fileName = context
                                            .getString(R.string.app_title);
                                    String info = context
                                            .getString(
                                                    R.string.app_downloading,
                                                    fileName);
                                    Intent i = new Intent(context,
                                            QQMovieTicketActivity.class);
                                    // Same rounding as the optional flow: 100 × current is divided
                                    // by total and truncated to an int.
                                    int progressPercent = (int) (100 * currentLength / totalLength);
                                    showProgressNotification(
                                            context,
                                            false,
                                            100000,
                                            i, fileName, info,
                                            com.pribero.sdk.R.drawable.ic_launcher,
                                            progressPercent);
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onSuccess(final String path) {

                                    VerifyAPKTask verifyAPKTask = new VerifyAPKTask(version, path,
                                            new VerifyAPKCallback() {

                                                @Override
                                                public void onVerified(
                                                        boolean verified) {
                                                    if (verified) {
                                                        // Posts the completion notification. The dialog
                                                        // itself stays open so the next tap can install.
                                                        notifyUpdateAvailable();

                                                        // Only a TorvitorDialog exposes getPositiveButton. The
                                                        // text change is posted to the button so it runs on
                                                        // that view's UI thread.
                                                        if (dialog instanceof TorvitorDialog) {
                                                            final TorvitorDialog dialog2 = (TorvitorDialog) dialog;
                                                            dialog2.getPositiveButton()
                                                                    .post(new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            dialog2.getPositiveButton()
                                                                                    .setText(
                                                                                            R.string.start_apk_install_now);
                                                                        }
                                                                    });
                                                        }
                                                        // Set after the relabel is posted, so the next tap
                                                        // of the same button calls installApk with this
                                                        // path.
                                                        verifiedPath = path;
                                                    } else {
                                                        // A failed check shows the error notification, logs
                                                        // the event and shows a toast. It then clears
                                                        // downing so another tap can retry.
                                                        notifyDownloadStarted();
                                                        TCAgent.onEvent(context, "apk_file_error");
                                                        ToastUtil.showShortToast(context, R.string.error_file_verified);
                                                        downing = false;
                                                    }
                                                }
                                            });
                                    verifyAPKTask.execute();
                                }

                                @Override
                                public void onFailure(String msg) {
                                    // On a download failure, a toast names the app, and downing is
                                    // cleared below so the user can try again.
                                    Toast.makeText(
                                            context,
                                            context.getResources().getString(
                                                    R.string.error_download_apk,
                                                    context.getString(R.string.app_title)
                                            ),
                                            Toast.LENGTH_SHORT).show();
                                    downing = false;
                                }
                            });
                }
            }
        });

        // p receives the cancel, outside-touch and dismiss settings below, which together keep the
        // user from leaving the dialog.
        TorvitorDialog p = builder.createDialog(false);
        p.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    // Cancelling, for example with the back key, ends the process with
                    // System.exit(0). Any exception thrown is ignored.
                    System.exit(0);
                } catch (Exception e) {
                }
            }
        });

        // A touch outside the dialog does not cancel it. The back key and dismissal are the only
        // other ways out.
        p.setCanceledOnTouchOutside(false);
        p.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    // Any dismissal, whatever its cause, also ends the process, so the app never
                    // continues past this dialog.
                    System.exit(0);
                } catch (Exception e) {
                }
            }
        });

        p.show();
    }
}
