/*
 * Routes share requests from screens to one of three platform sharers, all held by a single
 * eagerly built instance. Each sharer is built lazily on its first share, from the application
 * context of the activity passed in, and is then kept. The QQ sharer serves both QQ and Qzone, and
 * the WX sharer serves both Weixin chats and the friend group. Activity results and platform
 * callbacks go only to sharers that already exist, and onDestroy tells each existing sharer to
 * drop its pending entry and messages.
 */
package com.tencent.movieticket.business.other.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class ShareManager {
    private static final ShareManager instance = new ShareManager();
    private QQSharer qqSharer;
    private WXSharer wxSharer;
    private SinaSharer sinaSharer;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * The first caller's activity supplies the context and later activities are ignored; only the
     * application context reaches the sharer, so the sharer keeps no reference to this activity.
     */
    private void ensureSinaSharer(Activity activity) {
        if (sinaSharer == null) {
            sinaSharer = new SinaSharer(activity.getApplicationContext());
        }
    }

    private void ensureWxSharer(Activity activity) {
        if (wxSharer == null) {
            wxSharer = new WXSharer(activity.getApplicationContext());
        }
    }

    private void ensureQqSharer(Activity activity) {
        if (qqSharer == null) {
            qqSharer = new QQSharer(activity.getApplicationContext());
        }
    }

    /**
     * Hands the result to every sharer created so far; each decides whether the request code is
     * its own, and the Sina and WX versions shown ignore it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqSharer != null) {
            qqSharer.onActivityResult(requestCode, resultCode, data);
        }
        if (wxSharer != null) {
            wxSharer.onActivityResult(requestCode, resultCode, data);
        }
        if (sinaSharer != null) {
            sinaSharer.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dispatches on destination; a destination not listed here falls through, and nothing is
     * shared or reported.
     */
    public void share(Activity activity, ShareDestination dest, ShareEntry entry, ShareListener sharerlistener) {
        switch (dest) {
            case SHARE_DEST_FRIEND_GROUP:
                shareToFriendGroup(activity, entry, sharerlistener);
                break;
            case SHARE_DEST_QQ:
                shareToQq(activity, entry, sharerlistener);
                break;
            case SHARE_DEST_QZONE:
                shareToQzone(activity, entry, sharerlistener);
                break;
            case SHARE_DEST_SINA:
                shareToSina(activity, entry, sharerlistener);
                break;
            case SHARE_DEST_WEIXIN:
                shareToWeixin(activity, entry, sharerlistener);
                break;
        }
    }

    public void shareToQq(Activity activity, ShareEntry entry, ShareListener listener) {
        ensureQqSharer(activity);
        qqSharer.share(activity, ShareDestination.SHARE_DEST_QQ, entry, listener);
    }

    /**
     * Called with the Weibo callback; if no Sina share was ever started, the response is dropped.
     */
    public void handleSinaResponse(BaseResponse response) {
        if (sinaSharer != null) {
            sinaSharer.handleResponse(response);
        }
    }

    public void handleWxResponse(BaseResp baseResp) {
        if (wxSharer != null) {
            wxSharer.handleResponse(baseResp);
        }
    }

    /**
     * Destroyed sharers stay in their fields, so a later share reuses them with an emptied handler
     * queue.
     */
    public void onDestroy() {
        if (qqSharer != null) {
            qqSharer.destroy();
        }

        if (wxSharer != null) {
            wxSharer.destroy();
        }
        if (sinaSharer != null) {
            sinaSharer.destroy();
        }
    }

    public void shareToQzone(Activity activity, ShareEntry entry, ShareListener listener) {
        ensureQqSharer(activity);
        qqSharer.share(activity, ShareDestination.SHARE_DEST_QZONE, entry, listener);
    }

    public void shareToWeixin(Activity activity, ShareEntry entry, ShareListener listener) {
        ensureWxSharer(activity);
        wxSharer.share(activity, ShareDestination.SHARE_DEST_WEIXIN, entry, listener);
    }

    public void shareToFriendGroup(Activity activity, ShareEntry entry, ShareListener listener) {
        ensureWxSharer(activity);
        wxSharer.share(activity, ShareDestination.SHARE_DEST_FRIEND_GROUP, entry, listener);
    }

    public void shareToSina(final Activity activity, ShareEntry entry, ShareListener listener) {
        ensureSinaSharer(activity);
        sinaSharer.share(activity, ShareDestination.SHARE_DEST_SINA, entry, listener);

    }
}
