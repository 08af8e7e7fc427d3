/*
 * Keeps a single registry of order-list observers and hands every registered observer the new
 * order list when notifyOrderListChanged is called. Adding and removing observers come from the
 * platform Observable base class.
 */
package com.tencent.movieticket.setting.my;

import android.database.Observable;

import com.tencent.movieticket.setting.model.MyOrderDetail;

import java.util.List;

/**
 * 订单列表数据变化监听管理类，封装一个单例，一个监听列表。
 */
public class OrderListObserverManager extends Observable<OrderListObserverManager.OrderListObserver> {

	private static OrderListObserverManager instance = new OrderListObserverManager();

	private OrderListObserverManager() {
	}

	public static OrderListObserverManager getInstance() {
		return instance;
	}

	public void notifyOrderListChanged(List<MyOrderDetail> orderLists) {
		// Locking the observer list keeps it from changing during the loop; observers run on the
		// caller's thread in the order they registered.
		synchronized (mObservers) {
			for (OrderListObserver observer : mObservers) {
				observer.onOrderListChanged(orderLists);
			}
		}
	}


	public interface OrderListObserver {
		void onOrderListChanged(List<MyOrderDetail> orderLists);
	}
}
