package com.tencent.movieticket.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.pribero.sdk.utils.L;
import com.tencent.movieticket.R;
import com.tencent.movieticket.activity.UpdateConfirmActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateUtils$UpdateTask extends AsyncTask<String, Integer, String> {

    private Notification notification;
    NotificationManager notificationManager;

    private LocalBroadcastManager broadcastManager = null;

    volatile boolean cancelled = false;
    private long contentLength = 0;

    private String title;

    private long lastUpdateTime = 0;

    private BroadcastReceiver cancelReceiver = new DownloadCancelReceiver(this);
    private Context context;

    public UpdateUtils$UpdateTask(Context context) {
        this.context = context;
        cancelled = false;

        broadcastManager = LocalBroadcastManager.getInstance(this.context);
        title = context.getString(2131296803);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("com.tencent.qqshowticket.cancel.download.update");
        broadcastManager.registerReceiver(cancelReceiver, intentFilter);
    }

    long startTime;
    long endTime;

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

            publishProgress(0, 1);

            client = new DefaultHttpClient();
            HttpResponse response = client.execute(new HttpGet(result));
            HttpEntity entity = response.getEntity();

            InputStream is = entity.getContent();
            bis = new BufferedInputStream(is);

            if(isInInternalStorage(path)){
                bos = new BufferedOutputStream(context.openFileOutput("QQMovieTicket_download.apk", Context.MODE_WORLD_READABLE));
            }else{
                bos = new BufferedOutputStream(new FileOutputStream(file));
            }

            contentLength = entity.getContentLength();
            publishProgress(0, (int) contentLength);

            byte[] buffer = new byte[4086];
            int bytesRead = 0;
            int bytesWritten = 0;

            while (!cancelled) {
                bytesRead = bis.read(buffer);
                if (bytesRead == -1) {
                    break;
                }

                bos.write(buffer, 0, bytesRead);
                bytesWritten += bytesRead;

                publishProgress(bytesWritten, (int) contentLength);
            }

            bos.flush();
            bos.close();
            bis.close();

            entity.consumeContent();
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

            path = "";
        } finally {
            closeQuietly(bos);
            closeQuietly(bis);
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

        return path;
    }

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

    public boolean isInInternalStorage(String path){
        return !TextUtils.isEmpty(path) && path.contains(context.getFilesDir().getAbsolutePath());
    }

    protected void onDownloadFinished(String path) {
        // Install the downloaded apk, or show the error dialog if the download failed
        File file = new File(path);

        if (!cancelled) {
            if (!TextUtils.isEmpty(path) && file.exists()) {
                UpdateUtils.installApk(context, file);
            } else {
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
        notification.contentView = new RemoteViews(context.getPackageName(),
                R.layout.layout_status_bar_view);
        notification.contentView.setProgressBar(R.id.progressBar, 100, 0,
                false);

        Intent intent = new Intent(context, UpdateConfirmActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        notification.contentIntent = pendingIntent;
        notificationManager.notify(2131296803, notification);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

}
