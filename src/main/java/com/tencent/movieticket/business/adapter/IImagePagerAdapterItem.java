/*
 * Supplies one image URL for display and another for download.
 */
package com.tencent.movieticket.business.adapter;

public interface IImagePagerAdapterItem {
	
	public String getDisplayUrl();

	public String getDownLoadUrl();
}
