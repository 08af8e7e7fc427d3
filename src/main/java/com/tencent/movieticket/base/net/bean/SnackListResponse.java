/*
 * Holds a cinema's snack list. Each item is Serializable so it can be passed whole, and its two
 * price getters turn amounts in cents into yuan strings.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 
 * des:获取小食列表回应
 */
public class SnackListResponse extends BaseHttpResponse {
	 
	public ArrayList<SnackData> data;
	
	public static class SnackData implements UnProguardable,Serializable{
		private static final long serialVersionUID = 1497138469489237506L;
		public int snackId;
	 	public int cinemaNo;
	    public String snackName;
	    public String imgPath;
	    public String snackDesc;
	    public int suitableNumber;
	    public int cinemaPrice;
	    public String exchangeEndTime;
	    public int sellPrice; //售价，单价：分

	    public int defaultCount;
	    /**
	     * transient keeps the selection flag out of Java serialization.
	     */
	    public transient boolean isSelected  = false;//是否被选择

	    public String getCinemaPrice() {
	    	if(cinemaPrice  > 0){
	    		String str = "";
				try {
					// Divides cents by 100 exactly, so 2550 becomes "25.5" and 3000 becomes "30";
					// zero or negative prices give an empty string.
					str = new BigDecimal(cinemaPrice).divide(new BigDecimal(100)).toString();
				} catch (Exception e) {
				}
				return str;
	    	}
			return "";
		}
	    
		public String getSellPrice() {
			if(sellPrice  > 0){
				String str = "";
				try {
					// The same cents-to-yuan conversion as getCinemaPrice, applied to sellPrice.
					str = new BigDecimal(sellPrice).divide(new BigDecimal(100)).toString();
				} catch (Exception e) {
				}
				return str;
			}
			return "";
		}
	}
}
