/*
 * Process-wide singleton, created eagerly, that forwards order-list updates to registered
 * observers. It uses registerObserver and unregisterObserver from android.database.Observable.
 */
package com.tencent.movieticket.business.my;

import android.database.Observable;

import com.tencent.movieticket.net.bean.OrderListResponse;

import java.util.List;

/**
 * 订单列表变化的通知观察者
 */
public class OrderListObserverManager extends Observable<OrderListObserverManager.OrderListObserver> {

    private static OrderListObserverManager instance = new OrderListObserverManager();

    private OrderListObserverManager() {

    }

    public static OrderListObserverManager getInstance() {
        return instance;
    }

    /**
     * 通知更新订单列表
     */
    public void notifyOrderListChanged(List<OrderListResponse.MovieOrder> orderList) {
        synchronized (mObservers) {
            for (OrderListObserver orderListObserver : mObservers) {
                orderListObserver.onOrderListChanged(orderList);
            }
        }
    }

    public interface OrderListObserver {
        void onOrderListChanged(List<OrderListResponse.MovieOrder> orderList);
    }
    
}
