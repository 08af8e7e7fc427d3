package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 获取定制化参数
 */
public class CustomizationRequest extends BaseCacheRequest implements UnProguardable{
}
