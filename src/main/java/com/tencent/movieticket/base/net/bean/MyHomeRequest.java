/*
 * Request for the user's home page data; it adds no fields of its own.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MyHomeRequest extends BaseCacheRequest implements UnProguardable {
}
