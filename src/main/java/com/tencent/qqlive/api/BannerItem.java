/*
 * Holds a video entry shown as a banner. On top of the inherited VideoItem fields it adds a banner
 * image address, media and destination type codes, a destination address, and an optional episode
 * list that is read by index.
 */
package com.tencent.qqlive.api;

import java.util.ArrayList;

public class BannerItem extends VideoItem {
	
	private String bannerImgUrl;
	
	private int mediaType;
	private int destType;
	private String destUrl;
	
	private ArrayList<Episode> epList = null;
	
	public void setBannerImgUrl(String imgUrl) {
		bannerImgUrl = imgUrl;
	}
	
	public String getBannerImgUrl() {
		return bannerImgUrl;
	}
	
	public void setEpisodeList(ArrayList<Episode> epList) {
		this.epList = epList;
	}
	
	/** Get Episode by episode index(start frm 0) */
	public Episode getEpisode(int index) {
		// Returns null instead of throwing when no episode list is set or the index is at or past
		// its end; with a list of 3, index 3 gives null.
		if(epList != null && index < epList.size() ) {
			return epList.get(index);
		} else {
			return null;
		}
	}
	
	public int getMediaType() {
		return mediaType;
	}
	
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
	
	public int getDestType() {
		return destType;
	}
	
	public void setDestType(int destType) {
		this.destType = destType;
	}
	
	public String getDestUrl() {
		return destUrl;
	}
	
	public void setDestUrl(String destUrl) {
		this.destUrl = destUrl;
	}
}
