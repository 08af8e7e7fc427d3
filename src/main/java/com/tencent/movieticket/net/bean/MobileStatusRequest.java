/*
 * Request carrying one mobile number, which starts as an empty string rather than null until a
 * caller sets it.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MobileStatusRequest extends BaseCacheRequest implements UnProguardable {
    public String mobileNo = "";

    public MobileStatusRequest() {
        super();
    }
}
