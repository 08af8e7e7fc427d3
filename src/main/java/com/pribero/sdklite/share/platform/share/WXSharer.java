/*
 * Sends a share to a WeChat chat or to the timeline through the WeChat SDK. doShare picks the
 * scene and builds either an image message from the entry's local file or a web-page card, then
 * adds the entry's thumb if one is set. It calls onSendRequestToSharer before sendReq.
 * handleResponse maps the WeChat app's answer onto the base class's success, cancel and fail
 * reports. genSuitableThumb shrinks the entry's image so its longer side is at most THUMB_SIZE.
 */
package com.pribero.sdklite.share.platform.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdklite.R;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares to a WeChat chat or to the friend group (timeline), as a link card or as a local image.
 */
class WXSharer extends Sharer {

    /** Oldest WeChat API level that can post to the timeline. */
    private static final int TIMELINE_SUPPORTED_SDK_INT = 553779201;
    /**
     * Longest side of a thumb, in pixels.
     */
    private static final int THUMB_SIZE = 150;

    private final IWXAPI wxApi;

    WXSharer(Context context) {
        super(context);
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", false);
        // The app is registered with the same id the API was created with.
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    @Override
    protected boolean canIconUseImageOnServer() {
        return false;
    }

    @Override
    void onActivityResult(int requestcode, int resultcode, Intent data) {
    }

    @Override
    void doShare(Activity act, ShareDestination dest, ShareEntry shareEntry, ShareListener listener) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (dest == ShareDestination.SHARE_DEST_FRIEND_GROUP) {
            // If the installed WeChat is too old for the timeline, the share ends as not supported
            // and nothing is sent.
            if (wxApi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_SDK_INT) {
                onShareNotSupport();
                return;
            }
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        WXMediaMessage msg;
        if (shareEntry.getShareType() == ShareType.SHARE_IMGAGE_ONLY) {
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(shareEntry.getLocalImgFile());
            msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareEntry.getShareUrl();
            msg = new WXMediaMessage(webpage);
            msg.title = shareEntry.getTitle();
            msg.description = shareEntry.getContent();
        }
        // The thumb is attached only when the entry already holds one; this method does not make
        // it.
        if (shareEntry.getThumb() != null) {
            msg.setThumbImage(shareEntry.getThumb());
        }
        // The current time in milliseconds serves as the transaction tag of the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        onSendRequestToSharer();
        // sendReq returning false means the request did not leave, so the failure is reported
        // right away. Success or cancel arrive later through handleResponse.
        if (!wxApi.sendReq(req)) {
            onShareFail("not sent");
        }
    }

    /**
     * The answer of the WeChat app to the last request.
     */
    public void handleResponse(BaseResp resp) {
        // Only an OK answer counts as success and only user cancel as a cancel. Auth denial gets
        // its own message, and every other code fails with an empty message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                onShareSuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                onShareCancel();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                onShareFail(getContext().getString(R.string.share_tips_deny));
                break;
            default:
                onShareFail("");
                break;
        }
    }

    @Override
    Bitmap genSuitableThumb(ShareEntry actShareEntry) {
        Bitmap image = actShareEntry.getThumbBitmap();
        if (image == null) {
            return null;
        }
        // Example: a 600x300 image gives scale 0.25 and a 150x75 thumb. A 100x80 image gives scale
        // 1, so its size is kept, because images are never scaled up.
        float scale = Math.min(1f, THUMB_SIZE / (float) Math.max(image.getWidth(), image.getHeight()));
        // Math.max keeps each side at least 1 pixel. For example, a 3000x10 image gives scale 0.05
        // and a height of 0.5, which becomes 1.
        return Bitmap.createScaledBitmap(image, Math.max(1, (int) (image.getWidth() * scale)),
                Math.max(1, (int) (image.getHeight() * scale)), true);
    }

    @Override
    protected String getShareAppName() {
        return getContext().getString(R.string.share_app_name_weixin);
    }

    @Override
    protected boolean isAppInstalled() {
        // Asks the WeChat SDK whether the app is installed.
        return wxApi.isWXAppInstalled();
    }

    @Override
    void modifyShareEntryIfNeed(ShareEntry shareEntry) {
    }

    @Override
    boolean needLogin() {
        return false;
    }
}
