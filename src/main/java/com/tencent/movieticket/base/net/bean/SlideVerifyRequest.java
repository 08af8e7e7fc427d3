package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseMultipartEntityRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 滑动验证
 *
 */
public class SlideVerifyRequest extends BaseMultipartEntityRequest implements UnProguardable {
}
