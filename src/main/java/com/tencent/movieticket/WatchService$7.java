package com.tencent.movieticket;

import com.tencent.movieticket.business.data.manager.OrderNotifyDataManager;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.OrderListRequest;
import com.tencent.movieticket.net.bean.OrderListResponse;

class WatchService$7 extends ApiManager.ApiListener {
	final WatchService service;

	WatchService$7(WatchService service) {
		this.service = service;
	}

	/**
	 * Orders are replaced only when status, response and result all succeed. An empty list is
	 * stored but leaves notifications untouched. syncMainData runs either way.
	 */
	public boolean handleOrderList(Object tag, ApiManager.ErrorStatus status, OrderListRequest request, OrderListResponse response) {
		if (status.isSucceed() && response.isSucceed() && response.result != null) {
			this.service.orders = response.getMovieOrders();
			if (this.service.orders != null && this.service.orders.size() > 0) {
				OrderNotifyDataManager.getInstance().addOrReplaceNofity(this.service.getOrderDetails());
			}
		}

		this.service.syncMainData();
		return true;
	}

	@Override
	public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
		return handleOrderList(tag, status, (OrderListRequest) request, (OrderListResponse) response);
	}

}
