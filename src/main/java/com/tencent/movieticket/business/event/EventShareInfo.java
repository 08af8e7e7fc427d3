/*
 * Holds what a share sheet needs (title, text, icon and link), built by static factories from
 * banners, movie guides or recommended news, and turns that data into ShareEntry objects.
 * getShareEntry and getPlatFormList build entries with the same title, content and icon, using
 * either the top-level url or each platform's own url. setupShareEntry fills an entry the caller
 * supplies in the same way. The success and fail callback strings are only stored and read back
 * through their accessors.
 */
package com.tencent.movieticket.business.event;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.movieticket.business.data.IWYADBanner;
import com.tencent.movieticket.business.data.MovieGuide;
import com.tencent.movieticket.business.data.MovieRecommendedNews;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.net.bean.MovieGuideDetailResponse;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdklite.share.platform.share.ShareType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventShareInfo implements UnProguardable, Serializable{

	public String title;

	public String content;

	public String icon;

	public String url;

	public String eventid;

	public String loginmsg;

	private List<SharePlatForm> platFormList;

	public boolean defaultShare = true;

	public String showUrl;

	public String showTitle;

	private String sucCallback;

	private String failCallback;

	/**
	 * Transient, so after deserialization the platform entries are rebuilt on the next
	 * getPlatFormList call; it turns true only once a non-null list has been filled.
	 */
	private transient boolean initList;

	public static EventShareInfo fromBanner(IWYADBanner banner) {
		EventShareInfo result = new EventShareInfo();
		result.title = banner.getTitle();
		result.content = banner.getShareContent();
		result.icon = banner.getSharePic();
		result.url = banner.getUrl();
		result.showUrl = banner.getShowUrl();
		result.showTitle = banner.getShowTitle();
		return result;
	}

	public static EventShareInfo fromMovieGuideOldVersion(MovieGuide data) {
		EventShareInfo result = new EventShareInfo();
		result.title = data.shareTitle;
		result.content = data.shareDesc;
		result.icon = data.shareIcon;
		result.url = data.shareLink;
		// Each share channel code becomes a SharePlatForm pointing at the guide's link, but code 8
		// is dropped, so a list holding only 8 leaves platFormList empty rather than null.
		if (data.shareVia != null && data.shareVia.length > 0) {
			List<SharePlatForm> list = new ArrayList<SharePlatForm>();
			for (int via : data.shareVia) {
				SharePlatForm form = new SharePlatForm(via);
				form.url = result.url;
				if (via != 8) {
					// 平台 8 不加入分享列表
					list.add(form);
				}
			}
			result.platFormList = list;
		}
		return result;
	}

	public static EventShareInfo fromMovieGuide(MovieGuideDetailResponse.MovieGuide data) {
		EventShareInfo result = new EventShareInfo();
		result.title = data.shareTitle;
		result.content = data.shareDesc;
		result.icon = data.share_img;
		result.url = data.shareLink;
		if (data.shareVia != null && data.shareVia.size() > 0) {
			List<SharePlatForm> list = new ArrayList<SharePlatForm>();
			for (String via : data.shareVia) {
				// Integer.valueOf throws NumberFormatException on a non-numeric code, and this
				// factory does not catch it.
				SharePlatForm form = new SharePlatForm(Integer.valueOf(via));
				form.url = result.url;
				if (Integer.valueOf(via) != 8) {
					// 平台 8 不加入分享列表
					list.add(form);
				}
			}
			result.platFormList = list;
		}
		return result;
	}

	public static EventShareInfo fromMovieRecommendedNews(MovieRecommendedNews data) {
		EventShareInfo result = new EventShareInfo();
		result.title = data.share_title;
		result.content = data.share_second_title;
		result.icon = data.share_img;
		result.url = data.share_url;
		result.showUrl = data.url;
		result.showTitle = data.share_show_title;
		return result;
	}

	private ShareEntry getShareEntry(Context context, String url) {
		ShareEntry shareEntry = new ShareEntry(context, ShareType.SHARE_IMAGE_CONTENT);
		// Attaches this object itself as the entry's extra. A blank icon falls back to the default
		// image rather than an empty image URL.
		shareEntry.setTitle(title).setContent(content).setUrl(url).setExtra(this);
		if (!TextUtils.isEmpty(icon)) {
			shareEntry.setImageUrl(icon);
		} else {
			shareEntry.useDefaultImage();
		}
		return shareEntry;
	}

	public String getFailCallback() {
		return failCallback;
	}

	public List<SharePlatForm> getPlatFormList(Context context) {
		// Entries are built once per instance. Later calls return the same list even with a
		// different context, and a list set afterwards through setPlatFormList is not filled with
		// entries.
		if (!initList) {
			if (platFormList != null) {
				initList = true;
				for (SharePlatForm form : platFormList) {
					form.shareEntry = getShareEntry(context, form.url);
				}
			}
		}
		return platFormList;
	}

	public ShareEntry getShareEntry(Context context) {
		return getShareEntry(context, url);
	}

	public String getSucCallback() {
		return sucCallback;
	}

	public void setFailCallback(String failCallback) {
		this.failCallback = failCallback;
	}

	public void setPlatFormList(List<SharePlatForm> platFormList) {
		this.platFormList = platFormList;
	}

	public void setSucCallback(String sucCallback) {
		this.sucCallback = sucCallback;
	}

	/**
	 * Fills an existing entry exactly as the private getShareEntry does; the context argument is
	 * not read.
	 */
	public void setupShareEntry(Context context, ShareEntry shareEntry) {
		shareEntry.setTitle(title).setContent(content).setUrl(url).setExtra(this);
		if (!TextUtils.isEmpty(icon)) {
			shareEntry.setImageUrl(icon);
		} else {
			shareEntry.useDefaultImage();
		}
	}
}
