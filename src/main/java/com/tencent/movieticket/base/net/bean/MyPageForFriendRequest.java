/*
 * Request for a friend's page, identified by ucid plus the inherited uid field.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MyPageForFriendRequest extends BaseCacheRequest implements UnProguardable {

    public String ucid;

    public MyPageForFriendRequest() {

    }

    /**
     * The no-argument constructor leaves both ucid and uid unset.
     */
    public MyPageForFriendRequest(String ucid, String uid) {
        this.ucid = ucid;
        this.uid = uid;
    }
}
