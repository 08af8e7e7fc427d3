/*
 * Paged request for a user identified by ucid and by uid, a field inherited from BaseCacheRequest;
 * num starts at 10.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class FriendFilmTraceRequest extends BaseCacheRequest  implements UnProguardable{
    public int num = 10;
    public int page;
    public String ucid;
    
    public FriendFilmTraceRequest(int page, int num, String ucid, String uid) {
    	this.num = num;
    	this.page = page;
    	this.ucid = ucid;
    	this.uid = uid;
    }

    /**
     * Leaves num at its default of 10.
     */
    public FriendFilmTraceRequest(int page, String ucid, String uid) {
    	this.page = page;
    	this.ucid = ucid;
    	this.uid = uid;
    }
}
