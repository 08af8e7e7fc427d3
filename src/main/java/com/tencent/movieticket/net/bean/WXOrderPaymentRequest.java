/*
 * Order request for WeChat payment that hands the sid and the seat, price and snack lists to
 * BasePayRequest and adds nothing of its own.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BasePayRequest;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

/**
 * 调起微信支付的单
 */
public class WXOrderPaymentRequest extends BasePayRequest implements UnProguardable {

    public WXOrderPaymentRequest(String sid, List seatList, List priceList, List<SnackListResponse.SnackData> snackList) {
        super(sid, seatList, priceList, snackList);
    }

}
