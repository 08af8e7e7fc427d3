/*
 * Serializable record for one discovery feed item. All fields are read-only except the like state,
 * which is stored as a string code, and the public share fields.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

/**
 * Description:发现数据实体类
 */
public class DiscoveryInfo implements UnProguardable,Serializable {

	/**
	 * Static fields are never serialized, so the transient modifier does not change anything. The
	 * like field holds one of these two codes.
	 */
	private static final transient String LIKE = "1";
	private static final transient String UNLIKE = "2";

	private String cover;
	private String audioLink;
	private String activeId;
	private String audioTime;
	private String updateTime;
	private String onlineTime;
	private String title;
	private String summary;
	private String readNum;
	private String likeNum;
	private String pictureNum;
	private String tag;
	private String videoTime;
	private String content;
	private String type;
	private String videoLink;
	private String url;
	private String like;
	private List<Object> picture;
	private List<SharePlatForm> sharePlatForm;

	// 分享标题
	public String shareTitle;
	// 分享文案
	public String shareContent;
	// 分享图片
	public String sharePic;
	// 分享的链接地址
	public String shareLink;

	public String getActiveId() {
		return activeId;
	}

	public String getCover() {
		return cover;
	}

	/**
	 * Returns onlineTime, not updateTime.
	 */
	public String getDateTime() {
		return onlineTime;
	}

	public String getLikeNum() {
		return likeNum;
	}

	public String getPictureNum() {
		return pictureNum;
	}

	public List<Object> getPictures() {
		return picture;
	}

	public String getReadNum() {
		return readNum;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareLink() {
		return shareLink;
	}

	public String getSharePic() {
		return sharePic;
	}

	public List<SharePlatForm> getSharePlatForm() {
		return sharePlatForm;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getSummary() {
		return summary;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getVideoTime() {
		return videoTime;
	}

	/**
	 * True only when the stored code is "1". A null, "2" or any other value gives false.
	 */
	public boolean isLike() {
		return LIKE.equals(like);
	}

	/**
	 * Sets the code and moves the count by one. For example, likeNum "12" becomes "13" on true and
	 * "11" on false. Each call changes the count again, so two true calls add 2.
	 */
	public void setLike(boolean like) {
		this.like = like ? LIKE : UNLIKE;
		try {
			int number = Integer.parseInt(likeNum);
			number = like ? number + 1 : number - 1;
			likeNum = String.valueOf(number);
		} catch (NumberFormatException e) {
		}
	}

}
