/*
 * Payment request that hands the pay id, seat list, snack list and snack price data straight to
 * BasePayRequest and adds nothing of its own.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BasePayRequest;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

/**
 * 格瓦拉支付请求
 */
public class PayGewaraRequest extends BasePayRequest implements UnProguardable {

    public PayGewaraRequest(String payId, List seatId, List snackList, List<SnackListResponse.SnackData> priceList) {
        super(payId, seatId, snackList, priceList);
    }

}
