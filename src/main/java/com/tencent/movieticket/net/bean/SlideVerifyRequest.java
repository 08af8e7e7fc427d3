/*
 * Declares a multipart request type that adds nothing to its base class.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseMultipartEntityRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class SlideVerifyRequest extends BaseMultipartEntityRequest implements UnProguardable {
}
