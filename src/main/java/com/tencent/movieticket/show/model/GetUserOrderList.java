/*
 * Order-list response. data is a list of order summaries, each carrying ids, titles, status codes
 * with their labels, amounts as strings, delivery method, certificate details and its tickets.
 * Only hasCertNo and endTime are ints; the rest are strings or the ticket list, and Ticket holds
 * per-ticket price, codes and seat name.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.List;

public class GetUserOrderList extends BaseResult {
    private static final long serialVersionUID = 7036263185007940085L;
    public List<Data> data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = -5988894227241992965L;
        // 订单编号
        public String orderNo;

        // 路演ID
        public String itemId;

        // 路演名称
        public String itemTitle;
        // 路演图片
        public String itemPic;

        public String itemPicFull;

        // item类型
        public String voteType;

        // 订单状态
        public String orderStatus;
        // 实际支付金额
        public String realPay;
        // 支付状态
        public String paymentStatus;

        // 排座
        public String showName;

        // 姓名
        public String certName;

        // 排座
        public String areaName;

        // 数量
        public String ticketsNum;

        // 证件号
        public String certNo;

        // 二维码地址
        public String orderCodeUrl;
        // 配送方式 01：上门自取 02：快递外送
        public String deliveryMethod;
        // 配送方式
        public String deliveryMethodName;

        /**
         * Status code and its display label come as a pair.
         */
        public String showStatus;
        public String showStatusName;

        public List<Ticket> tickets;

        public String shouldPay; // 应付金额

        public String totalMoney; // 总金额 单位分 String 类型

        /**
         * The certificate requirement appears twice: as this int and as the string hasIdnumber
         * below.
         */
        public int hasCertNo; // 是否需要证件号（0:不需要，1:需要）

        public String createTime; // 订单创建时间
        public String createShowTime; // 订单创建时间

        public String hasIdnumber; // 是否需要证件号
        public String venueName; // 演出地点

        public String orderPwd; // 订单密码

        public int endTime; // 若主标题为待付款，快速演出后2小时未完成支付自动取消
                            // 若主标题为待取票，倒数为“演出前2小时将无法取票”.endTime表示停止倒数时间
                            // 若主标题为待发货，倒数为“后自动变更为已发货状态”.endTime表示发货时间
                            // 若主标题为待收货，无倒数
                            // 若主标题为已收货，无倒数
                            // 若主标题为已完成，无倒数
                            // -1表示不使用倒数显示
                            // 若主标题已取消，无倒数
    }

    /**
     * Leaner than the order-detail Ticket: there is no row, column, area or check time, so
     * seatName alone names the seat.
     */
    public static class Ticket implements Serializable {
        private static final long serialVersionUID = 1845750139390489415L;
        // 票档名称
        public String priceName;
        // 价格
        public String price;
        // 票入场码（凭证码）
        public String ticketNo;
        // 检票情况 0 未检 1 已检 2 作废
        public String ticketStatus;
        // 验证码
        public String checkNum;
        // 二维码地址
        public String ticketCodeUrl;
        // 座位显示名称
        public String seatName;

        // 票类型
        public String voteType;
    }
}
