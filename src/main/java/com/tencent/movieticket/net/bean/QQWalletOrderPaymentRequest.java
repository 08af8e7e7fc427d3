/*
 * Order-and-pay request whose schedule pricing id, seat info, snack list and snack prices go
 * unchanged to BasePayRequest, with the pricing id in the first slot.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BasePayRequest;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class QQWalletOrderPaymentRequest extends BasePayRequest implements UnProguardable {

	public QQWalletOrderPaymentRequest(String schedulePricingId,
			List bssOrderSeatInfo, List mSnackTypeDataZipList, List<SnackListResponse.SnackData> priceList) {

        super(schedulePricingId, bssOrderSeatInfo, mSnackTypeDataZipList, priceList);
	}

}
