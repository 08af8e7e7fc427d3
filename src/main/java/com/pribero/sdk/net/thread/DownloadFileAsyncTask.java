/*
 * Runs HttpProxy's blocking file download on the AsyncTask worker thread and turns its Boolean
 * result into one of two listener calls on the main thread.
 */
package com.pribero.sdk.net.thread;

import android.os.AsyncTask;

import com.pribero.sdk.net.core.HttpProxy;

import java.io.File;

/**
 * Downloads one file to a local path and tells the listener: onDataResult with the file on
 * success, onStatusResult with -1 on failure.
 */
public class DownloadFileAsyncTask extends AsyncTask<Void, Long, Boolean> {

    private final String url;
    private final String targetPath;
    private final boolean resumeable;
    private final HttpAsyncListener listener;

    public DownloadFileAsyncTask(String url, String targetPath, boolean resumeable, HttpAsyncListener listener) {
        this.url = url;
        this.targetPath = targetPath;
        this.resumeable = resumeable;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Runs on the worker thread; the call blocks until the download ends and its Boolean
        // becomes onPostExecute's argument.
        return HttpProxy.getInstance().downloadFile(url, targetPath, null, resumeable);
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (listener == null) {
            return;
        }
        // A null result counts as failure, so the unboxing cannot throw; both branches pass id 0
        // and the target path as the extra.
        if (ok != null && ok) {
            listener.onDataResult(0, targetPath, new File(targetPath));
        } else {
            listener.onStatusResult(0, targetPath, -1);
        }
    }
}
