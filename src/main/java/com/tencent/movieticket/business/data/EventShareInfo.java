/*
 * Holds share data for an event and turns it into share entries. Public fields are filled directly
 * or copied from an ad banner by fromBanner. getShareEntry builds an image-and-text entry for the
 * main URL. getPlatFormList attaches an entry to each platform the first time it finds a non-null
 * list, using each platform's own URL.
 */
package com.tencent.movieticket.business.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.movieticket.business.other.share.ShareEntry;
import com.tencent.movieticket.business.other.share.ShareType;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

public class EventShareInfo implements UnProguardable,
		Serializable {
	public boolean defaultShare = true;
	public String content;
	public String eventid;
	public String icon;
	private List<SharePlatForm> platFormList;
	public String title;
	public String url;
	public String loginmsg;
	
	/**
	 * Transient, so a deserialized copy starts false and attaches fresh entries on its first
	 * getPlatFormList call.
	 */
	private transient boolean initList;

	public static EventShareInfo fromBanner(IWYADBanner banner) {
		EventShareInfo shareInfo = new EventShareInfo();
		shareInfo.title = banner.getTitle();
		shareInfo.content = banner.getShareContent();
		shareInfo.icon = banner.getSharePic();
		shareInfo.url = banner.getUrl();
		return shareInfo;
	}

	private ShareEntry getShareEntry(Context context, String targetUrl) {
		ShareEntry shareEntry = new ShareEntry(context, ShareType.SHARE_IMAGE_CONTENT);
		shareEntry.setTitle(title);
		shareEntry.setSummary(content);
		shareEntry.setTargetUrl(targetUrl);
		// Attaches this whole info object to the entry as its extra data.
		shareEntry.setExtra(this);
		
		// With no icon URL, the entry loads its default bitmap instead.
		if (!TextUtils.isEmpty(icon)) {
			shareEntry.setImageUrl(icon);
		} else {
			shareEntry.loadDefaultBitmap();
		}
		
		return shareEntry;
	}

	public List<SharePlatForm> getPlatFormList(Context context) {
		// The flag is set only when a list exists, so a call made before setPlatFormList still
		// lets a later call attach entries.
		if (!initList && platFormList != null) {
			initList = true;
			for (SharePlatForm shareForm : platFormList) {
				shareForm.shareEntry = getShareEntry(context, shareForm.url);
			}
		}

		return platFormList;
	}

	/**
	 * Uses the info's own URL; platform entries use each platform's URL instead.
	 */
	public ShareEntry getShareEntry(Context context) {
		return getShareEntry(context, url);
	}

	public void setPlatFormList(List<SharePlatForm> platFormList) {
		this.platFormList = platFormList;
	}
}
