/*
 * Response listing Biz entries, each with time bounds, images, a platform list and nested
 * recommendation entries.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class BizListResponse extends BaseHttpResponse {

	public Biz[] data;

	/**
	 * Biz and its nested BizRecommend are both Serializable and hold only Strings and arrays of
	 * them, so a whole Biz, recommendations included, can go through Java serialization.
	 */
	public static class Biz implements UnProguardable,Serializable {
		public String start;
		public String end;
		public String movieId;
		public String background_img;
		public String background_img_blur;
		public String super8;
		public String[] platform;
		public BizRecommend[] recommend;
		public static class BizRecommend implements UnProguardable,Serializable {
			public String name;
			public String avatar;
			public String remark;
			public String content;
		}
		public String guide_pic;
		public String super8_pic;
	}
}
