/*
 * Carries one share's text and image between the listener and the platform sharers. The image can
 * exist as a bitmap, a local file path or remote URLs, and the getters convert between these
 * lazily. getBitmap2 decodes from the path, getImagePath saves the bitmap to a temp file, and the
 * URL lists are built on first request. ownsBitmap records whether recycle may free the main
 * bitmap. Setters return this for chaining, and several alias setters write the same fields.
 */
package com.pribero.sdk.platform.share;

import com.pribero.sdklite.share.platform.share.ShareType;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.pribero.sdk.R;

import java.util.ArrayList;

public class ShareEntry {
	
	public static final int LOGO_RESOURCE = R.drawable.share_logo;
	
	// 优先使用bitmap
	private Bitmap bitmap;
	private String imagePath;
	
	private Bitmap scaledBitmap;
	private Resources resources;
	/**
	 * True only for bitmaps the entry decoded itself or was handed with keep=true. The resource
	 * logo is shared, so recycle must not free it.
	 */
	private boolean ownsBitmap = false;

	private ArrayList<String> imageUrls;
	private ArrayList<String> imageLocalUrls;
	private ShareType type;
	
	private String title;
	private String summary;
	
	private String imageTitle;
	
	private String description;
	
	private String targetUrl;

	private Object extra;

	/**
	 * prepareShare downloads from this URL, and getImageUrls uses it as the fallback server URL.
	 */
	private String defaultImageUrl = "http://cdn.example/uploads/app_dayPush/20150628.png";
	
	public ShareEntry(Context context, ShareType shareType) {
		type = shareType;
		// The default title is the app name string, which QQ shares send as appName.
		setTitle(context.getString(R.string.app_name));
		resources = context.getResources(); 
	}
	
	
	public ShareEntry setType(ShareType shareType) {
		type = shareType;
		return this;
	}
	
	public ShareEntry setExtra(Object extra) {
		this.extra = extra;
		return this;
	}
	
	public ShareEntry setDefaultImageUrl(String url) {
		defaultImageUrl = url;
		// Replaces any earlier URL list with a one-element list holding this URL.
		imageUrls = new ArrayList<String>();
		imageUrls.add(url);
		
		return this; 
	}
	
	public String getDefaultImageUrl() {
		return defaultImageUrl;
	}

	
	void setScaledBitmap(Bitmap shrinkBitmap) {
		scaledBitmap = shrinkBitmap;
	}
	
	public void setBitmap(Bitmap value, boolean keep) {
		bitmap = value;
		ownsBitmap = keep;
	}
	
	public ShareEntry setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getTitle() {
		return title;
	}
	
	public ShareEntry setSummary(String summary) {
		this.summary = summary;
		return this;
	}
	
	public String getSummary() {
		// Gives "" instead of null, so share parameters never receive null from here;
		// getDescription does the same.
		return summary !=null ? summary : "";
	}


	public ShareEntry setDescription(String description) {
		this.description = description;
		return this;
	}

	public String getDescription() {
		return description !=null ? description : "";
	}

    /**
     * Decodes from imagePath on the first call and keeps the result as an owned bitmap, so later
     * calls reuse it and recycle frees it. Returns null when there is neither a bitmap nor a path.
     */
    public Bitmap getBitmap2() {
        Bitmap bmp = null;
        if(bitmap != null)
        {
            bmp = bitmap;
        }
        else if(!TextUtils.isEmpty(imagePath))
        {
            bmp = ShareHelpler.loadBitmap(imagePath);
            setBitmap(bmp, true);
        }

        return bmp;
    }

	public ShareEntry setImagePath(String value) {
		imagePath = value;
		return this;
	}

	public ShareEntry setTargetUrl(String url) {
		targetUrl = url;
		return this;
	}

	public ShareEntry setShareType(ShareType shareType) {
		return setType(shareType);
	}

	public Bitmap getImage() {
		return getBitmap2();
	}

	public void setShareBitmap(Bitmap value, boolean keep) {
		setBitmap(value, keep);
	}

	public void useDefaultImage() {
		loadLogoBitmap();
	}

	public ShareEntry setDesc(String description) {
		return setDescription(description);
	}

	public ShareEntry setImageUrl(String url) {
		return setDefaultImageUrl(url);
	}

	public ShareEntry setSubject(String subject) {
		return setImageTitle(subject);
	}

	public ShareEntry setMovieName(String movieName) {
		return setImageTitle(movieName);
	}

	public ShareEntry setUrl(String url) {
		return setTargetUrl(url);
	}

	public ShareEntry setContent(String content) {
		return setSummary(content);
	}

	public ShareEntry setText(String text) {
		return setSummary(text);
	}

	public void loadLogoBitmap() {
		// Replaces the current bitmap without recycling it and marks the logo as not owned.
		bitmap = ((BitmapDrawable)resources.getDrawable(LOGO_RESOURCE)).getBitmap();
		ownsBitmap = false;
	}

	public ShareEntry setImageTitle(String title) {
		imageTitle = title;
		return this;
	}


	/**
	 * When no path is set, writes the bitmap to a new temp file and caches that path. If the
	 * bitmap is null or saving fails, the empty or null path is returned as it is.
	 */
	public String getImagePath() {
		if (TextUtils.isEmpty(imagePath)) {
			String path = ShareHelpler.saveTempImage(bitmap);
			if (path != null) {
				setImagePath(path);
			}
		}
		return imagePath;
	}


	public ArrayList<String> getImageLocalUrls() {
		// Built once, on the first call that finds a bitmap or path; otherwise returns null.
		if (imageLocalUrls == null && (bitmap != null || imagePath != null)) {
			imageLocalUrls = new ArrayList<String>();
			imageLocalUrls.add(getImagePath());
		}
		return imageLocalUrls;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
	
	public ShareType getType() {
		return type;
	}

	public ArrayList<String> getImageUrls() {
		// An unset or empty list is replaced by one holding defaultImageUrl, so this never returns
		// null.
		if (imageUrls == null || imageUrls.size() == 0) {
			imageUrls = new ArrayList<String>();
			imageUrls.add(defaultImageUrl);
		}
		return imageUrls;
	}

	Bitmap getScaledBitmap() {
		return scaledBitmap;
	}

	public String getShareImageUrl() {
		// The first getImagePath call may save and cache a temp file, and the second call then
		// returns that same path.
		return getImagePath() != null ? getImagePath() : getDefaultImageUrl();
	}

	public void recycle() {
		// scaledBitmap is freed unless it is the main bitmap, which is freed only if owned. Both
		// fields are nulled either way, and a later getBitmap2 decodes again from imagePath if one
		// is set.
		if (scaledBitmap != null && !scaledBitmap.isRecycled() && scaledBitmap != bitmap) {
		    scaledBitmap.recycle();
		}
		scaledBitmap = null;
		if (bitmap != null && !bitmap.isRecycled() && ownsBitmap) {
			bitmap.recycle();
		} 
		bitmap = null;
	}

	public String getImageTitle() {
		// Copies the summary in once, so a later setSummary no longer changes the image title.
		if (imageTitle == null) {
			imageTitle = summary;
		}
		return imageTitle;
	}


	public Object getExtra() {
		return extra;
	}
}
