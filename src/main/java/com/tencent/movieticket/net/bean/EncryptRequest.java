/*
 * Sends a string together with a uid; the constructor writes the uid into the inherited uid field.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class EncryptRequest extends BaseCacheRequest implements UnProguardable {

    public String str;

    public EncryptRequest(String str, String uid) {
        this.str = str;
        this.uid = uid;
    }
}
