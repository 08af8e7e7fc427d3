/*
 * Payment request with the same shape as the other BasePayRequest subclasses; its four arguments
 * go unchanged to the base constructor.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BasePayRequest;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class PayJDRequest extends BasePayRequest implements UnProguardable {

    public PayJDRequest(String payId, List seatList,
                        List snackStockList, List<SnackListResponse.SnackData> snackDataList) {
        super(payId, seatList, snackStockList, snackDataList);
    }
}
