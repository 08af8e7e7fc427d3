/*
 * Carries a remove reply whose data is a plain status String.
 */
package com.tencent.movieticket.show.model;

public class WishCollectRemoveResult extends BaseResult{

	private static final long serialVersionUID = -1L;
	
	public String data;//是否发生异常 返回SUCCESS
	
}
