/*
 * Holds the large, small and medium versions of one image.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

public class CinemaInfoImgs implements UnProguardable{
	public String big; //大图
	public String small; //小图
	public String middle; //中图
}
