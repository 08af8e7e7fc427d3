package com.pribero.sdklite.share.platform.share;

import com.pribero.sdk.platform.share.ShareDestination;
import android.app.Activity;

/**
 * Callbacks for one share. Sharer posts fail, cancel, no-result, not-installed and not-supported
 * to the main looper and releases the entry right after each one, so do not keep the entry past
 * the callback.
 */
public interface ShareListener {
	/**
	 * Notify that current platform not installed
	 * 
	 * @param platformName
	 *            platform name
	 */
	void onAppNotInstalled(String platformName);

	/**
	 * Notify that current platform not support the requested action
	 * 
	 * @param platformName
	 *            platform name
	 */
	void onAppNotSupport(String platformName);

	/**
	 * 
	 * @param share
	 * @param act
	 * @param dest
	 * @param shareEntry
	 * @return 加载完毕后是否需要自动调用分享，true为自动调用分享，false则不调用分享
	 */
	boolean onLoadServerImage(Sharer share, Activity act, ShareDestination dest,
			ShareEntry shareEntry);

	/**
	 * Notify that the underlying code is preparing the content which would be
	 * shared.<br>
	 * For example ,if the image is online and was not decode<br>
	 * Notice that this is called on a background thread, so don't do things on
	 * UI thread.
	 * 
	 * @param share
	 * @param shareEntry
	 */
	void onPrepareShareEntryOnBackground(Sharer share,
			ShareEntry shareEntry);

	/**
	 * 保存图片到本地
	 * 
	 * @param entry
	 */
	void onSaveToGallery(ShareEntry entry);

	/**
	 * Notify that a request has sent to specific share destination such as
	 * weiXin,QQ,etc..
	 * 
	 * @param share
	 * @param shareEntry
	 */
	void onSentRequestToSharer(Sharer share, ShareEntry shareEntry);

	/**
	 * Posted to the main thread, and the entry is released afterwards.
	 */
	void onShareCancel(ShareEntry shareEntry);

	/**
	 * Notify that the sharing get a failure response
	 * 
	 * @param response
	 *            error message additional(maybe null)
	 */
	void onShareFail(String response, ShareEntry shareEntry);
	
	/**
	 * Notify that the sharing get a no result
	 */
	void onShareNoResult(ShareEntry shareEntry);

	/**
	 * Called directly on the thread that reported success, not through the main-thread handler.
	 * The entry is released right after.
	 */
	void onShareSuccess(ShareEntry shareEntry);

	void onSharerDestory(Sharer share);

	/**
	 * Called on the caller's thread, after the install check passes and before background
	 * preparation starts.
	 */
	void onStartShare(Activity act, ShareEntry shareEntry,
			ShareDestination dest);
}
