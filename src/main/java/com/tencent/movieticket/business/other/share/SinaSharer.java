/*
 * Shares an entry to Sina Weibo through the Weibo share API registered in the constructor. Before
 * sharing, an existing thumbnail larger than 32 KiB is compressed, and a missing one is made from
 * the entry's second bitmap. doShare accepts only the Sina destination. It picks a multi-message
 * with text, image and web page when the installed Weibo app's API level allows it, and an
 * image-only message otherwise. handleResponse maps the Weibo result code to success, cancel or
 * failure.
 */
package com.tencent.movieticket.business.other.share;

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
import com.tencent.movieticket.R;

/**
 * 分享到新浪微博（图文、图片）
 */
class SinaSharer extends Sharer {
    private IWeiboShareAPI api;

    SinaSharer(Context context) {
        super(context);
        api = WeiboShareSDK.createWeiboAPI(context, "YOUR_SINA_APP_KEY");
        // 注册到新浪
        api.registerApp();
    }

    /**
     * Size is row bytes times height, so any padding at row ends is counted; a bitmap with 400 row
     * bytes and 100 rows is 40000 bytes.
     */
    public static long getBitmapSize(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * A null bitmap is returned as is, and a bitmap at or under the limit is kept. With the 32 *
     * 1024 limit used here, ShareHelpler recompresses a 40000-byte bitmap but leaves a 30000-byte
     * one alone.
     */
    public static Bitmap compressIfLarge(Bitmap bitmap, float maxByteSize) {
        if (bitmap == null) {
            return bitmap;
        }

        long bt = getBitmapSize(bitmap);
        if (bt <= maxByteSize) {
            return bitmap;
        }
        return ShareHelpler.compressForShare(bitmap);
    }

    /**
     * notifyStart runs first so that the listener hears onShareComplete before the Weibo app takes
     * over.
     */
    private void sendRequest(Activity activity, BaseRequest request) {
        notifyStart();
        api.sendRequest(activity, request);
    }

    /**
     * Both share types take the same path; only the Weibo app's supported API level, compared with
     * 10351, decides between the combined message and the image-only one.
     */
    private void shareByType(Activity activity, ShareEntry entry, final ShareListener listener) {
        switch (entry.getShareType()) {
            case SHARE_IMAGE_CONTENT:
            case SHARE_IMGAGE_ONLY: {
                if (api.getWeiboAppSupportAPI() >= 10351) {
                    shareImageAndText(activity, entry, listener);
                } else {
                    shareImageOnly(activity, entry, listener);
                }

            }
            break;
        }
    }

    private void shareImageOnly(final Activity activity, ShareEntry entry, final ShareListener listener) {
        ImageObject imageObject = createImageObject(entry);
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = imageObject;
        // A failed argument check is reported as a failure through showMessage, which also
        // releases the entry.
        if (weiboMessage.checkArgs()) {
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            request.transaction = createTransactionId();
            request.message = weiboMessage;
            sendRequest(activity, request);
        } else {
            showMessage("wrong arguments");
        }

    }

    private WebpageObject createWebpageObject(ShareEntry entry) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = entry.getImageTitle();
        mediaObject.description = entry.getSummary();
        // 设置缩略图
        mediaObject.setThumbImage(entry.getThumbnail());
        mediaObject.actionUrl = entry.getTargetUrl();
        mediaObject.defaultText = entry.getSummary();

        mediaObject.checkArgs();
        return mediaObject;
    }

    private void shareImageAndText(final Activity activity, ShareEntry entry, final ShareListener listener) {
        TextObject textObject = new TextObject();
        // The text joins title and summary with one space; string concatenation prints a null part
        // as the word null.
        textObject.text = entry.getTitle() + " " + entry.getSummary();
        textObject.checkArgs();
        ImageObject imageObject = createImageObject(entry);
        imageObject.checkArgs();
        WebpageObject webpageObject = createWebpageObject(entry);
        webpageObject.checkArgs();

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = imageObject;
        weiboMessage.mediaObject = webpageObject;
        if (weiboMessage.checkArgs()) {
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = createTransactionId();
            request.multiMessage = weiboMessage;
            sendRequest(activity, request);
        } else {
            showMessage("wrong arguments");
        }
    }

    private ImageObject createImageObject(ShareEntry entry) {
        ImageObject imageObject = new ImageObject();
        imageObject.actionUrl = entry.getTargetUrl();
        imageObject.description = entry.getImageTitle();

        imageObject.imagePath = entry.getLocalImagePath();
        imageObject.title = entry.getImageTitle();

        // 设置缩略图
        imageObject.setThumbImage(entry.getThumbnail());
        return imageObject;
    }


    /**
     * Scales the second bitmap with compressThumbnail, then compresses it again only if the result
     * is still above 32 KiB.
     */
    private Bitmap createThumb2(ShareEntry entry) {
        return compressIfLarge(ShareHelpler.compressThumbnail(entry.getBitmap2()), 32 * 1024);
    }

    /**
     * Uses the current time in milliseconds as text, so two requests made in the same millisecond
     * get the same id.
     */
    private String createTransactionId() {
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    Bitmap createThumb(ShareEntry entry) {
        return createThumb2(entry);
    }

    @Override
    protected String getName() {
        return getContext().getString(R.string.sinaWeibo);
    }

    @Override
    void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    void doShare(Activity activity, ShareDestination dest, ShareEntry entry, final ShareListener listener) {
        switch (dest) {
            case SHARE_DEST_SINA:
                shareByType(activity, entry, listener);
                break;
            default:
                throw new IllegalArgumentException("this sharer doesn't support share to " + dest.name());
        }
    }


    /**
     * Only codes 0, 1 and 2 are handled; any other code reports nothing and leaves the entry in
     * place.
     */
    public void handleResponse(BaseResponse baseResp) {

        switch (baseResp.errCode) {
            case 0:
                // 分享成功
                notifySuccess();
                break;
            case 1:
                // 分享取消
                notifyCancel();
                break;
            case 2:
                // 分享失败
                showMessage(baseResp.errMsg);
                break;
        }
    }

    @Override
    void prepareEntry(ShareEntry entry) {
        if (entry.getThumbnail() != null) {
            entry.setThumbnail(compressIfLarge(entry.getThumbnail(), 32 * 1024));
        }
    }


    @Override
    protected boolean requiresThumbDownload() {
        return false;
    }

    @Override
    protected boolean isAppInstalled() {
        return api.isWeiboAppInstalled();
    }
}
