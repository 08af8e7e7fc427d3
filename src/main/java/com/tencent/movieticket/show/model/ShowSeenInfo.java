/*
 * One show entry in a viewed-shows list, with server fields for the item, times, venue, price
 * range and purchase state, plus local row flags.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

public class ShowSeenInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String itemId;
	public String itemTitle;
	public String itemPic;
	public String itemPicFull;
	public String showTime;
	public String priceRange;
	public String screeningTime;
	public int buy;//0未购买(展示),1购买
	public String venueName;
	public String onlineId;// 购买时需要它
	public int hasIdnumber;//是否保存过证件 1保存
	public int voteType;
	public String voteTypeName;
	public long createTime;
	public String createTimeStr;
	
	//==========local============
	public boolean isFirst = false; 
	/**
	 * Client-only row markers that start false; they are not transient, so serialization keeps
	 * them along with the server fields.
	 */
	public boolean isTitle = false;
	
	
}
