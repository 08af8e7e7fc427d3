/*
 * Holds the event-name strings that ShowReport passes to ExternalReport, grouped by screen prefix
 * such as SHOW_HOME, SHOW_DETAIL, SHOW_SELECT_SEAT and SHOW_PAYMENT. The fields are public static
 * and not final, so ShowReport reads each current value at the moment it reports. Most values are
 * full event names. Two are prefixes that ShowReport completes with runtime text, and a run of
 * fields holds plain numeric codes.
 */
package com.tencent.movieticket.show;

/**
 * Only static String fields are declared, with no methods or instance state.
 */
public class ShowReportConfig {
    // 我的订单页面底部条
    public static String myOrderPageBarClick =  "SHOW_MY_ORDER_CLICK_PAGE_BAR";

    // 订单列表立即支付
    public static String orderListPayClick =  "SHOW_ORDER_LIST_CLICK_PAY";
    //订单列表取消订单
    public static String orderListCancelClick =  "SHOW_ORDER_LIST_CLICK_CANCEL";
    //订单列表观影码点击
    public static String orderListCodeClick =  "SHOW_ORDER_LIST_CLICK_CODE";

    /**
     * The value of each field is the literal event id that is recorded, so changing it changes the
     * event seen in analytics, not just the Java name.
     */
    public static String orderListItemClick = "SHOW_ORDER_LIST_CLICK_ITEM";

    public static String wantTabClick =  "SHOW_WANT_CLICK_TAB";
    public static String wantItemClick =  "SHOW_WANT_CLICK_ITEM";
    public static String seenTabClick =  "SHOW_SEEN_CLICK_TAB";
    public static String seenItemClick =  "SHOW_SEEN_CLICK_ITEM";


    public static String detailTourItemClick =  "SHOW_DETAIL_TOUR_ITEM_CLICK";

    /**
     * ShowReport sends this name with a separate label for the tapped bar entry. The string itself
     * never varies.
     */
    public static String showTypeBarClick =  "SHOW_HOME_CLICK_SHOW_TYPE_BAR";

    public static String searchBarClick =  "SHOW_HOME_CLICK_SEARCH_BAR";

    public static String filterBarClick = "SHOW_HOME_CLICK_FILTER_BAR" ;
    public static String typeBackBarClick = "SHOW_TYPE_CLICK_BACK_BAR" ;
    public static String searchTextClick =  "SHOW_HOME_CLICK_SEARCH_TEXT";

    /**
     * Also paired with a label by ShowReport, so this single name covers every home item.
     */
    public static String homeItemClick =  "SHOW_HOME_CLICK_ITEM";

    public static String homeLoadMoreItem =  "SHOW_HOME_LOAD_MORE_ITEM";

    public static String changeCityClick =  "SHOW_HOME_CLICK_CHANGE_CITY";

    public static String hotCityClick =  "SHOW_HOME_CLICK_HOT_CITY";

    public static String recommendItemClick =  "SHOW_HOME_CLICK_RECOMMEND_ITEM";

    /**
     * Used as a prefix only. ShowReport.reportCategoryItem appends the category, so
     * "SHOW_HOME_CLICK_CATEGORY_ITEM" plus "music" is what is actually sent.
     */
    public static String categoryItemClick =  "SHOW_HOME_CLICK_CATEGORY_ITEM";
    public static String typeChangeCityClick = "SHOW_TYPE_CLICK_CHANGE_CITY" ;
    public static String typeSearchBarClick = "SHOW_TYPE_CLICK_SEARCH_BAR";
    /**
     * ***********************规定的Banner运营位**********************
     */
    public static String bannerClick = "SHOW_HOME_BANNER_CLICK";

    /**
     * ***********************规定的更多图片**********************
     */
    public static String morePicClick = "SHOW_HOME_MORE_PIC_CLICK";

    /**
     * ***********************规定的开场热点**********************
     */
    public static String hotRecommendClick = "SHOW_HOME_CLICK_HOT_RECOMMEND";
    /**
     * Also a prefix. ShowReport.reportHotRecommendItem appends the item title directly after the
     * final underscore-free "ITEM".
     */
    public static String hotRecommendItemClick = "SHOW_HOME_CLICK_HOT_RECOMMEND_ITEM";

    /**
     * ***********************可选的更多演出**********************
     */
    public static String moreShowToFindClick = "SHOW_HOME_CLICK_MORE_SHOW_TOFIND";

    public static String movieHotItem1 = "MOVIE_TICKET_SHOW_HOT_ITEM_1";
    public static String movieHotItem2 = "MOVIE_TICKET_SHOW_HOT_ITEM_2";
    /**
     * ***********************详情》》观过按钮**********************
     */
    public static String detailSeenClick = "SHOW_DETAIL_CLICK_SEEN";

    /**
     * ***********************详情》》想看按钮**********************
     */
    public static String detailWantClick = "SHOW_DETAIL_CLICK_WANT";

    /**
     * ***********************详情》》演出详情立即购票按钮**********************
     */
    public static String detailBuyClick = "SHOW_DETAIL_CLICK_BUY";
    /**
     * ***********************详情》》演出返回按钮**********************
     */
    public static String detailBackClick = "SHOW_DETAIL_CLICK_BACK";

    /**
     * ***********************选场次》》当前选场次时间**********************
     */
    public static String selectSectionEventTime = "SHOW_SELECT_SECTION_CLICK_EVENT_TIME";

    /**
     * ***********************选场次》》选场次返回按钮**********************
     */
    public static String selectSectionBackClick = "SHOW_SELECT_SECTION_CLICK_BACK";

    /**
     * ***********************选座按钮》》更换按钮**********************
     */
    public static String selectSeatChangeClick = "SHOW_SELECT_SEAT_CLICK_CHANGE";

    /**
     * ***********************选座按钮》》点映返回按钮**********************
     */
    public static String selectSeatBackClick = "SHOW_SELECT_SEAT_CLICK_BACK";

    /**
     * ***********************选座按钮》》确认选座**********************
     */
    public static String selectSeatBuyClick = "SHOW_SELECT_SEAT_CLICK_BUY";
    /**
     * Each code value matches the digits in its field name. ShowReport reads 20501 to 20510, 20515
     * and 20516 from here, while the 2042x and 2012x codes are inline literals in ShowReport and
     * have no field here.
     */
    public static String code20501 = "20501";
    public static String code20510 = "20510";
    public static String code20502 = "20502";
    public static String code20503 = "20503";
    public static String code20504 = "20504";
    public static String code20505 = "20505";
    public static String code20506 = "20506";
    public static String code20507 = "20507";
    public static String code20508 = "20508";
    public static String code20509 = "20509";
    public static String code20511 = "20511";
    public static String code20512 = "20512";
    public static String code20515 = "20515";
    public static String code20516 = "20516";

    /**
     * *********************** 支付界面》》 配送方式切换**********************
     */
    public static String paymentDeliveryTypeClick = "SHOW_PAYMENT_CLICK_DELIVERY_TYPE";

    /**
     * ***********************支付键》》更改地址按钮**********************
     */
    public static String paymentChangeAddressClick = "SHOW_PAYMENT_CLICK_CHANGE_ADDRESS";

    /**
     * ***********************支付键》》返回按钮**********************
     */
    public static String paymentBackClick = "SHOW_PAYMENT_CLICK_BACK";

    /**
     * ***********************支付键》》微信支付按钮**********************
     */
    public static String paymentWeiXinClick = "SHOW_PAYMENT_CLICK_WEI_XIN";

    /**
     * ***********************支付键》》支付宝支付**********************
     */
    public static String paymentAlipayClick = "SHOW_PAYMENT_CLICK_ALIPAY";

    /**
     * ***********************支付键》》立即购买**********************
     */
    public static String paymentBuyClick = "SHOW_PAYMENT_CLICK_BUY";
    /**
     * *********************** 首页》》广告位、演出日历、分类下拉，列表下拉刷新**********************
     */
    public static String advertisementClick = "SHOW_HOME_CLICK_ADVERTISEMENT";
    /**
     * The calendar button and the calendar entries have separate names, so opening the calendar
     * and picking a date are counted as two events.
     */
    public static String calendarClick = "SHOW_HOME_CLICK_CALENDAR";
    public static String calendarItemClick = "SHOW_HOME_CLICK_CALENDAR_ITEM";
    public static String categoryDropdownShow = "SHOW_HOME_SHOW_CATEGORY_DROPDOWN";
    /**
     * ShowReport.reportPullRefresh sends this name.
     */
    public static String listPullRefresh = "SHOW_LIST_PULL_REFRESH";
}
