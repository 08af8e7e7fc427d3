/*
 * Declares a store request that adds nothing to its base class.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseStoreHttpRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class StoreGetTypeRequest extends BaseStoreHttpRequest implements UnProguardable{

}
