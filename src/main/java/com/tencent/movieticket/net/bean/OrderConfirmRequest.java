/*
 * Order confirmation request that adds nothing to BasePayRequest. The constructor forwards
 * openCodeCrc, the two raw source lists and the typed snack list unchanged.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BasePayRequest;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class OrderConfirmRequest extends BasePayRequest implements UnProguardable {

    public OrderConfirmRequest(
            String openCodeCrc, 
            List sourceList,
            List cinemaSourceList, 
            List<SnackListResponse.SnackData> snackList) {
        super(openCodeCrc, sourceList, cinemaSourceList, snackList);
    }

}
