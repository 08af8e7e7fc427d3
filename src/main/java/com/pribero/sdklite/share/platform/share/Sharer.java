/*
 * Base class for platform sharers. share records the entry and listener, checks installation, then
 * runs shareIt directly when there is no listener, or else after onPrepareShareEntryOnBackground
 * on a worker thread, posting back to the main looper. shareIt validates the entry, lets the
 * subclass adjust it, fills in a thumbnail from the local bitmap or through onLoadServerImage,
 * then calls the subclass's doShare. Subclasses report outcomes through the onShare methods, which
 * mostly post codes to a main-thread Handler that calls the listener and releases the current
 * entry. Only one entry and listener are tracked, so a new share replaces the previous ones.
 */
package com.pribero.sdklite.share.platform.share;

import com.pribero.sdk.platform.share.ShareDestination;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public abstract class Sharer {
    /**
     * Message codes for mHandler; each maps to one listener callback in handleMessage.
     */
    private final static byte MSG_SHARE_SUCCESS = 100; // 分享成功
    private final static byte MSG_SHARE_FAIL = 101; // 分享失败，可能参数不对有问题
    private final static byte MSG_SHARE_CANCEL = 102; // 分享失败,在这里指用户取消分享，
    private final static byte MSG_NOT_INSTALL = 103; // 应用没有安装
    private final static byte MSG_NOT_SUPPORT = 104; // 应用不支持
    /**
     * The no-result code is 0, distinct from the 100-104 range used by the others.
     */
    private final static byte MSG_SHARE_NO_RESULT = 0; // 没有result

    /**
     * Application context, so the sharer does not keep an activity alive.
     */
    private Context mContext;
    /**
     * Listener and entry of the share in progress; each share call overwrites both, and the entry
     * is cleared once an outcome is delivered.
     */
    private ShareListener mListener;
    private ShareEntry mShareEntry;
    /**
     * Read once in the constructor and passed to onAppNotInstalled and onAppNotSupport.
     */
    private String mSharerName;
    private Handler mHandler;

    Sharer(Context context) {
        mContext = context.getApplicationContext();

        // getShareAppName is abstract and runs here, before the subclass constructor body, so
        // implementations must not depend on subclass fields.
        mSharerName = getShareAppName();
        // Bound to the main looper, so outcome callbacks reach the listener on the UI thread
        // whatever thread reported them.
        mHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SHARE_SUCCESS:
                        if (mListener != null) {
                            mListener.onShareSuccess(mShareEntry);
                        }
                        break;
                    case MSG_SHARE_FAIL:
                        if (mListener != null) {
                            mListener.onShareFail((String) msg.obj, mShareEntry);
                        }
                        break;
                    case MSG_SHARE_CANCEL:
                        if (mListener != null) {
                            mListener.onShareCancel(mShareEntry);
                        }
                        break;
                    case MSG_NOT_INSTALL:
                        if (mListener != null) {
                            mListener.onAppNotInstalled(mSharerName);
                        }
                        break;
                    case MSG_NOT_SUPPORT:
                        if (mListener != null) {
                            mListener.onAppNotSupport(mSharerName);
                        }
                        break;
                    case MSG_SHARE_NO_RESULT:
                        if (mListener != null) {
                            mListener.onShareNoResult(mShareEntry);
                        }
                        break;


                }
                // Runs after every message, unknown codes included, so each delivered outcome ends
                // the entry's lifetime.
                releaseShareEntry();
            }
        };
    }

    protected abstract boolean canIconUseImageOnServer();

    public void destory() {
        releaseResource();
    }

    abstract void onActivityResult(int requestcode, int resultcode, Intent data);

    abstract void doShare(Activity act, ShareDestination dest,
                          ShareEntry shareEntry, ShareListener listener);

    abstract Bitmap genSuitableThumb(ShareEntry actShareEntry);

    protected Context getContext() {
        return mContext;
    }

    protected abstract String getShareAppName();

    protected abstract boolean isAppInstalled();

    abstract void modifyShareEntryIfNeed(ShareEntry shareEntry);

    abstract boolean needLogin();

    /**
     * Called synchronously on the caller's thread, unlike the outcomes that go through mHandler.
     */
    void onSendRequestToSharer() {
        if (mListener != null) {
            mListener.onSentRequestToSharer(this, mShareEntry);
        }
    }

    void onShareCancel() {
        mHandler.sendEmptyMessage(MSG_SHARE_CANCEL);
    }

    void onShareFail(String errMsg) {
        // The error text travels as msg.obj and reaches the listener's onShareFail as the response
        // string.
        Message.obtain(mHandler, MSG_SHARE_FAIL, errMsg).sendToTarget();
    }

    void onShareNoResult() {
        mHandler.sendEmptyMessage(MSG_SHARE_NO_RESULT);
    }

    void onShareNotInstalled() {
        mHandler.sendEmptyMessage(MSG_NOT_INSTALL);
    }

    void onShareNotSupport() {
        mHandler.sendEmptyMessage(MSG_NOT_SUPPORT);
    }

    /**
     * Calls the listener directly on the caller's thread instead of posting MSG_SHARE_SUCCESS,
     * then releases the entry.
     */
    void onShareSuccess() {
        if (mListener != null) {
            mListener.onShareSuccess(mShareEntry);
        }
        releaseShareEntry();

    }

    /**
     * Besides dropping the entry, removes every pending message and posted runnable, so queued
     * outcomes and a pending shareIt are not delivered afterwards.
     */
    void releaseResource() {
        releaseShareEntry();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void releaseShareEntry() {
        // The null check makes a second release a no-op.
        if (mShareEntry != null) {
            mShareEntry.releaseResource();
            mShareEntry = null;
        }
    }

    private void shareIt(final Activity activity, final ShareDestination dest,
                         final ShareEntry shareEntry, final ShareListener listener) {

        // A missing share URL fails before modifyShareEntryIfNeed or any thumb work runs.
        if (ShareHelpler.isShareEntryReady(shareEntry) == false) {
            onShareFail("Please check your com.pribero.share.share params,maybe you forget to set an icon or a shareUrl!");
            return;
        }
        modifyShareEntryIfNeed(shareEntry);

        if (shareEntry.getThumb() == null && !canIconUseImageOnServer()
                && shareEntry.getThumb() == null) { // 服务端icon不支持的时候，局部分享
            // A local bitmap takes priority: the subclass scales it with genSuitableThumb.
            if (shareEntry.getThumbBitmap() != null) { // 缩放到合适大小
                shareEntry.setThumb(genSuitableThumb(shareEntry));
            } else if (shareEntry.getServerImgUrl() != null) { // 从服务器下载图片
                // With no listener and only a server URL, nothing is fetched and doShare runs
                // without a thumb.
                if (mListener != null) {
                    // 如果不给自动分享，就交由外部处理
                    if (!mListener.onLoadServerImage(this, activity, dest,
                            shareEntry)) {
                        return;
                    }
                    // After the listener returns true, the result is read from getThumbBitmap and
                    // then replaced by the subclass's scaled version.
                    shareEntry.setThumb(shareEntry.getThumbBitmap());
                    shareEntry.setThumb(genSuitableThumb(shareEntry));
                }
            } else {
                // Neither a local bitmap nor a server URL: the share fails and doShare is not
                // called.
                onShareFail("No thumb is available from local nor server!!Set to default thumb if it is what you want!!");
                return;
            }
        }
        doShare(activity, dest, shareEntry, listener);
    }

    public final void share(final Activity activity, final ShareDestination dest,
                            ShareEntry shareEntry, final ShareListener listener) {
        // Stored before the null check, so a null entry also discards the previous one before the
        // exception.
        mShareEntry = shareEntry;
        if (mShareEntry == null) {
            throw new IllegalArgumentException("shareEntry cannot be null!!!");
        }
        mListener = listener;
        // The listener is already stored, so the posted not-installed message reaches
        // onAppNotInstalled and then releases the entry.
        if (!isAppInstalled()) {
            onShareNotInstalled();
            return;
        }

        if (mListener != null) {
            mListener.onStartShare(activity, mShareEntry, dest);
        }

        if (mListener != null) {
            // The worker thread lets onPrepareShareEntryOnBackground do slow work off the UI
            // thread; its exceptions are printed and the share continues.
            new Thread() {
                @Override
                public void run() {
                    if (mListener != null) {
                        try {
                            mListener.onPrepareShareEntryOnBackground(Sharer.this,
                                    mShareEntry);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // 准备完成后回到主线程执行分享
                    mHandler.postAtFrontOfQueue(new Runnable() {

                        @Override
                        public void run() {
                            // Posted at the front of the main queue; if the entry was released
                            // meanwhile by an outcome or releaseResource, the share is dropped.
                            if (mShareEntry == null) {
                                return;
                            }
                            shareIt(activity, dest, mShareEntry, listener);
                        }
                    });
                }

            }.start();
        } else {
            shareIt(activity, dest, mShareEntry, listener);
        }
    }
}
