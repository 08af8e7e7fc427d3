/*
 * Carries a reply whose data is a ShowMyLabelStatus, the same shape as WishCollectAddResult.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

public class WishCollectResult extends BaseResult implements Serializable{

	private static final long serialVersionUID = -1L;
	public ShowMyLabelStatus data;
	
}
