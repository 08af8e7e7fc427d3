/*
 * Maps the saved addresses held in data.passportDeliveryAddresss.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowDeliveryAddressInfo;

import java.util.List;

public class ShowDeliveryAddressListResponse extends BaseHttpResponse {
	public AddressList data;

	public static class AddressList{
		public List <ShowDeliveryAddressInfo> passportDeliveryAddresss;
	}

	/**
	 * True whenever data exists, even if the list inside is null or empty.
	 */
	public boolean isValid() {
		return data != null;
	}
}
