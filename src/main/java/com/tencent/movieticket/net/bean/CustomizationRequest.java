/*
 * A request with no fields of its own; all of its fields and behaviour come from BaseCacheRequest.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class CustomizationRequest extends BaseCacheRequest implements UnProguardable {
}
