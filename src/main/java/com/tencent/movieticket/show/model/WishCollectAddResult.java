/*
 * Carries the reply to an add call, with its data typed as ShowMyLabelStatus.
 */
package com.tencent.movieticket.show.model;

public class WishCollectAddResult extends BaseResult {
    
	private static final long serialVersionUID = -1L;
	
	public ShowMyLabelStatus data;
	
}
