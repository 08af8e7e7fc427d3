/*
 * Runs the flow shared by each platform sharer. share stores the entry and listener and checks
 * that the target app is installed. It then lets the listener prepare the entry off the main
 * thread, and on the main thread it validates the entry, builds a missing thumbnail and hands over
 * to the subclass's doShare. Results come back as numbered messages to a main-looper handler,
 * which calls the matching listener method and then recycles the entry. Because entry and listener
 * are single fields, a sharer tracks one share at a time, and a new share replaces the previous
 * one.
 */
package com.tencent.movieticket.business.other.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public abstract class Sharer {
    String name;
    private Context context;
    Handler handler;
    ShareListener listener;
    ShareEntry entry;

    Sharer(Context context) {
        // The context is stored before getName runs so that subclasses may read getContext()
        // inside getName, as the Sina and WX sharers do.
        this.context = context.getApplicationContext();
        this.name = getName();
        // Every message, including an unknown code, ends in releaseEntry, so the entry is recycled
        // once any outcome is delivered; code 101 carries the failure text in obj.
        this.handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {
                        if (listener != null) {
                            listener.onShareFinished(entry);
                        }
                        break;
                    }
                    case 102: {
                        if (listener != null)
                            listener.onShareSuccess(entry);
                        break;
                    }
                    case 100: {
                        if (listener != null)
                            listener.onShareCancel(entry);
                        break;
                    }
                    case 101: {
                        if (listener != null)
                            listener.onShareFailed((String) msg.obj, entry);
                        break;
                    }
                    case 103: {
                        if (listener != null)
                            listener.onShareError(name);
                        break;
                    }
                    case 104: {
                        if (listener != null)
                            listener.onShareErrorDetail(name);
                        break;
                    }
                }
                releaseEntry();
            }
        };
    }

    /**
     * Any text passed here reaches the listener as onShareFailed through code 101.
     */
    void showMessage(String msg) {
        Message.obtain(handler, 101, msg).sendToTarget();
    }

    /**
     * With a listener, onSharePrepared runs on a new thread and its errors are only printed. The
     * follow-up is posted to the front of the main queue and is skipped if the entry was released
     * in the meantime, for example by destroy. Without a listener, prepareAndShare runs at once on
     * the calling thread.
     */
    public final void share(final Activity activity, final ShareDestination dest, final ShareEntry entry, final ShareListener listener) {
        this.entry = entry;
        this.listener = listener;
        if (!isAppInstalled()) {
            notifyNotInstalled();
        } else {
            if (this.listener != null)
                this.listener.onShareStart(activity, this.entry);
            if (this.listener != null) {
                new Thread() {
                    @Override
                    public void run() {
                        if (Sharer.this.listener != null) {
                            try {
                                Sharer.this.listener.onSharePrepared(Sharer.this, entry);
                            } catch (Throwable e) {
                                e.printStackTrace();// catch all.
                            }
                        }
                        handler.postAtFrontOfQueue(new Runnable() {
                            public void run() {
                                if (Sharer.this.entry == null)
                                    return;
                                prepareAndShare(activity, dest, entry, listener);
                            }
                        });
                    }
                }.start();

            } else {
                prepareAndShare(activity, dest, entry, listener);
            }

        }
    }

    /**
     * A missing thumbnail is built only when the subclass does not ask for a download. It comes
     * from the local image path, or, for an image URL, after the listener's prepareShare returns
     * true. A false return stops silently without releasing the entry, and with no listener the
     * share goes on without a thumbnail.
     */
    private void prepareAndShare(Activity activity, ShareDestination dest, ShareEntry entry, ShareListener slistener) {

        if (!ShareHelpler.hasTargetUrl(entry)) {
            showMessage("Please check your share params,maybe you forget to set an icon or a shareUrl!");
            return;
        }

        // 在这里准备图片.
        prepareEntry(entry);

        if (entry.getThumbnail() == null && !requiresThumbDownload() && entry.getThumbnail() == null) {
            if (entry.getLocalImagePath() != null) {
                entry.setThumbnail(createThumb(entry));
            } else if (entry.getImageUrl() != null) {
                if (listener != null) {
                    boolean succ = listener.prepareShare(this, activity, dest, entry);
                    if (!succ)
                        return;
                    entry.setThumbnail(createThumb(entry));
                }
            } else {
                showMessage("No thumb is available from local nor server!!Set to default thumb if it is what you want!!");
                return;
            }
        }

        doShare(activity, dest, entry, slistener);
    }

    private void releaseEntry() {
        if (entry != null) {
            entry.recycle();
            entry = null;
        }
    }

    abstract void prepareEntry(ShareEntry entry);

    abstract Bitmap createThumb(ShareEntry entry);

    abstract void doShare(Activity activity, ShareDestination dest, ShareEntry entry, ShareListener listener);

    // 返回true时不生成缩略图
    protected abstract boolean requiresThumbDownload();

    protected abstract boolean isAppInstalled();

    protected Context getContext() {
        return context;
    }

    protected abstract String getName();

    /**
     * Unlike the other notifications, this calls the listener on the caller's thread and releases
     * the entry directly, not through the handler.
     */
    void notifySuccess() {
        if (listener != null) {
            listener.onShareSuccess(entry);
        }

        releaseEntry();

    }

    /**
     * Subclasses call this just before handing the request to the platform app; it reports
     * onShareComplete synchronously.
     */
    void notifyStart() {
        if (listener != null)
            listener.onShareComplete(this, entry);
    }

    void notifyCancel() {
        handler.sendEmptyMessage(100);
    }

    void notifyNotInstalled() {
        handler.sendEmptyMessage(103);
    }

    void notifyNotSupported() {
        handler.sendEmptyMessage(104);
    }

    /**
     * Removing all callbacks also drops a prepareAndShare still queued from share.
     */
    void destroy() {
        releaseEntry();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
