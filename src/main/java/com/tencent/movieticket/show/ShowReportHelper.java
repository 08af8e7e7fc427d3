/*
 * Holds the event labels that the show screens pass to TCAgent.onEvent for analytics. The nested
 * LabelId class keeps them as static String fields, and each field's value is the same text as its
 * own name, so the label that gets reported can be found by searching for the identifier. Callers
 * read a field and pass it straight through. ShowChooseSectionActivity, for example, sends
 * SHOW_SELECT_SECTION_CLICK_BACK from its back button and SHOW_SELECT_SECTION_CLICK_EVENT_TIME
 * from each session button.
 */
package com.tencent.movieticket.show;

/**
 * 统计上报用的labelId
 */
public final class ShowReportHelper {
  /**
   * labelId
   */
  public static class LabelId {

    /**
     * Labels for taps on the show home page and the category page, covering search, filter, city
     * switching, banner, recommendation and list items.
     */
    public static String SHOW_HOME_CLICK_SHOW_TYPE_BAR = "SHOW_HOME_CLICK_SHOW_TYPE_BAR";    //点击巡演演出类型栏
    public static String SHOW_HOME_CLICK_SEARCH_BAR = "SHOW_HOME_CLICK_SEARCH_BAR";      //点击巡演搜索栏
    public static String SHOW_HOME_CLICK_FILTER_BAR = "SHOW_HOME_CLICK_FILTER_BAR";      //点击巡演筛选栏
    public static String SHOW_TYPE_CLICK_BACK_BAR = "SHOW_TYPE_CLICK_BACK_BAR";      //点击展示类别返回栏
    public static String SHOW_HOME_CLICK_SEARCH_TEXT = "SHOW_HOME_CLICK_SEARCH_TEXT";     //点击搜索文字
    public static String SHOW_HOME_CLICK_ITEM = "SHOW_HOME_CLICK_ITEM";         //点击列表项
    public static String SHOW_HOME_LOAD_MORE_ITEM = "SHOW_HOME_LOAD_MORE_ITEM";       //加载更多列表项
    public static String SHOW_HOME_CLICK_CHANGE_CITY = "SHOW_HOME_CLICK_CHANGE_CITY";      //点击切换城市
    public static String SHOW_HOME_CLICK_HOT_CITY = "SHOW_HOME_CLICK_HOT_CITY";       //点击热门城市栏
    public static String SHOW_HOME_CLICK_RECOMMEND_ITEM = "SHOW_HOME_CLICK_RECOMMEND_ITEM";      //点击推荐演出列表项
    public static String SHOW_HOME_CLICK_CATEGORY_ITEM = "SHOW_HOME_CLICK_CATEGORY_ITEM";     //点击按类别查看
    public static String SHOW_TYPE_CLICK_CHANGE_CITY = "SHOW_TYPE_CLICK_CHANGE_CITY";      //点击切换城市
    public static String SHOW_TYPE_CLICK_SEARCH_BAR = "SHOW_TYPE_CLICK_SEARCH_BAR";      //点击搜索栏
    public static String SHOW_HOME_BANNER_CLICK = "SHOW_HOME_BANNER_CLICK";       //首页banner点击
    public static String SHOW_HOME_MORE_PIC_CLICK = "SHOW_HOME_MORE_PIC_CLICK";      //首页查看更多pic
    public static String SHOW_HOME_CLICK_HOT_RECOMMEND = "SHOW_HOME_CLICK_HOT_RECOMMEND";     //首页点击热门推荐
    public static String SHOW_HOME_CLICK_HOT_RECOMMEND_ITEM = "SHOW_HOME_CLICK_HOT_RECOMMEND_ITEM";   //首页点击热门演出
    public static String SHOW_HOME_CLICK_MORE_SHOW_TOFIND = "SHOW_HOME_CLICK_MORE_SHOW_TOFIND";    //首页点击查看更多推荐演出
    /**
     * These two hot-item labels have no description, so their meaning comes only from the code
     * that sends them.
     */
    public static String MOVIE_TICKET_SHOW_HOT_ITEM_1 = "MOVIE_TICKET_SHOW_HOT_ITEM_1";
    public static String MOVIE_TICKET_SHOW_HOT_ITEM_2 = "MOVIE_TICKET_SHOW_HOT_ITEM_2";
    /**
     * Search-page labels carry a numeric suffix in both the name and the value, and a reported
     * label must match that full string.
     */
    public static String SHOW_SEARCH_HOT_WORD_20301 = "SHOW_SEARCH_HOT_WORD_20301";       // 点击热门搜索词
    public static String SHOW_SEARCH_BTN_20315 = "SHOW_SEARCH_BTN_20315";          // 点击搜索按钮
    public static String SHOW_SEARCH_WORD_20314 = "SHOW_SEARCH_WORD_20314";         // 点击搜索的关键词
    /**
     * The three item-click labels differ only in their numeric suffix, so callers must pick the
     * exact one for the item they report.
     */
    public static String SHOW_SEARCH_ITEM_ONCLICK_20316 = "SHOW_SEARCH_ITEM_ONCLICK_20316";
    public static String SHOW_SEARCH_ITEM_ONCLICK_20317 = "SHOW_SEARCH_ITEM_ONCLICK_20317";
    public static String SHOW_SEARCH_ITEM_ONCLICK_20313 = "SHOW_SEARCH_ITEM_ONCLICK_20313";

    /**
     * Labels for the show detail page: seat map, seen, want, buy and back.
     */
    public static String SHOW_DETAIL_CLICK_SEAT_PIC = "SHOW_DETAIL_CLICK_SEAT_PIC";      //巡演详情页点击场馆座位图
    public static String SHOW_DETAIL_CLICK_SEEN = "SHOW_DETAIL_CLICK_SEEN";       //巡演详情页点击看过
    public static String SHOW_DETAIL_CLICK_WANT = "SHOW_DETAIL_CLICK_WANT";       //巡演详情页点击想看
    public static String SHOW_DETAIL_CLICK_BUY = "SHOW_DETAIL_CLICK_BUY";        //巡演详情页点击购票
    public static String SHOW_DETAIL_CLICK_BACK = "SHOW_DETAIL_CLICK_BACK";       //巡演详情页点击返回

    /**
     * Labels for the price page while no session is chosen yet; they are kept apart from the
     * SHOW_SELECT_SECTION labels, which cover the page once a session is chosen.
     */
    public static String SHOW_UN_SELECT_CLICK_EVENT_TIME = "SHOW_UN_SELECT_CLICK_EVENT_TIME";    // 巡演价格选择页未选场次点击场次、时间
    public static String SHOW_UN_SELECT_CLICK_PRICE = "SHOW_UN_SELECT_CLICK_PRICE";      // 巡演价格选择页未选场次点击价格
    public static String SHOW_UN_SELECT_CLICK_ADD = "SHOW_UN_SELECT_CLICK_ADD";       // 巡演价格选择页未选场次点击+
    public static String SHOW_UN_SELECT_CLICK_SUB = "SHOW_UN_SELECT_CLICK_SUB";       // 巡演价格选择页未选场次点击-
    public static String SHOW_UN_SELECT_CLICK_OK = "SHOW_UN_SELECT_CLICK_OK";        // 巡演价格选择页未选场次点击确定
    public static String SHOW_UN_SELECT_CLICK_BACK = "SHOW_UN_SELECT_CLICK_BACK";       // 巡演价格选择页未选场次点击返回

    /**
     * Used by ShowChooseSectionActivity: EVENT_TIME on every session-button tap, even a tap on the
     * session already chosen, and BACK from its back handler.
     */
    public static String SHOW_SELECT_SECTION_CLICK_EVENT_TIME = "SHOW_SELECT_SECTION_CLICK_EVENT_TIME";  // 巡演价格选择页已选场次点击场次、时间
    public static String SHOW_SELECT_SECTION_CLICK_BACK = "SHOW_SELECT_SECTION_CLICK_BACK";      // 巡演价格选择页已选场次点击返回

    /**
     * Labels for the seat selection page.
     */
    public static String SHOW_SELECT_SEAT_CLICK_CHANGE = "SHOW_SELECT_SEAT_CLICK_CHANGE";      // 巡演选座选择页点击换一批
    public static String SHOW_SELECT_SEAT_CLICK_BACK = "SHOW_SELECT_SEAT_CLICK_BACK";       // 巡演选座选择页点击返回
    public static String SHOW_SELECT_SEAT_CLICK_BUY = "SHOW_SELECT_SEAT_CLICK_BUY";       // 巡演选座选择页点击购票

    /**
     * Labels for the order settlement page, including one label per payment channel.
     */
    public static String SHOW_PAYMENT_CLICK_DELIVERY_TYPE = "SHOW_PAYMENT_CLICK_DELIVERY_TYPE";    // 巡演订单结算页点击配送方式
    public static String SHOW_PAYMENT_CLICK_CHANGE_ADDRESS = "SHOW_PAYMENT_CLICK_CHANGE_ADDRESS";   // 巡演订单结算页点击修改地址
    public static String SHOW_PAYMENT_CLICK_BACK = "SHOW_PAYMENT_CLICK_BACK";       // 巡演订单结算页点击返回
    public static String SHOW_PAYMENT_CLICK_WEI_XIN = "SHOW_PAYMENT_CLICK_WEI_XIN";     // 巡演订单结算页点击微信支付
    public static String SHOW_PAYMENT_CLICK_ALIPAY = "SHOW_PAYMENT_CLICK_ALIPAY";      // 巡演订单结算页点击支付宝支付
    public static String SHOW_PAYMENT_CLICK_BUY = "SHOW_PAYMENT_CLICK_BUY";       // 巡演订单结算页点击购票

    /**
     * Labels for the order list, want list and seen list, plus taps on the detail page's tour
     * list.
     */
    public static String SHOW_MY_ORDER_CLICK_PAGE_BAR = "SHOW_MY_ORDER_CLICK_PAGE_BAR";     // 点击我的订单页分页栏
    public static String SHOW_ORDER_LIST_CLICK_PAY = "SHOW_ORDER_LIST_CLICK_PAY";      // 点击订单列表某项支付按钮
    public static String SHOW_ORDER_LIST_CLICK_CANCEL = "SHOW_ORDER_LIST_CLICK_CANCEL";     // 点击订单列表某项取消按钮
    public static String SHOW_ORDER_LIST_CLICK_CODE = "SHOW_ORDER_LIST_CLICK_CODE";      // 点击订单列表某项取票码按钮
    public static String SHOW_ORDER_LIST_CLICK_ITEM = "SHOW_ORDER_LIST_CLICK_ITEM";     // 点击订单列表某项
    public static String SHOW_WANT_CLICK_TAB = "SHOW_WANT_CLICK_TAB";       // 点击想看页分页栏
    public static String SHOW_WANT_CLICK_ITEM = "SHOW_WANT_CLICK_ITEM";       // 点击想看中某项
    public static String SHOW_SEEN_CLICK_TAB = "SHOW_SEEN_CLICK_TAB";       // 点击看过页「分页栏」
    public static String SHOW_SEEN_CLICK_ITEM = "SHOW_SEEN_CLICK_ITEM";       // 点击看过中某项
    public static String SHOW_DETAIL_TOUR_ITEM_CLICK = "SHOW_DETAIL_TOUR_ITEM_CLICK";    // 巡演详情页点击巡演列表项
  }
}
