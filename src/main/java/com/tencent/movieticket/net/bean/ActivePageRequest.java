/*
 * Empty request type; every field and behaviour comes from BaseCacheRequest.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class ActivePageRequest extends BaseCacheRequest implements UnProguardable{

}
