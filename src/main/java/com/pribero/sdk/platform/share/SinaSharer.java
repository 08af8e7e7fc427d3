/*
 * Sends entries to the Weibo client through the Weibo share SDK. The constructor creates and
 * registers the API client. doShare accepts only SHARE_DEST_SINA and chooses between a multi-part
 * request and a single-image request, based on the API level the client reports. sendRequest
 * reports the request as sent before handing it to the SDK. onResponse maps the SDK's result code
 * to success, cancel or error and must be called by whatever receives the SDK response.
 */
package com.pribero.sdk.platform.share;

import com.pribero.sdklite.share.platform.share.ShareType;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.pribero.sdk.R;

class SinaSharer extends Sharer {

    private IWeiboShareAPI shareApi;

    SinaSharer(Context context) {
        super(context);

        shareApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_SINA_APP_KEY");
        shareApi.registerApp();
    }

    @Override
    Bitmap buildThumb(ShareEntry shareEntry) {
        return createThumbnail(shareEntry);
    }

    @Override
    protected boolean skipThumbGeneration() {
        // Always false, so the base class builds a thumb whenever the entry has no scaled bitmap.
        return false;
    }

    @Override
    protected String getAppName() {
        return getContext().getString(R.string.share_app_name_sina);
    }

    @Override
    void preprocessEntry(ShareEntry shareEntry) {
        // Only when a scaled bitmap is already set, it is replaced with a copy of bitmap2
        // compressed to at most 32 * 1024 = 32768 bytes.
        if (shareEntry.getScaledBitmap() != null) {
            shareEntry.setScaledBitmap(ShareHelpler.compressToSize(shareEntry.getBitmap2(), 32 * 1024L));
        }
    }

    @Override
    protected boolean isAppInstalled() {
        return shareApi.isWeiboAppInstalled();
    }

    @Override
    void doShare(Activity activity, ShareDestination dest, ShareEntry entry, ShareListener listener) {
        switch (dest) {
            case SHARE_DEST_SINA:
                shareContent(activity, entry, listener);
                break;

            default:
                // Throws inside performShare, which is the main-thread continuation when a
                // listener is set or the caller's thread otherwise.
                throw new IllegalArgumentException("this sharer doesn't support share to " + dest.name());
        }
    }

    @Override
    void onActivityResult(int req, int resp, Intent data) {

    }

    private void sendRequest(Activity activity, BaseRequest req){
        // The listener gets onSharerFinished before the SDK call, so it fires even if sending then
        // fails.
        notifyRequestSent();
        shareApi.sendRequest(activity, req);
    }

    private void shareContent(Activity activity, ShareEntry entry, ShareListener listener) {
        // Entry types other than the two image types send nothing and trigger no callback.
        switch (entry.getType()) {
            case SHARE_IMGAGE_ONLY:
            case SHARE_IMAGE_CONTENT:
                int sdkVersion = shareApi.getWeiboAppSupportAPI();
                // older Weibo clients only accept a single image message
                if (sdkVersion >= 10351) {
                    shareMultiMessage(activity, entry, listener);
                }
                else {
                    shareImageMessage(activity, entry, listener);
                }
                break;
        }
    }

    private void shareMultiMessage(Activity activity, ShareEntry entry, ShareListener listener) {
        String title = entry.getTitle();
        String desc = entry.getDescription();
        // Plain string concatenation, so a null part appears as the text "null": title "A" with a
        // null description gives "A null".
        String text = title + " " + desc;

        TextObject txtObj = new TextObject();
        txtObj.text = text;
        // The result of each part's own check is not used; only msg.checkArgs() below decides
        // whether the request is sent.
        txtObj.checkArgs();

        ImageObject imgObj = createImageObject(entry);
        imgObj.checkArgs();

        WebpageObject webpageObj = createWebpageObject(entry);
        webpageObj.checkArgs();

        WeiboMultiMessage msg = new WeiboMultiMessage();
        msg.textObject = txtObj;
        msg.imageObject = imgObj;
        msg.mediaObject = webpageObj;

        // On false, the "wrong arguments" error is queued and nothing is sent.
        if (msg.checkArgs()) {
            SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
            req.transaction = buildTransaction();
            req.multiMessage = msg;
            sendRequest(activity, req);
        }
        else {
            notifyError("wrong arguments");
        }
    }

    private WebpageObject createWebpageObject(ShareEntry entry) {
        WebpageObject mediaObj = new WebpageObject();
        // A fresh GUID is used for each share, so repeated shares of the same entry are not
        // identified as the same object.
        mediaObj.identify = Utility.generateGUID();
        // Uses the image title, not the entry title; the thumb is the scaled bitmap the base class
        // prepared.
        mediaObj.title = entry.getImageTitle();
        mediaObj.description = entry.getDescription();

        mediaObj.setThumbImage(entry.getScaledBitmap());
        mediaObj.actionUrl = entry.getTargetUrl();
        mediaObj.defaultText = entry.getDescription();

        mediaObj.checkArgs();
        return mediaObj;
    }

    private void shareImageMessage(Activity activity, ShareEntry entry, ShareListener listener) {
        ImageObject imgObj = createImageObject(entry);

        WeiboMessage msg = new WeiboMessage();
        msg.mediaObject = imgObj;

        if (msg.checkArgs()) {
            SendMessageToWeiboRequest req = new SendMessageToWeiboRequest();
            req.transaction = buildTransaction();
            req.message = msg;
            sendRequest(activity, req);
        }
        else {
            notifyError("wrong arguments");
        }
    }

    private ImageObject createImageObject(ShareEntry entry) {
        ImageObject imgObj = new ImageObject();

        imgObj.actionUrl = entry.getTargetUrl();
        imgObj.description = entry.getImageTitle();
        // The image goes by file path, with the scaled bitmap as its thumb.
        imgObj.imagePath = entry.getImagePath();

        imgObj.title = entry.getImageTitle();
        imgObj.setThumbImage(entry.getScaledBitmap());

        return imgObj;
    }

    private Bitmap createThumbnail(ShareEntry entry) {
        // Shrinks bitmap2 to thumbnail size first, then compresses the result to at most 32768
        // bytes.
        return ShareHelpler.compressToSize(ShareHelpler.shrinkToThumbnail(entry.getBitmap2()), 32 * 1024L);
    }

    private String buildTransaction() {
        // Millisecond clock value, so two requests built in the same millisecond get the same
        // transaction id.
        return String.valueOf(System.currentTimeMillis());
    }

    public void onResponse(BaseResponse baseResponse) {
        // Codes other than 0, 1 and 2 produce no callback, and the entry stays in place until
        // another outcome or release().
        switch (baseResponse.errCode) {
            case 0: // ok
                notifySuccess();
                break;

            case 1: // cancelled
                notifyCancel();
                break;

            case 2: // failed
                notifyError(baseResponse.errMsg);
                break;
        }
    }
}
