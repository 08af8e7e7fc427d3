/*
 * A store request that sends only what the base store request already carries.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseStoreHttpRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class StoreGetCpndotopmsRequest extends BaseStoreHttpRequest implements UnProguardable {
}
