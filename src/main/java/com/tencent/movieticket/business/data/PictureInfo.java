/*
 * Describes one picture with a caption for the image pager; the same path serves as both the
 * display and the download URL.
 */
package com.tencent.movieticket.business.data;

import com.tencent.movieticket.business.adapter.IImagePagerAdapterItem;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class PictureInfo implements IImagePagerAdapterItem, UnProguardable,
		Serializable {
	public String content;
	public String path;

	public String getDesc() {
		return content;
	}

	@Override
	public String getDisplayUrl() {
		return path;
	}

	@Override
	public String getDownLoadUrl() {
		return path;
	}
}
