/*
 * Mutable description of one share: its text, target link and share type, plus an image held as an
 * in-memory bitmap, a local file path or a remote URL. Most setters return this for chaining.
 * Getters derive missing image forms lazily: the local path by writing the bitmap to a temp file,
 * the path list from that path, and the URL list from the single URL. The ownsBitmap flag decides
 * whether recycle frees the bitmap, so a bitmap borrowed from resources survives.
 */
package com.tencent.movieticket.business.other.share;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.tencent.movieticket.R;

import java.util.ArrayList;

public class ShareEntry {
    private String appName;
    private Bitmap bitmap;
    private String localImagePath;
    private ArrayList<String> localImageList;
    private String targetUrl;
    private Bitmap thumbnail;
    private ShareType shareType;
    private String title;
    private String summary;
    private String imageTitle;
    private Object extra;
    /**
     * True only when this entry may recycle the bitmap: setBitmap takes the value from the caller
     * and loadDefaultBitmap clears it.
     */
    private boolean ownsBitmap = false;
    private ArrayList<String> imageUrlList;
    /**
     * Starts with a built-in default, so getImageUrl is non-null unless setImageUrl(null) is
     * called.
     */
    private String imageUrl = "http://appnfs.example/uploads/app_dayPush/20150628.png";
    private Resources resources;

    public ShareEntry(Context context, ShareType shareType) {
        this.shareType = shareType;
        setAppName(context.getString(R.string.app_name));
        this.resources = context.getResources();
    }

    public ShareEntry setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    public ShareEntry setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        // Replaces any earlier list with just this URL, which keeps imageUrl and imageUrlList in
        // step.
        this.imageUrlList = new ArrayList<>();
        this.imageUrlList.add(imageUrl);
        return this;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setThumbnail(Bitmap bitmap) {
        this.thumbnail = bitmap;
    }

    public void setBitmap(Bitmap bitmap, boolean ownsBitmap) {
        this.bitmap = bitmap;
        this.ownsBitmap = ownsBitmap;
    }

    public ShareEntry setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getAppName() {
        return this.appName;
    }

    public ShareEntry setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        // Null becomes an empty string, so SDK bundles never receive a null title; getSummary does
        // the same.
        return this.title != null ? this.title : "";
    }

    public ShareEntry setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public String getSummary() {
        return this.summary != null ? this.summary : "";
    }

    public Bitmap getBitmap2() {
        if (this.bitmap != null) {
            return this.bitmap;
        } else if (!TextUtils.isEmpty(this.localImagePath)) {
            // The decoded bitmap is not stored, so each call decodes the file again and recycle
            // never frees it.
            return ShareHelpler.loadBitmap(this.localImagePath);
        } else {
            return null;
        }
    }

    public ShareEntry setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
        return this;
    }

    public ShareEntry setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void loadDefaultBitmap() {
        // The resource bitmap is shared with the Resources cache, hence it is not owned; the
        // drawable must be a BitmapDrawable or the cast throws.
        this.bitmap = ((BitmapDrawable) this.resources.getDrawable(R.drawable.share_default_img)).getBitmap();
        this.ownsBitmap = false;
    }

    public ShareEntry setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
        return this;
    }

    public String getLocalImagePath() {
        if (TextUtils.isEmpty(this.localImagePath)) {
            // Writes the bitmap once and caches the path. With no bitmap, or a failed save, the
            // path stays as it was and each later call tries again.
            String saveBitmapToTempFile = ShareHelpler.saveBitmapToTempFile(this.bitmap);
            if (saveBitmapToTempFile != null) {
                setLocalImagePath(saveBitmapToTempFile);
            }
        }
        return this.localImagePath;
    }

    public ArrayList<String> getLocalImageList() {
        if (this.localImageList == null) {
            // Built only once: it stays null while there is neither a bitmap nor a path, and later
            // path changes do not update it.
            if (this.bitmap != null || this.localImagePath != null) {
                this.localImageList = new ArrayList<>();
                this.localImageList.add(getLocalImagePath());
            }
        }
        return this.localImageList;
    }

    public String getTargetUrl() {
        return this.targetUrl;
    }

    public ShareType getShareType() {
        return this.shareType;
    }

    public ArrayList<String> getImageUrlList() {
        // Never returns null: an unset or empty list is rebuilt from imageUrl.
        if (this.imageUrlList == null || this.imageUrlList.size() == 0) {
            this.imageUrlList = new ArrayList<>();
            this.imageUrlList.add(this.imageUrl);
        }
        return this.imageUrlList;
    }

    public Bitmap getThumbnail() {
        return this.thumbnail;
    }

    public String getShareImageUrl() {
        // The local path comes first, which may write a temp file; the remote URL is used only
        // when no local form can be produced.
        return getLocalImagePath() != null ? getLocalImagePath() : getImageUrl();
    }

    public void recycle() {
        // An owned bitmap is recycled, and the bitmap reference is dropped in every case; the
        // thumbnail is recycled whenever present, but its field keeps the reference.
        if (this.bitmap != null && !this.bitmap.isRecycled() && this.ownsBitmap) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
        if (this.thumbnail != null && !this.thumbnail.isRecycled()) {
            this.thumbnail.recycle();
        }
    }

    public String getImageTitle() {
        if (this.imageTitle == null) {
            // Copies the title on the first read, so a later setTitle no longer changes the image
            // title.
            this.imageTitle = this.title;
        }
        return this.imageTitle;
    }

    public Object getExtra() {
        return this.extra;
    }
}
