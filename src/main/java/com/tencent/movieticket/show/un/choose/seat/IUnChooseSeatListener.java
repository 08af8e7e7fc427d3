package com.tencent.movieticket.show.un.choose.seat;

import com.tencent.movieticket.show.model.ShowNonSeatInfo;

/**
 * 数据接口监听
 */
public   interface IUnChooseSeatListener {

    /**
     * 选择价格
     * @param prices
     * @param seatInfo
     */
    void onSelectedPriceClick(ShowNonSeatInfo.Prices prices, ShowNonSeatInfo seatInfo);

    /**
     * 选择票价
     * @param prices
     * @param seatInfo
     */
    void onPriceClick(ShowNonSeatInfo.Prices prices, ShowNonSeatInfo seatInfo);
}
