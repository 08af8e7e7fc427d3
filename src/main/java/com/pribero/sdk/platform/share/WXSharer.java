/*
 * Sends entries to the WeChat client through the Tencent SDK. The constructor creates and
 * registers the API client, then uses reflection to set a "level" field on it. doShare chooses the
 * chat or timeline scene from the destination, builds either an image message or a webpage
 * message, reports the request as sent and calls sendReq; a false return queues an error.
 * onWeiXinResponse maps the SDK's result codes to success, cancel or error and must be called by
 * whatever receives the response.
 */
package com.pribero.sdk.platform.share;

import com.pribero.sdklite.share.platform.share.ShareType;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.b.a;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pribero.sdk.R;
import com.pribero.sdk.utils.ReflectionUtils;

import java.io.ByteArrayOutputStream;

class WXSharer extends Sharer {

    private IWXAPI wxApi;

    WXSharer(Context context) {
        super(context);

        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", false);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");

        try {
            // A reflection failure is printed and ignored, so construction still succeeds.
            ReflectionUtils.setField(a.class, wxApi, "level", 1);
        } catch (ReflectionUtils.ReflectionException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getAppName() {
        return getContext().getString(R.string.share_app_name_weixin);
    }


    @Override
    void onActivityResult(int req, int resp, Intent data) {
    }

    @Override
    Bitmap buildThumb(ShareEntry entry) {
        // Encodes as JPEG at quality 85 and, while larger than 32 * 1024 = 32768 bytes, rescales
        // and retries. Each pass scales the current bitmap by 4/5: 400x300 becomes 320x240,
        // then 256x192, then 204x153.
        Bitmap bitmap = ShareHelpler.shrinkToThumbnail(entry.getBitmap2());
        int maxSize = 32 * 1024;
        float scaleCount = 1.0f;
        try {
            // shrink until the JPEG-encoded thumb fits the size limit
            while (true) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                byte[] b = baos.toByteArray();
                baos.close();
                // The loop stops once the encoded bytes are null or within the limit, and returns
                // the last bitmap, which may be the shrinkToThumbnail result itself.
                if (b != null && b.length > maxSize) {
                    scaleCount = 4.0f / 5.0f;
                    Bitmap scaled = Bitmap.createScaledBitmap(
                            bitmap,
                            (int) (bitmap.getWidth() * scaleCount),
                            (int) (bitmap.getHeight() * scaleCount), true);
                    // Recycles only intermediate bitmaps, never the entry's own bitmap2, which the
                    // entry still owns.
                    if (bitmap != entry.getBitmap2()) {
                        bitmap.recycle();
                    }
                    bitmap = scaled;
                }
                if (b == null || b.length <= maxSize)  {
                    break;
                }
            }
            return bitmap;
        } catch (Exception e) {
            // no thumb when the image cannot be processed
        }
        // The base class then stores null as the scaled bitmap, and the share goes ahead without a
        // thumb.
        return null;
    }

    @Override
    void preprocessEntry(ShareEntry entry) {
    }

    protected boolean skipThumbGeneration() {
        // Always false, so a thumb is built whenever none is set.
        return false;
    }

    @Override
    protected boolean isAppInstalled() {
        return wxApi.isWXAppInstalled();
    }

    @Override
    void doShare(Activity activity, ShareDestination dest, ShareEntry entry, ShareListener listener) {

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        switch (dest) {
            case SHARE_DEST_FRIEND_GROUP:
                // Below the threshold, notifyNotSupported queues message 104, which reaches the
                // listener as onAppMissing(appName), and nothing is sent.
                int sdkVersion = wxApi.getWXAppSupportAPI();
                if (sdkVersion >= 553779201) {//判断微信版本是否支持分享到朋友圈
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    entry.setTitle(entry.getTitle());
                }
                else {
                    notifyNotSupported();
                    return;
                }
                break;

            case SHARE_DEST_WEIXIN:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;

            default:
                // Only the timeline and chat destinations are accepted; any other throws.
                throw new IllegalArgumentException("don't support share to " + dest.name());
        }

        switch (entry.getType()) {

            case SHARE_IMGAGE_ONLY:
                WXImageObject imgObj = new WXImageObject();
                // The image is sent by file path with the scaled bitmap as thumb; the transaction
                // id is prefixed "img".
                imgObj.setImagePath(entry.getImagePath());
                WXMediaMessage msg3 = new WXMediaMessage();
                msg3.mediaObject = imgObj;

                msg3.setThumbImage(entry.getScaledBitmap());

                req.transaction = buildTransaction("img");
                req.message = msg3;
                break;

            case SHARE_IMAGE_CONTENT:
                WXWebpageObject webpage = new WXWebpageObject();
                // The link is the entry's target URL; the title, description and thumb come from
                // the entry.
                webpage.webpageUrl = entry.getTargetUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = entry.getTitle();
                msg.description = entry.getDescription();

                msg.setThumbImage(entry.getScaledBitmap());
                WXImageObject imgObj1 = new WXImageObject();
                imgObj1.setImagePath(entry.getImagePath());

                req.transaction = buildTransaction("webpage");
                req.message = msg;
                break;

            default:
                // Any other entry type throws before anything is sent.
                throw new IllegalArgumentException("don't support share to " + entry.getType().name());
        }
        // onSharerFinished fires before sendReq; if sendReq returns false, the "not sent" error is
        // queued afterwards.
        notifyRequestSent();
        if(!wxApi.sendReq(req)){
            notifyError("not sent");
        }
    }

    public void onWeiXinResponse(BaseResp resp) {
       // Denied authorization reports a localized error, and any unlisted code reports an error
       // with an empty message.
       switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                notifyError(getContext().getString(R.string.share_tips_deny));
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                notifyCancel();
                break;

            case BaseResp.ErrCode.ERR_OK:
                notifySuccess();
                break;

            default:
                notifyError("");
                break;
        }
    }

    private String buildTransaction(final String type) {
        // The type prefix is followed by the millisecond clock digits, so "img" gives "img" plus
        // digits; a null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : (type + System.currentTimeMillis());
    }
}
