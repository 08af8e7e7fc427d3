/*
 * Request for an announcement, identified by a position code and an optional cinema id, both set
 * through setters after construction.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class AnnounceRequest extends BaseCacheRequest implements UnProguardable{

    /**
     * Position codes run contiguously from 1 to 21 with no duplicates, one per screen or list
     * named alongside; a value from this set is what setPosition expects.
     */
    public static final int CINEMADETAIL = 1;
    public static final int SEATSELECTION = 2;
    public static final int MAINACTIVITY = 3;
    public static final int MYORDERLIST = 4;
    public static final int MYORDERDETAIL = 5;
    public static final int ORDERPAY = 6;//未支付平台订单
    public static final int WAITFOR_PAY = 7;//未支付开放订单
    public static final int CINEMA_LIST = 8;
    public static final int MIME = 9;
    public static final int MOVIE_ORDERS = 10;//开放平台 未支付订单预约 已支付订单列表
    public static final int SHOW_ORDERS = 11;//开放平台 全部订单列表（电影票/演出票）
    public static final int HONGBAO = 12;//红包列表
    public static final int SEAT_TICKET = 13;//支付填写手机号红包动效
    public static final int VIP_CODE = 14;//VIP兑换码
    public static final int SHOW_LIST = 15;//演列表
    public static final int SHOW_SEAT = 16;//选座预约
    public static final int SHOW_WAITFOR_PAY = 17;//未支付演出订单
    public static final int SHOW_ORDER_DETAIL = 18;//电子票详情
    public static final int SHOW_MAIN = 19;//主地址服务
    public static final int MALL_MAIN = 20;//营业厅大厅
    public static final int MALL_LIST = 21; //营业厅列表


    //序号,用于标识不同公告
    private int position;
    /**
     * Stays 0 unless setCinemaId is called, so requests built without it send a zero cinema id.
     */
    private int cinemaId;

    public int getCinemaId() {
        return cinemaId;
    }

    public int getPosition() {
        return position;
    }

    public void setCinemaId(int cinemaId) {
        this.cinemaId = cinemaId;
    }

    /**
     * No range check is made, so any int is accepted here, including values outside the constants
     * above.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
