/*
 * Request with no fields of its own; everything it sends comes from the base cache request.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class BizListRequest extends BaseCacheRequest implements UnProguardable{
}
