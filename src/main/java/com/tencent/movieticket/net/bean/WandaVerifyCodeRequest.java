/*
 * Request that adds no fields of its own, and its constructor sets nothing.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class WandaVerifyCodeRequest extends BaseCacheRequest implements UnProguardable {

    public WandaVerifyCodeRequest() {

    }
}
