/*
 * Request that adds no fields to BaseCacheRequest.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MyHomeRequest extends BaseCacheRequest implements UnProguardable {

}
