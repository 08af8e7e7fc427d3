/*
 * Plain holder of display values: four are set by the constructor, and the around_* fields are set
 * directly.
 */
package com.tencent.movieticket.business.data;

public class BizDetailData {
	public String desc;
	public String imageUri;
	public String cn_name;
	public String us_name;
	public String around_url;
	public int around_icon;
	public String around_price;
	public String around_name;
	/**
	 * Sets only the four descriptive fields; the around_* strings stay null and around_icon stays
	 * 0 until assigned.
	 */
	public BizDetailData(String desc, String imageUri, String cn_name, String us_name){
		  this.desc = desc;
		  this.imageUri = imageUri;
		  this.cn_name = cn_name;
		  this.us_name = us_name;
		}
}
