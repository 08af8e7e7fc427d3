package com.pribero.sdklite.share.platform.share;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * What one share sends: texts, the page url, the image (thumbBitmap) and the small thumb made from
 * it for the platform. The subtitle is the title.
 */
public class ShareEntry {

    private ShareType shareType;
    private String title;
    private String content;
    private String shareUrl;
    private Bitmap thumbBitmap;
    private Bitmap thumb;
    private String localImgFile;
    private boolean ownsThumbBitmap;

    public ShareEntry(Context context, ShareType shareType) {
        this.shareType = shareType;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public ShareEntry setShareType(ShareType shareType) {
        this.shareType = shareType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ShareEntry setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubtitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ShareEntry setContent(String content) {
        this.content = content;
        return this;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public ShareEntry setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public ShareEntry setThumbBitmap(Bitmap bitmap) {
        return setThumbBitmap(bitmap, false);
    }

    /**
     * @param own true hands the bitmap to the entry, which recycles it in releaseResource
     */
    public ShareEntry setThumbBitmap(Bitmap bitmap, boolean own) {
        this.thumbBitmap = bitmap;
        this.ownsThumbBitmap = own;
        localImgFile = null;
        return this;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public ShareEntry setThumb(Bitmap thumb) {
        this.thumb = thumb;
        return this;
    }

    /**
     * Entries of the lite SDK carry their image as a bitmap, never as a server url.
     */
    public String getServerImgUrl() {
        return null;
    }

    /**
     * The image saved to a local file on first use, or null when there is no image.
     */
    public String getLocalImgFile() {
        if (localImgFile == null && thumbBitmap != null) {
            localImgFile = ShareHelpler.saveBitmap(thumbBitmap);
        }
        return localImgFile;
    }

    /**
     * Frees the thumb made for the platform, and the image when the entry owns it.
     */
    public void releaseResource() {
        if (thumb != null && thumb != thumbBitmap && !thumb.isRecycled()) {
            thumb.recycle();
        }
        thumb = null;
        if (ownsThumbBitmap && thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }
    }
}
