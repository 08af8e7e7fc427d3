/*
 * Paged request keyed by ucid, carrying the caller's own id in the inherited uid field; page size
 * defaults to ten.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class FriendFilmTraceRequest extends BaseCacheRequest implements UnProguardable{

    /**
     * The three-argument constructor leaves this at 10; only the four-argument one overrides it.
     */
    public int num = 10;
    public int page;
    public String ucid;

    public FriendFilmTraceRequest(int page, int num, String ucid, String my_uid) {

        this.num = num;
        this.page = page;
        this.ucid = ucid;
        this.uid = my_uid;
    }

    public FriendFilmTraceRequest(int page, String ucid, String my_uid) {
        this.page = page;
        this.ucid = ucid;
        this.uid = my_uid;
    }
}
