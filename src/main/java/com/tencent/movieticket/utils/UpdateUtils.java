/*
 * Checks a server for a newer app version and, if one exists, downloads and installs its APK.
 * checkUpdate can show a spinner, then starts UpdateCheckThread with a main-looper handler.
 * handleServerVersion reads the local version name, POSTs it to the server, stores the parsed
 * reply in the static serverVersion, and posts a no-update or update-prompt runnable back to the
 * UI thread. showUpdateDialog builds one of three dialogs from a numeric type code. UpdateTask, an
 * AsyncTask, streams the APK to a file, shows progress in a notification, and then either installs
 * the file or shows the network-error dialog.
 */
package com.tencent.movieticket.utils;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.pribero.sdk.net.NetUtils;
import com.pribero.sdk.utils.L;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.activity.UpdateConfirmActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateUtils {
    /**
     * Package-visible and set only for non-silent checks, so other classes in the package can
     * reach the spinner that checkUpdate opened.
     */
    static ProgressDialog progressDialog;
    /**
     * Each showUpdateDialog call that builds a dialog replaces this reference with its new dialog.
     */
    private static AlertDialog updateDialog;

    /**
     * Null until the first server reply is stored by handleServerVersion; getServerVersionName and
     * hasNewVersion read it.
     */
    static UpdateUtils$AppVersion serverVersion = null;

    /**
     * Produces a form body such as "appType=21&verName=1.2.0"; the version name is appended as is.
     */
    public static String buildVersionParams(UpdateUtils$AppVersion localVersion) {
        StringBuffer params = new StringBuffer();
        params.append("appType=").append(21L)
                .append("&");
        params.append("verName=").append(localVersion.getVerName());

        return params.toString();
    }

    public static String getServerVersionName() {
        if (serverVersion != null)
            return serverVersion.getVerName();
        else
            return "";
    }

    /**
     * Joins lines with no separator, because readLine strips line endings. Any exception gives "",
     * which the AppVersion constructor then turns into empty defaults. Errors while closing are
     * ignored.
     */
    public static String readStream(InputStream is) {
        BufferedReader br = null;
        StringBuffer sb;
        String resultString = "";
        try {
            sb = new StringBuffer(1024);
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String readLine = "";
            while ((readLine = br.readLine()) != null) {
                sb.append(readLine);
            }
            resultString = sb.toString();
        } catch (Exception e) {
            resultString = "";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        return resultString;
    }

    /**
     * Uses a fixed file name under the app's internal files directory;
     * UpdateTask.isInInternalStorage looks for that directory in a path to choose how the file is
     * opened.
     */
    public static String getApkPath(Context context) {
        return context.getFilesDir() + File.separator
                + "QQMovieTicket_download.apk";
    }

    public static void checkUpdate(final Context context,
            final boolean isSilentCheck) {

        // Returns before any dialog or thread is created when QQMovieTicketApp.c is true.
        if (QQMovieTicketApp.c)
            return;

        // Bound to the main looper so the background check can post its UI work back onto the main
        // thread.
        final Handler UI_HANDLER = new Handler(context.getMainLooper());

        // 显示progress
        if (!isSilentCheck) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context.getString(R.string.prompt_wait));
            progressDialog.show();
        }

        // The check runs off the main thread because requestServerVersion does blocking network
        // I/O.
        new UpdateCheckThread(UI_HANDLER, context, isSilentCheck).start();
    }

    /**
     * Fills only verName; if the package lookup fails, verName stays "".
     */
    public static UpdateUtils$AppVersion getLocalVersion(Context context) {
        UpdateUtils$AppVersion localVersion = new UpdateUtils$AppVersion();
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            localVersion.setVerName(info.versionName);

        } catch (final NameNotFoundException e) {

        }

        L.D("getLocalAppVer:" + localVersion);

        return localVersion;
    }

    /**
     * Stays false until a server reply has been stored, and is true only when the server name is
     * strictly greater. Example: server "1.10" against local "1.9" compares 10 with 9, giving
     * true. An empty server name compares "" with "1" as strings, which is negative, giving false.
     */
    public static boolean hasNewVersion(Context context) {
        boolean result = false;
        if (serverVersion != null) {
            UpdateUtils$AppVersion localVersion = getLocalVersion(context);

            int ret = compareVersionNames(serverVersion.getVerName(),
                    localVersion.getVerName());

            return ret > 0 ? true : false;
        }

        return result;
    }

    /**
     * Missing parts on the shorter name count as "0", so "1.2" equals "1.2.0". Parts that both
     * parse as longs compare numerically; otherwise the two parts compare as strings, so "2b"
     * against "10" gives a positive result.
     */
    private static int compareVersionNames(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i] : "0";
            String sb = i < pb.length ? pb[i] : "0";
            int ret;
            try {
                ret = Long.valueOf(sa).compareTo(Long.valueOf(sb));
            } catch (NumberFormatException e) {
                ret = sa.compareTo(sb);
            }
            if (ret != 0)
                return ret;
        }
        return 0;
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    // Gives the other classes of the package access to handleServerVersion.
    static void access$1700(Handler handler, Context context, boolean isSilentCheck) {
        handleServerVersion(handler, context, isSilentCheck);
    }

    /**
     * Runs on the check thread. The server reply is stored in the static field before any runnable
     * is posted, so the UI-side code and hasNewVersion already see it. Whether an update is needed
     * is decided only by whether the reply carries both a version name and an APK URL; no local
     * comparison happens here.
     */
    private static void handleServerVersion(Handler UI_HANDLER, Context context,
            boolean isSilentCheck) {
        UpdateUtils$AppVersion localVersion = getLocalVersion(context);
        serverVersion = requestServerVersion(localVersion);

        // requestServerVersion always builds a new object, so serverVersion is non-null here.
        L.D("UpdateUtils", "SerVersion:" + serverVersion.toString());

        if (TextUtils.isEmpty(serverVersion.getVerName())
                || TextUtils.isEmpty(serverVersion.getApkUrl())) {
            L.D("UpdateUtils", "This version don't need to upgrade");

            // A failed request also ends here: it yields empty fields, so the user sees the
            // no-update path rather than the network-error dialog.
            UI_HANDLER.post(new NoUpdateRunnable(context, isSilentCheck));

            return;
        }

        // 需要更新
        L.D("UpdateUtils", "need to be upgrade!");

        UI_HANDLER
                .post(new UpdatePromptRunnable(serverVersion, isSilentCheck,
                        context));

    }

    // Gives the other classes of the package access to showUpdateDialog.
    static void access$1600(Context context, int type, Object[] args) {
        showUpdateDialog(context, type, args);
    }

    /**
     * Type 0 is the update prompt (args[0] is an AppVersion), type 1 is the no-update notice
     * (args[0] is a Boolean silent flag), and type 2 is the network-error notice (no args). Any
     * other type does nothing. Any exception, such as a ClassCastException from wrong args, is
     * logged and swallowed.
     */
    private static void showUpdateDialog(final Context context, int type,
            Object... args) {
        try {
            AlertDialog.Builder buidler = new AlertDialog.Builder(context);

            switch (type) {
            case 0:
                // This local shadows the static field; the prompt and its listeners use the object
                // passed in args.
                final UpdateUtils$AppVersion serverVersion = (UpdateUtils$AppVersion) args[0];

                String apkPath = getApkPath(context);
                L.D("UpdateUtils", "apkPath:" + apkPath);

                // The update_msg format receives the version name first and the intro second.
                String msg = context.getString(R.string.update_msg,
                        serverVersion.getVerName(), serverVersion.getIntro());
                buidler.setTitle(R.string.update_title);
                buidler.setMessage(msg);
                buidler.setPositiveButton(R.string.update_dialog_btn_ok,
                        new DownloadClickListener(context, serverVersion,
                                apkPath));
                buidler.setNegativeButton(R.string.update_dialog_btn_skip,
                        new SkipUpdateClickListener(serverVersion));
                buidler.setOnCancelListener(new SkipUpdateCancelListener(
                        serverVersion));
                updateDialog = buidler.create();
                updateDialog.show();
                break;
            case 1:
                final boolean isSilentCheck = (Boolean) args[0];
                // A silent check shows nothing when no update is available.
                if (!isSilentCheck) {
                    // 这个版本不需要更新
                    buidler.setTitle(R.string.update_title);
                    buidler.setMessage(context
                            .getString(R.string.update_no_need));
                    buidler.setNegativeButton(R.string.dialog_ok, null);
                    updateDialog = buidler.create();
                    updateDialog.show();
                }
                break;
            case 2:
                // 弹出网络错误的对话框
                buidler.setTitle(R.string.update_title);
                buidler.setMessage(context
                        .getString(R.string.update_dialog_content_net_error));
                buidler.setPositiveButton(R.string.dialog_ok,
                        new DialogOkClickListener());
                buidler.setOnCancelListener(new DialogCancelListener());
                updateDialog = buidler.create();
                updateDialog.show();
                break;
            default:
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            L.E("UpdateUtils", "showUpDateDialog:" + e.toString());
        }
    }

    /**
     * Blocking call; Android rejects network work on the main thread. Any failure, including an
     * HTTP error status (getInputStream throws for codes of 400 and above), leaves responseString
     * as "", which yields an AppVersion with empty fields. The status code is only logged.
     */
    public static UpdateUtils$AppVersion requestServerVersion(UpdateUtils$AppVersion appVersion) {
        String params = buildVersionParams(appVersion);
        String responseString = "";
        HttpURLConnection conn = null;
        DataOutputStream dos = null;

        try {
            conn = NetUtils
                    .getHttpConnection("http://appupdate.ticketservice.example/public/upapp.php");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.connect();
            dos = new DataOutputStream(conn.getOutputStream());
            dos.write(params.getBytes());
            dos.flush();
            int response = conn.getResponseCode();
            L.D("UpdateUtils", "retCode:" + response);
            InputStream is = conn.getInputStream();
            responseString = readStream(is);
            L.D("UpdateUtils", "getServerAppVer, get:" + responseString);
            // The finally block repeats these closes so they also happen when an exception stops
            // the try block midway.
            dos.close();

            conn.disconnect();
        } catch (final Exception e) {
            e.printStackTrace();
            L.E("UpdateUtils", "getServerAppVer:" + e.toString());
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                }
            }
            if (conn != null)
                conn.disconnect();
        }

        UpdateUtils$AppVersion serverVersion = new UpdateUtils$AppVersion(responseString);
        return serverVersion;
    }

    /**
     * params[0] is the APK URL and params[1] the destination path. The constructor registers a
     * local receiver for the cancel action, and onDownloadFinished unregisters it. Order of work:
     * onPreExecute creates the notification, doInBackground downloads, progress values update the
     * notification, and onPostExecute installs the file or reports the error.
     */
    public static class UpdateTask extends AsyncTask<String, Integer, String> {

        private Notification notification;
        NotificationManager notificationManager;

        private LocalBroadcastManager broadcastManager = null;

        /**
         * Volatile because onCancelled writes it on the main thread while the download loop reads
         * it on the worker thread.
         */
        volatile boolean cancelled = false;
        private long contentLength = 0;

        private String title;

        /**
         * Time of the last notification refresh, used to space refreshes at least 400 ms apart.
         */
        private long lastUpdateTime = 0;

        private BroadcastReceiver cancelReceiver = new DownloadCancelReceiver(this);
        private Context context;

        public UpdateTask(Context context) {
            this.context = context;
            cancelled = false;

            broadcastManager = LocalBroadcastManager.getInstance(this.context);
            // The same numeric id also serves as the notification id in notify and cancel below.
            title = context.getString(2131296803);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter
                    .addAction("com.tencent.qqshowticket.cancel.download.update");
            broadcastManager.registerReceiver(cancelReceiver, intentFilter);
        }

        long startTime;
        long endTime;

        /**
         * Returns the path after a complete or cancelled download and "" after any exception; any
         * existing file at the path is deleted first.
         */
        protected String downloadApk(String... params) {
            String result = params[0];
            String path = params[1];
            File file = null;
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            HttpClient client = null;
            try {
                file = new File(path);
                if (file.exists()) {
                    file.delete();
                    L.D("UpdateUtils", "del:" + file.getAbsolutePath());
                }

                startTime = System.currentTimeMillis();
                L.D("UpdateUtils", "apkURL:" + result);

                // Reports 0 of 1 so the bar shows 0% before the connection opens.
                publishProgress(0, 1);

                client = new DefaultHttpClient();
                HttpResponse response = client.execute(new HttpGet(result));
                HttpEntity entity = response.getEntity();

                InputStream is = entity.getContent();
                bis = new BufferedInputStream(is);

                // For an internal path, the file is opened by the same fixed name that getApkPath
                // uses, in a mode that lets other apps read it; any other path is written
                // directly.
                if(isInInternalStorage(path)){
                    bos = new BufferedOutputStream(context.openFileOutput("QQMovieTicket_download.apk", Context.MODE_WORLD_READABLE));
                }else{
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                }

                // getContentLength returns -1 when the length is unknown; updateProgress then
                // keeps the bar at 0%.
                contentLength = entity.getContentLength();
                publishProgress(0, (int) contentLength);

                byte[] buffer = new byte[4086];
                int bytesRead = 0;
                int bytesWritten = 0;

                // Stops at end of stream, or before the next read once the cancelled flag is set.
                while (!cancelled) {
                    bytesRead = bis.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }

                    bos.write(buffer, 0, bytesRead);
                    bytesWritten += bytesRead;

                    // Publishes after every chunk; updateProgress decides how often the
                    // notification actually changes.
                    publishProgress(bytesWritten, (int) contentLength);
                }

                bos.flush();
                bos.close();
                bis.close();

                entity.consumeContent();
                // On cancel, the partial file is deleted but the path is still returned;
                // onDownloadFinished skips installing when cancelled.
                if (cancelled) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
                return path;
            } catch (final Exception e) {
                e.printStackTrace();
                L.E("UpdateUtils", "doInBackground:" + e.toString());

                if (null != file && file.exists()) {
                    file.delete();
                }

                // An empty path tells onDownloadFinished to show the network-error dialog.
                path = "";
            } finally {
                // Closing again here covers the exception route; a second close after the explicit
                // ones in the try block is harmless.
                closeQuietly(bos);
                closeQuietly(bis);
                if (client != null) {
                    // Shutting down the connection manager releases the client's connections.
                    client.getConnectionManager().shutdown();
                }
            }

            return path;
        }

        /**
         * Runs on the main thread with values [bytes written, total size]. Example: 2,500,000 of
         * 5,000,000 gives (2500000*100)/5000000 = 50. The long multiply keeps sizes above about 21
         * MB from overflowing int. Refreshes happen at most every 400 ms, except that reaching
         * 100% always refreshes.
         */
        protected void updateProgress(Integer... values) {
            if (cancelled) {
                return;
            }

            int bytesWritten = values[0];
            int totalFileSize = values[1];

            int progress = 0;

            if (totalFileSize > 0) {
                progress = (int) (((long) bytesWritten * 100) / totalFileSize);
            }

            long currentTime = System.currentTimeMillis();

            if ((currentTime - lastUpdateTime) > 400 || progress >= 100) {
                lastUpdateTime = currentTime;

                notification.contentView.setProgressBar(R.id.progressBar, 100,
                        progress, false);
                notification.contentView.setTextViewText(R.id.text1, progress
                        + "% ");

                notificationManager.notify(2131296803, notification);

                if (progress >= 100) {
                    endTime = System.currentTimeMillis();
                    // Bytes divided by milliseconds comes out close to kilobytes per second, hence
                    // the "K" label.
                    String text = "size:" + totalFileSize + "  time:"
                            + (endTime - startTime) + "  speed:" + totalFileSize
                            / (endTime - startTime) + "K";
                    L.D("UpdateUtils", "UpdateTask:" + text);
                }
            }

        }
    
        private static void closeQuietly(Closeable c) {
            if (c == null) {
                return;
            }
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }

        /**
         * This is a substring test, not a prefix test, so the files directory may appear anywhere
         * in the path.
         */
        public boolean isInInternalStorage(String path){
            return !TextUtils.isEmpty(path) && path.contains(context.getFilesDir().getAbsolutePath());
        }

        /**
         * Runs on the main thread. After a cancel it skips install and error handling and only
         * cleans up. The notification cancel and receiver unregistration each ignore their own
         * failures.
         */
        protected void onDownloadFinished(String path) {
            // Install the downloaded apk, or show the error dialog if the download failed
            File file = new File(path);

            if (!cancelled) {
                if (!TextUtils.isEmpty(path) && file.exists()) {
                    UpdateUtils.installApk(context, file);
                } else {
                    // Type 2 is the network-error dialog, which takes no arguments.
                    UpdateUtils.access$1600(context, 2, new Object[0]);
                }
            }

            try {
                notificationManager.cancel(2131296803);
            } catch (final Exception e) {

            }

            try {
                broadcastManager.unregisterReceiver(cancelReceiver);
            } catch (final Exception e) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            return downloadApk(params);
        }

        @Override
        protected void onCancelled() {
            // Makes the download loop stop before its next read and makes updateProgress ignore
            // any later values.
            cancelled = true;
        }

        @Override
        protected void onPostExecute(String result) {
            onDownloadFinished(result);
        }

        @Override
        protected void onPreExecute() {
            L.D("UpdateUtils", "onPreExecute");

            /**
             * Create a notification.
             */
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            notification = new Notification(R.drawable.ic_launcher, title,
                    System.currentTimeMillis());
            // A custom layout holding the progress bar and percentage text; updateProgress edits
            // this same view and re-posts it.
            notification.contentView = new RemoteViews(context.getPackageName(),
                    R.layout.layout_status_bar_view);
            notification.contentView.setProgressBar(R.id.progressBar, 100, 0,
                    false);

            // Tapping the notification opens UpdateConfirmActivity.
            Intent intent = new Intent(context, UpdateConfirmActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, 0);
            notification.contentIntent = pendingIntent;
            // Uses the same id as the cancel call in onDownloadFinished, so that call removes this
            // notification.
            notificationManager.notify(2131296803, notification);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

    }
}
