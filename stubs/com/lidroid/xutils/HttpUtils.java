// Stand-in for xUtils' HttpUtils (not served): download() fetches a URL into a file with HttpURLConnection on
// a background thread and reports through the RequestCallBack on the main thread. With autoResume a partly
// downloaded file is continued with a Range request; with autoRename the file takes the name that the
// server's Content-Disposition gives.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;
    private static final long PROGRESS_STEP_MS = 300;
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)\"?");
    /**
     * This cached pool is unbounded, so every download starts at once, whereas xUtils runs
     * requests on a small fixed pool and queues the rest.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return download(url, target, false, false, callBack);
    }

    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
            final boolean autoRename, final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>();
        post(new Runnable() {
            @Override
            public void run() {
                callBack.b();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fetch is tried once, so an IOException reaches onFailure straight away;
                    // xUtils' HttpUtils retries a failed request by default.
                    final File file = fetch(url, new File(target), autoResume, autoRename, handler, callBack);
                    if (!handler.isCancelled()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<File>(file));
                            }
                        });
                    }
                } catch (final HttpException e) {
                    if (!handler.isCancelled()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(e, e.getMessage());
                            }
                        });
                    }
                } finally {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.c();
                        }
                    });
                }
            }
        });
        return handler;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private File fetch(String url, File target, boolean autoResume, boolean autoRename, HttpHandler<File> handler,
            final RequestCallBack<File> callBack) throws HttpException {
        HttpURLConnection connection = null;
        try {
            long existing = autoResume && target.isFile() ? target.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int status = connection.getResponseCode();
            if (status == 416 && existing > 0) {
                // The file already holds everything the server has.
                return target;
            }
            if (status < 200 || status >= 300) {
                throw new HttpException("HTTP " + status + " " + connection.getResponseMessage());
            }
            boolean append = existing > 0 && status == 206;
            long length = connection.getContentLength();
            final long total = length < 0 ? -1 : length + (append ? existing : 0);
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            long current = append ? existing : 0;
            long lastReport = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Cancelling stops the copy and keeps the partial file, and the callback then
                    // gets only c(); xUtils reports cancelling through its own onCancelled
                    // callback.
                    if (handler.isCancelled()) {
                        return target;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_STEP_MS) {
                        lastReport = now;
                        reportProgress(callBack, total, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            reportProgress(callBack, total, current);
            if (autoRename) {
                target = renameFromServer(target, connection.getHeaderField("Content-Disposition"));
            }
            return target;
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void reportProgress(final RequestCallBack<File> callBack, final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private static File renameFromServer(File file, String disposition) {
        if (disposition == null) {
            return file;
        }
        Matcher matcher = FILE_NAME.matcher(disposition);
        if (!matcher.find()) {
            return file;
        }
        File renamed = new File(file.getParentFile(), new File(matcher.group(1)).getName());
        return file.renameTo(renamed) ? renamed : file;
    }
}
