/*
 * Request to look up an exchange for a product, copying uid, openId and unionId from the user
 * info.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdk.login.WYUserInfo;

public class QueryExchangeRequest extends BaseCacheRequest {

    // 产品ID
    private String productId;

    public QueryExchangeRequest(WYUserInfo info,String pProductId) {
        // A null user leaves the inherited id fields as they were; productId is set either way.
        if (info != null)
        {
            uid = info.getUID();
            openId = info.getOpenId();
            unionId = info.getUnionId();
        }
        productId = pProductId;
    }

}
