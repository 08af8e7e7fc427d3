/*
 * Models the server's order-list reply and the order records inside it. getMovieOrders flattens
 * result into one cached list, with the single unpaid order first (when requested and it has an
 * id) and then the paid page's orders. MovieOrder turns its string state codes into yes/no checks
 * for paying, ticketing, refunds and commenting. It also converts stored units for display: price
 * in hundredths, show_date in seconds. UnpaidMovieOrder adds the temp order id, a countdown of
 * lock valid time, and a fuller conversion to SeatLockedInfo.
 */
package com.tencent.movieticket.net.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.SeatInfoOrder;
import com.tencent.movieticket.business.data.SeatLockedInfo;
import com.tencent.movieticket.business.data.SnackInfoOrder;
import com.tencent.movieticket.business.utils.DateUtil;
import com.tencent.movieticket.business.utils.TorvitorUtils;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderListResponse extends BaseHttpResponse {

    // 订单分享用的url
    private final static String URL_ORDER_SHARE = "http://app.example/topic/mobile/download.html";

    /**
     * Cache filled by getMovieOrders; it is only rebuilt while empty, so once it holds anything
     * every call returns this same list instance.
     */
    private ArrayList<MovieOrder> movieOrders = new ArrayList<>();

    public OrderListData result;

    /**
     * The unPaid flag only counts on a call that finds the cache empty. Example: if the first call
     * is getMovieOrders(false) with three paid orders, the list holds three, and a later
     * getMovieOrders(true) returns those same three without the unpaid order. If nothing was added
     * (result null or both parts empty), the next call tries again.
     */
    public ArrayList<MovieOrder> getMovieOrders(boolean unPaid) {

        if (movieOrders.size() == 0 && result != null) {

            // getOrderId here is UnpaidMovieOrder's override, so the unpaid order is included only
            // when its temp order id is set.
            if (unPaid && result.unpaid != null && result.unpaid.getOrderId() != null) {
                // With the flag false, isOrderPaid reports false for this entry, so the paid-only
                // checks such as shouldCommentFilm and isCommented reject it.
                result.unpaid.markPaid(false); //自己标记一下
                movieOrders.add(result.unpaid); // net return only one record.
            }

            // Paid orders follow the unpaid one in server order; a missing paid block or list adds
            // nothing.
            if (result.paid != null && result.paid.orderList != null) {
                movieOrders.addAll(result.paid.orderList);
            }
        }

        return movieOrders;
    }

    /**
     * Same as getMovieOrders(true): the unpaid order is included if the cache gets built on this
     * call.
     */
    public ArrayList<MovieOrder> getMovieOrders() {
        return getMovieOrders(true);
    }

    /**
     * One step of an order's refund history as held in MovieOrder.refundFlow; state and type hold
     * the codes declared below.
     */
    public static class RefundFlow implements Serializable {

        public final static int STATE_FAIL = 0x0;
        public final static int STATE_SUCCESS = 0x1;

        public final static int TYPE_REQUEST = 0x01;
        public final static int TYPE_ACCETED = 0x02;
        public final static int TYPE_PAY_PALTFORM = 0x03;
        public final static int TYPE_RESULT = 0x04;

        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = -29548940361364550L;

        public String time;

        public int state; // 0, 失败，1 成功

        public int type; // 1 请求退款2 接受退款3 退款中 4 退款结果

        public String text;
    }

    /**
     * Top-level result: paid holds one page of paid orders, unpaid holds at most one pending
     * order.
     */
    public static class OrderListData {
        public PaidData paid;
        public UnpaidMovieOrder unpaid;
    }

    /**
     * One page of paid orders together with the paging numbers the server sends.
     */
    public static class PaidData {
        public int num;
        public int page;
        public int total_row;
        public List<MovieOrder> orderList;
    }

    public static class Img implements Serializable {

        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = -2954894036133518550L;

        public String middle;

        public String small;

        public String big;
    }

    public static class MachineInfo implements Serializable {

        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = -1226540451623639612L;

        public String desc;

        public String location;

        public List<Img> imgList;
    }

    // 待取票、已完成、退款相关状态、放映结束
    public static class MovieOrder implements Serializable {

        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = -5686920792685489027L;

        /**
         * Order state codes compared against state; every check is an exact string match except
         * STATE_TICKET_PRINTED in isOrderOK, which ignores case.
         */
        public static final transient String STATE_WAITING_PAY = "1";

        public static final transient String STATE_FINISH = "6";

        public static final transient String STATE_GETTING_TICKET = "2";

        /**
         * Compared against sche_state in isShown, and also against comment_state in isCommented,
         * where "1" means already commented.
         */
        public static final transient String SCHE_STATE_EXPIRED = "1";

        public static final transient String TYPE_EXCHANGE = "1";

        public static final transient String TYPE_TICKET = "2";

        public static final transient String STATE_LOCKED = "0";

        //出票完成
        public static final transient String STATE_TICKET_PRINTED = "20";

        public static final transient String STATE_REFUNDING = "21";
        public static final transient String STATE_REFUND_REJECT = "22";
        public static final transient String STATE_REFUNDED = "23";
        public static final transient String STATE_REFUNDE_APPROVED = "24";
        public static final transient String STATE_REFUND_FAIL = "28";

        public static final transient String STATE_TICKET_FAIL = "26";
        public static final transient String STATE_UNLOCKED = "25";
        public static final transient String STATE_CDKEY_FAIL = "11";

        private static SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");

        private String order_id;
        public String channelId;
        public String open_id;
        public String bsId;
        public String state;
        public String show_type;
        public String content;
        public String totalPrice;

        public String movie_id;

        public String cinema_id;

        public MachineInfo machineInfo;

        public ArrayList<RefundFlow> refundFlow;

        /**
         * Stays -1 until the server sends the flag. canRequestRefund passes it to
         * TorvitorUtils.isRefundAllowed.
         */
        public int refundFlg = -1;
        public int actualPrice;

        public double latitude;
        public double longitude;

        public String movie_name;

        public long show_date; // 单位秒

        public String cinema_telephone;

        public String cinema_name;

        public String cinemaAddr;

        public String ticketCount;

        public String language;

        public String sHallID;

        public ArrayList<SeatInfoOrder> seatInfo;

        public ArrayList<SnackInfoOrder> snackInfo;

        public String city_name;

        public String city_id;

        public String phone;

        public String exchange_addr;

        public String groupon_list_page_title; // 查询到的列表的标题，如“观影劵”、“周末共享”等。

        public String groupon_detail; // / 取票码

        public String cd_key;

        public String expired_time;

        public String hall_name; // 请使用cinema_name代替.

        public String hotline_tele; // / 热线电话

        public String refundMsg; // 如果不允许退款的错误提示信息

        public String poster_url; // / 海报图片

        public String poster_url_size3; // / 海报图片

        private String poster_url_size21; // /海报图,头图用

        private String comment_state; // 0未评论，1已评论
        private String sche_state; // 0 未过期 1已过期

        public int longs;

        /**
         * Defaults to true so orders parsed from the paid list count as paid; only markPaid(false)
         * changes it, as the unpaid order's constructor and getMovieOrders do.
         */
        private boolean mIsPaid = true; // 是否已支付.

        public void markFilmCommented() {
            comment_state = "1";
        }

        /**
         * The base order has no pricing id; UnpaidMovieOrder returns its schedulePricingId
         * instead.
         */
        public String getMpid() {
            return null;
        }

        public void markPaid(boolean hasPaid) {
            mIsPaid = hasPaid;
        }

        public boolean isOrderPaid() {
            return mIsPaid;
        }

        // 是否展示过，即“放映结束” 或“未放映”
        public boolean isShown() {
            return SCHE_STATE_EXPIRED.equals(sche_state);
        }

        public int getLongs() {
            return longs;
        }

        public String getMovieName() {
            return movie_name;
        }

        public long getShowTime() {
            return show_date;
        }

        public String getOrderId() {
            return order_id;
        }

        public String getMovieId() {
            return movie_id;
        }

        public String getHeadImgUrl() {
            return poster_url_size21;
        }

        /**
         * -1 means no countdown; only UnpaidMovieOrder tracks remaining valid time.
         */
        public int getValidTimeLeft() {
            return -1; // default
        }

        public String getShareUrl() {
            return URL_ORDER_SHARE;
        }

        /**
         * No-op for paid orders; UnpaidMovieOrder subtracts from its valid time.
         */
        public void reduceValidTime(int timeToReduce) {
            // default
        }

        public void setHeadImgUrl(String imgUrl) {
            poster_url_size21 = imgUrl;
        }

        public void setOrderId(String orderId) {
            order_id = orderId;
        }

        public boolean isGettingTicket() {
            return STATE_GETTING_TICKET.equals(state);
        }

        /**
         * Same checks as shouldCommentFilm except that comment_state must be "1": paid, shown,
         * already commented and finished (state "6").
         */
        public boolean isCommented() {
            return isOrderPaid() && isShown()
                    && SCHE_STATE_EXPIRED.equals(comment_state)
                    && STATE_FINISH.equals(state);
        }

        public boolean isRefunding() {
            return STATE_REFUNDING.equals(state);
        }

        /**
         * True for the five refund codes 21, 22, 23, 24 and 28; ticket failure (26) and unlock
         * (25) are not included.
         */
        public boolean isRefundRelatedState() {
            return STATE_REFUNDED.equals(state) || STATE_REFUNDING.equals(state)
                    || STATE_REFUNDE_APPROVED.equals(state)
                    || STATE_REFUND_FAIL.equals(state)
                    || STATE_REFUND_REJECT.equals(state);
        }

        /**
         * By state alone, only finished (6) and getting-ticket (2) orders may ask for a refund;
         * canRequestRefund adds the flag check.
         */
        public boolean canRequestRefundByState() {
            return STATE_FINISH.equals(state) || isGettingTicket();
        }

        public boolean hasRefunded() {
            return STATE_REFUNDED.equals(state);
        }

        /**
         * Needs both a refundable state (finished or getting ticket) and a refund flag accepted by
         * TorvitorUtils.isRefundAllowed.
         */
        public boolean canRequestRefund() {
            return canRequestRefundByState()
                    && TorvitorUtils.isRefundAllowed(refundFlg); // 当订单状态满足而且flg字段已获取到
        }

        /**
         * actualPrice is held as an integer in hundredths; e.g. 1250 becomes 12.5 and is shown as
         * "12.50".
         */
        public String getActualPrice() {
            return String.format("%.2f", actualPrice / 100.0F);
        }

        /**
         * show_date is in seconds, so it is scaled to milliseconds first; e.g. 1,600,000,000
         * becomes 1,600,000,000,000.
         */
        public String getShowDate(String dateFormatPattern) {
            return DateUtil.formatMillis(dateFormatPattern, show_date * 1000L);
        }

        /**
         * Unlike getShowDate, this passes getShowTime unscaled, in seconds.
         */
        public String getShowWeekDate() {
            return DateUtil.formatShowtimeWithWeekday(getShowTime());
        }

        /**
         * Finished (6) or ticket printed (20) counts as success.
         */
        public boolean isOrderOK() {
            return STATE_FINISH.equals(state)
                    || STATE_TICKET_PRINTED.equalsIgnoreCase(state);
        }

        public boolean isOrderFail() {
            return STATE_TICKET_FAIL.equals(state);
        }

        /**
         * True once the current time passes the show time plus the given number of days. For day =
         * 30 the margin is 30*24*60*60*1000 = 2,592,000,000 ms, and the trailing 1000L makes that
         * final product a long.
         */
        private boolean isShowDateExpired(int day) {
            boolean panding = false;
            try {
                if (System.currentTimeMillis() > show_date * 1000L + day * 24
                        * 60 * 60 * 1000L) {
                    panding = true;
                }
            } catch (Exception e) {
            }
            return panding;
        }

        /**
         * Reminds only within 30 days after the showing; after that the order can still satisfy
         * shouldCommentFilm, but no reminder is given.
         */
        public boolean shouldRemindComment() {
            return shouldCommentFilm() && !isShowDateExpired(30);
        }

        /**
         * Needs a paid, shown, finished order whose comment_state is exactly "0"; a null
         * comment_state fails.
         */
        public boolean shouldCommentFilm() {
            return isOrderPaid() && isShown()
                    && "0".equals(comment_state)
                    && STATE_FINISH.equals(state);
        }

        /**
         * Returns null, not an empty list, when there is no seatInfo. Otherwise it joins each
         * entry's parsed seats in order, skipping entries that return null, so the result can
         * still be empty.
         */
        public ArrayList<String> parseSeat() {
            ArrayList<String> seatList = null;
            if (seatInfo != null && seatInfo.size() > 0) {

                seatList = new ArrayList<>();

                int siSize = seatInfo.size();
                for (int i = 0; i < siSize; i++) {
                    ArrayList<String> seats = seatInfo.get(i).parseSeat();
                    if (seats != null) {
                        seatList.addAll(seats);
                    }
                }
            }
            return seatList;
        }

        /**
         * A paid order only carries its order id into the locked-seat form; UnpaidMovieOrder fills
         * in much more.
         */
        public SeatLockedInfo toSeatLockedInfo() {
            SeatLockedInfo mInfo = new SeatLockedInfo();
            mInfo.setSTempOrderID(order_id);
            return mInfo;
        }

        /**
         * Only the first snack is described, and the result is null when there are none. Name,
         * description and count fill the snack2_fmt string resource in that order.
         */
        public String getSnackName(Context mContext) {

            String snackName = null;
            if (snackInfo != null && snackInfo.size() > 0) {
                SnackInfoOrder mSnackInfoOrder = snackInfo.get(0);

                snackName = mContext.getString(R.string.snack2_fmt,
                        mSnackInfoOrder.snackName, mSnackInfoOrder.snackDesc,
                        mSnackInfoOrder.snackNum);
            }
            return snackName;
        }

        public String getPosterImgUrl() {
            return poster_url;
        }
    }

    /**
     * Pending order taken from result.unpaid; its id is sTempOrderID and it counts down
     * iValidTime.
     */
    public static class UnpaidMovieOrder extends MovieOrder {

        public UnpaidMovieOrder() {
            markPaid(false); // 取未支付订单的信息，必然是未支付的
        }

        public int refundType;

        public String version;

        public String iUnitPrice; // 单位是 分

        public String schedulePricingId; // 排期的唯一标识
        public String sRoomName;
        public String sSeatLable;
        public String sTempOrderID; // 取其做为订单id
        public String sPlayTime;

        private int iValidTime;

        /**
         * Serialises this order with Gson and reads the JSON back as SeatLockedInfo, so fields
         * with matching JSON names are copied over.
         */
        @Override
        public SeatLockedInfo toSeatLockedInfo() {

            Gson mGson = new Gson();
            String sJson = mGson.toJson(this);
            SeatLockedInfo mInfo = mGson
                    .fromJson(sJson, SeatLockedInfo.class);

            // These setters must come after the round trip, because fromJson builds a new object
            // that they then override or complete.
            mInfo.setICinemaName(cinema_name);
            // The remaining valid time is passed as text; e.g. 900 becomes "900".
            mInfo.setILockValidTime(String.valueOf(iValidTime));
            mInfo.setSRoom(sRoomName);
            mInfo.sVersion = version;
            mInfo.setITotalFee(totalPrice); // 支付前使用实收金额
            mInfo.setSSeatLable(sSeatLable);
            mInfo.setSPlayTime(sPlayTime);
            mInfo.setIUnitPrice(iUnitPrice);

            mInfo.setSRoom(null); // 请使用iCinemaName

            return mInfo;
        }

        /**
         * Uses the temp order id, so setOrderId, which writes order_id, does not change what this
         * returns.
         */
        @Override
        public String getOrderId() {
            return sTempOrderID;
        }

        @Override
        public int getValidTimeLeft() {
            return iValidTime;
        }

        /**
         * Plain subtraction with no lower bound: 900 reduced by 1000 gives -100, and callers
         * decide when time is up.
         */
        @Override
        public void reduceValidTime(int timeToReduce) {
            iValidTime -= timeToReduce;
        }

        @Override
        public String getMpid() {
            return schedulePricingId;
        }

        @Override
        public long getShowTime() {
            return show_date;
        }
    }
}
