/*
 * Posts a ShareEntry to an external app and reports the outcome to a ShareListener. share() checks
 * that the app is installed, calls the listener's onShareStart, then runs onSharerStarted on a
 * worker thread and resumes on the main thread in performShare. performShare validates the entry,
 * lets the subclass preprocess it, builds a thumbnail and hands off to the subclass's doShare.
 * Outcomes are queued as messages on a Handler bound to the main looper, so listener callbacks
 * arrive on the main thread and the entry is recycled afterwards. The entry and listener live in
 * shared fields, so a later share() call replaces the ones an earlier call is still using.
 */
package com.pribero.sdk.platform.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public abstract class Sharer {

    private Context appContext;
    private ShareListener listener;
    private ShareEntry entry;

    private String appName;

    /**
     * Bound to the context's main looper, so each queued notification runs on the main thread
     * whichever thread queued it.
     */
    private Handler handler;

    Sharer(Context context) {
        appContext = context.getApplicationContext();
        // Called from the base constructor, so it runs before the subclass constructor body;
        // implementations can rely on getContext(), which is set on the line above, but not on
        // their own fields.
        appName = getAppName();
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: // share started
                        if (listener != null) listener.onSharerStarted(Sharer.this, entry);
                        break;

                    case 101: // error
                        if (listener != null) listener.onShareError((String) msg.obj, entry);
                        break;
                    case 100: // success
                        if (listener != null) listener.onShareSuccess(entry);
                        break;
                    case 102: // cancelled
                        if (listener != null) listener.onShareCancelled(entry);
                        break;
                    case 103: // app not installed
                        if (listener != null) listener.onAppNotInstalled(appName);
                        break;
                    case 104: // not supported by the installed app
                        if (listener != null) listener.onAppMissing(appName);
                        break;
                }
                // Runs after every message, including codes no case matches, so any reported
                // outcome recycles and drops the entry; a listener must not keep using the entry
                // after its callback returns.
                clearEntry();
            }
        };
    }

    /**
     * 子类实现,返回当前sharer的应用程序名称
     */
    protected abstract String getAppName();

    protected Context getContext() {
        return appContext;
    }

    /**
     * The entry must not be null; it is assigned before the check, so a null call leaves no
     * current entry. If the app is missing, onShareStart is skipped and the listener gets only
     * onAppNotInstalled, later, via the handler.
     */
    public final void share(Activity activity, ShareDestination dest, ShareEntry entry, ShareListener listener){
        this.entry = entry;
        if (this.entry == null) throw new IllegalArgumentException("shareEntry cannot be null!!!");
        this.listener = listener;
        if (!isAppInstalled()){
            notifyAppNotInstalled();
            return;
        }

        if (this.listener != null){
            this.listener.onShareStart(activity, this.entry, dest);
        }
        // Without a listener, performShare runs at once on the caller's thread instead of going
        // through the worker thread.
        if (this.listener != null){
            // let the listener prepare the entry off the main thread, then continue on the main thread
            Thread thread = new Thread(){
                @Override
                public void run() {
                    // Reads the field again because a later share() may have replaced the
                    // listener; anything thrown by onSharerStarted is printed and swallowed, so
                    // the share still continues.
                    if (Sharer.this.listener != null) {
                        try {
                            Sharer.this.listener.onSharerStarted(Sharer.this, Sharer.this.entry);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // The continuation jumps ahead of messages already queued. The null check
                    // below skips the send if release() or a handled outcome has already cleared
                    // the entry.
                    handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            if (Sharer.this.entry == null) {
                                return;
                            }
                            // Uses the entry field as it is when this runs, but the activity,
                            // destination and listener captured from this share() call.
                            performShare(activity, dest, Sharer.this.entry, listener);
                        }
                    });
                }
            };

            thread.start();
        }
        else{
            performShare(activity, dest, this.entry, listener);
        }
    }

    /**
     * Order: validate, let the subclass preprocess, derive a thumb, then send. With neither an
     * image nor an image URL, the error is queued and nothing is sent.
     */
    private void performShare(Activity activity, ShareDestination dest, ShareEntry entry, ShareListener listener){
        if (!ShareHelpler.hasTargetUrl(entry)) {
            notifyError("Please check your share params,maybe you forget to set an icon or a shareUrl!");
            return;
        }

        preprocessEntry(entry);

        if (entry.getScaledBitmap() == null && !skipThumbGeneration() && entry.getScaledBitmap() == null) {
            if (entry.getBitmap2() != null) {
                entry.setScaledBitmap(buildThumb(entry));
            }
            else if (entry.getDefaultImageUrl() != null) {
                // With only a default image URL, the listener's prepareShare decides what happens.
                // A false result stops the share with no callback and leaves the entry in place.
                // Without a listener, the share goes ahead with no thumb.
                if (this.listener != null) {
                    boolean shouldStartSharing = this.listener.prepareShare(this, activity, dest, entry);
                    if (!shouldStartSharing) {
                        return;
                    }
                    entry.setScaledBitmap(entry.getBitmap2());
                    entry.setScaledBitmap(buildThumb(entry));
                }
            }
            else {
                notifyError("No thumb is available from local nor server!!Set to default thumb if it is what you want!!");
                return;
            }
        }

        doShare(activity, dest, entry, listener);
    }


    /**
     * Checked first in share(); false ends the share with onAppNotInstalled.
     */
    protected abstract boolean isAppInstalled();


    /**
     * True leaves the scaled bitmap as it is, even when it is null.
     */
    protected abstract boolean skipThumbGeneration();


    /**
     * Runs after the target check and before any thumb is built.
     */
    abstract void preprocessEntry(ShareEntry entry32);

    abstract Bitmap buildThumb(ShareEntry entry32);

    abstract void doShare(Activity activity, ShareDestination dest, ShareEntry entry, ShareListener listener);

    abstract void onActivityResult(int req, int resp, Intent data);

    /**
     * Unlike the queued notifications, this calls the listener directly on the calling thread,
     * then recycles the entry.
     */
    void notifySuccess(){
        if (listener != null) {
            listener.onShareSuccess(entry);
        }
        clearEntry();
    }

    /**
     * Marks that the request was handed to the app; the entry is kept, because the outcome arrives
     * later.
     */
    void notifyRequestSent(){
        if (listener != null) {
            listener.onSharerFinished(this, entry);
        }
    }

    /**
     * The handler casts obj back to String for onShareError.
     */
    void notifyError(String msg){
        Message.obtain(handler, 101, msg).sendToTarget();
    }

    void notifyCancel() {
        handler.sendEmptyMessage(102);
    }

    void notifyAppNotInstalled() {
        handler.sendEmptyMessage(103);
    }

    void notifyNotSupported() {
        handler.sendEmptyMessage(104);
    }

    /**
     * Besides recycling the entry, this drops all queued messages and posted runnables, including
     * a continuation not yet run, so no listener callback follows.
     */
    void release(){
        clearEntry();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void clearEntry(){
        if(entry != null){
            entry.recycle();
            entry = null;
        }
    }


}
