/*
 * Empty request type relying entirely on BaseCacheRequest for parameters and caching.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class BizListRequest extends BaseCacheRequest implements UnProguardable {

}
