/*
 * Request naming a user by ucid, alongside uid. The no-argument constructor leaves ucid null and
 * uid untouched.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MyPageForFriendRequest extends BaseCacheRequest implements UnProguardable{
    public String ucid;

    public MyPageForFriendRequest() {}

    public MyPageForFriendRequest(String ucid,  String uid) {
        this.ucid = ucid;
        this.uid = uid;
    }
}
