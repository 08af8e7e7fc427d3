package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one order, found under data.order.
 */
public class GetUserOrderDetailResult extends BaseResult {
    public static final long serialVersionUID = 7036263185007940085L;

    public Data data;

    public static class Data implements Serializable {
        public Order order;
    }

    public static class Order implements Serializable {
        public static final long serialVersionUID = -5988894227241992965L;

        public String orderNo; // 订单编号
        public String shouldPay; // 应付金额 单位分 String 类型
        public String itemId; // 演出ID
        public String businessId; // 业务ss id
        public String createTime; // 订单创建时间
        public String createShowTime; // 订单创建时间
        public String orderStatus; // 订单状态
        /**
         * shouldPay, totalMoney and realPay are all strings in fen, so parse them before doing
         * arithmetic.
         */
        public String totalMoney; // 总金额 单位分 String 类型
        public String realPay; // 实际支付金额单位分 String 类型
        public String deliveryMethod; // 配送方式 0 自取 1 上门取 2 快递外送
        public String deliveryMethodName; // 配送方式文案
        public String paymentStatus; // 支付状态 已支付 未支付
        public String certNo; // 证件号
        public int hasCertNo; // 是否需要证件号（0：不需要，1：需要,-1:非实名制）
        public String certName; // 证件姓名
        public String orderPwd; // 订单密码
        public String orderCodeUrl; // 订单密码二维码地址
        public String passportUserMobile;
        public String venueName; // 演出地点
        public String venueMobile; // 演出地联系方式
        public String venueId; // 演出地id
        public String venueTel; // 演出地电话
        public String venueAddress; // 演出地地址
        public String ticketsAddress; // 取票文案
        public int endTime; // 若主标题为待付款，快速演出后2小时未完成支付自动取消
                            // 若主标题为待取票，倒数为“演出前2小时将无法取票”.endTime表示停止倒数时间
                            // 若主标题为待发货，倒数为“后自动变更为已发货状态”.endTime表示发货时间
                            // 若主标题为待收货，无倒数
                            // 若主标题为已收货，无倒数
                            // 若主标题为已完成，无倒数
                            // -1表示不使用倒数显示
        public int ticketsNum; // 总票数
        public String showId; // 演出id
        public String showName; // 演出名称
        public String showStatus; // 演出详情状态(1为审核通过时间未到2为待付款,3为待取票,4为待发货,5为待收货,6为交易完成,7为已取消)
        public String showStatusName; // 演出详情状态名称
        public String itemTitle; // 演出名称
        public String itemPic; // 演出图片
        public String areaName; // 票区名称
        public List<Ticket> tickets; // ticket list 具体以下详表
        public Delivery delivery; // 物流配送
        /**
         * The header image is the show's itemPic.
         */
        public String getHeadImgUrl(){
            return itemPic;
        }
        /**
         * Returns the same URL for every order, whatever its contents.
         */
        public String getShareUrl(){
            return "http://app.example/topic/mobile/download.html";
        }
    }

    public static class Ticket implements Serializable {
        public String displayRow; // 排
        public String displayCol; // 座
        public String areaName; // 票区名称
        public String ticketCodeUrl; // 凭证二维码地址
        public String ticketNo; // 凭证编号
        public String price; // 售价
        public String seatName; // 座位名称
        public String priceName; // 票档名称
        public String voteType; // 票类型 01--实名 02--非实名
        public String checkTime; // 检票时间
        public String checkStatus; // 检票 01--未检，02--检票中，03--已检
        public String checkNum;
        public String ticketAddress;
        public String ticketStatus; // String 01录入01验证01刷票02退票11凭证已作废
        /**
         * Joins areaName and seatName with no separator and skips whichever is null. Example: "A"
         * and "12" give "A12"; both null give "".
         */
        public String getSeatShowName() {
            String result = "";
            if (areaName != null) { // 展示票区
                result += areaName;
            }

            if (seatName != null) { // 展示具体坐位
                result += seatName;
            }

            return result;
        }
    }

    public static class Delivery implements Serializable {
        private static final long serialVersionUID = 2701922116835839913L;
        public String id; // id
        public String orderId; // 订单id
        public String receiveDeliveryPerson; // 收件人
        public String receiveDeliveryMobile; // 收件人联系方式
        public String deliveryAddress; // 收件人地址
        public String deliveryCompanyName; // 物流公司
        public String deliveryTime; // 发货时间
        public String deliveryNo; // 物流单号
        public String showStatusName; // 发货状态 0 未发货 1 已发货
    }
}
