/*
 * Sends analytics click and view events for the show section through ExternalReport, one static
 * method per tracked action. Most methods pass an event name taken from a ShowReportConfig field.
 * A few ad-banner events and several numeric codes are written inline as literals. Some methods
 * send an extra label with a fixed event name. Two methods instead append their argument to the
 * event name itself. No state is kept between calls.
 */
package com.tencent.movieticket.show;

import com.tencent.movieticket.utils.report.ExternalReport;

/**
 * Every member is a static, stateless wrapper, so callers need no instance and may call these
 * methods in any order.
 */
public class ShowReport {

    // 订单列表信息点击
    public static void reportOrderListItem(){
        // The event name is read from ShowReportConfig when the method runs. Because those fields
        // are not final, a value reassigned there changes what this call sends.
        ExternalReport.onEvent(ShowReportConfig.orderListItemClick);
    }

    // 我的订单页面底部条
    public static void reportMyOrderPageBar(){
        ExternalReport.onEvent(ShowReportConfig.myOrderPageBarClick);
    }
    // point 观影码
    public static void reportOrderListCode(){
        ExternalReport.onEvent(ShowReportConfig.orderListCodeClick);
    }

    // 订单列表立即支付
    public static void reportOrderListPay(){
        ExternalReport.onEvent(ShowReportConfig.orderListPayClick);
    }

    //订单列表取消订单
    public static void reportOrderListCancel(){
        ExternalReport.onEvent(ShowReportConfig.orderListCancelClick);
    }

    // 心愿条目点击
    public static void reportWantItem(){
        ExternalReport.onEvent(ShowReportConfig.wantItemClick);
    }

    // 看过条目点击
    public static void reportSeenItem(){
        ExternalReport.onEvent(ShowReportConfig.seenItemClick);
    }


    // 看过 tab 点击
    public static void reportSeenTab(){
        ExternalReport.onEvent(ShowReportConfig.seenTabClick);
    }

    // 心愿 tab 点击
    public static void reportWantTab(){
        ExternalReport.onEvent(ShowReportConfig.wantTabClick);
    }

    public static void reportDetailTourItem(){
        ExternalReport.onEvent(ShowReportConfig.detailTourItemClick);
    }

    public static void reportAdBannerClose(){
        // These event names are literals rather than ShowReportConfig fields, so renaming entries
        // in ShowReportConfig does not affect these ad-banner events.
        ExternalReport.onEvent("SHOW_HOME_ADBANNER_CLOSE");
    }
    public static void reportAdBannerOpen(){
        ExternalReport.onEvent("SHOW_HOME_ADBANNER_OPEN");
    }
    public static void reportCode20423(){
        // This group of numeric codes, through reportCode20124, is passed as inline literals. The
        // codes from reportCode20501 onward are read from ShowReportConfig instead, so a change to
        // any code must be made in whichever of the two places holds it.
        ExternalReport.onEvent("20423");
    }
    public static void reportCode20422(){
        ExternalReport.onEvent("20422");
    }
    public static void reportCode20421(){
        ExternalReport.onEvent("20421");
    }
    public static void reportCode20420(){
        ExternalReport.onEvent("20420");
    }
    public static void reportCode20424(){
        ExternalReport.onEvent("20424");
    }
    public static void reportCode20123(){
        ExternalReport.onEvent("20123");
    }
    public static void reportCode20122(){
        ExternalReport.onEvent("20122");
    }
    public static void reportCode20121(){
        ExternalReport.onEvent("20121");
    }
    public static void reportCode20125(){
        ExternalReport.onEvent("20125");
    }
    public static void reportCode20124(){
        ExternalReport.onEvent("20124");
    }
    public static void reportCode20501(){
        // Unlike the 2042x and 2012x literals above, this code and the ones that follow are looked
        // up in ShowReportConfig at call time.
        ExternalReport.onEvent(ShowReportConfig.code20501);
    }
    public static void reportCode20510(){
        ExternalReport.onEvent(ShowReportConfig.code20510);
    }
    public static void reportCode20502(){
        ExternalReport.onEvent(ShowReportConfig.code20502);
    }
    public static void reportCode20503(){
        ExternalReport.onEvent(ShowReportConfig.code20503);
    }

    public static void reportCode1015(){
        // This code also exists only as a literal here and has no ShowReportConfig entry.
        ExternalReport.onEvent("1015");
    }

    public static void reportCode20505(){
        ExternalReport.onEvent(ShowReportConfig.code20505);
    }
    public static void reportCode20506(){
        ExternalReport.onEvent(ShowReportConfig.code20506);
    }
    public static void reportCode20507(){
        ExternalReport.onEvent(ShowReportConfig.code20507);
    }
    public static void reportCode20508(){
        ExternalReport.onEvent(ShowReportConfig.code20508);
    }
    public static void reportCode20509(){
        ExternalReport.onEvent(ShowReportConfig.code20509);
    }
    public static void reportCode20515(){
        ExternalReport.onEvent(ShowReportConfig.code20515);
    }
    public static void reportCode20516(){
        ExternalReport.onEvent(ShowReportConfig.code20516);
    }

    public static void reportCode20504(){
        ExternalReport.onEvent(ShowReportConfig.code20504);
    }


    // 顶部 演出 点映 切换条的条目点击
    public static void reportShowTypeBar(String label){
        // The event name stays fixed and the tapped tab text goes in as a separate label. All tab
        // taps therefore share one event, split only by label.
        ExternalReport.onEventWithLabel(ShowReportConfig.showTypeBarClick,label);
    }

    // 演出点映搜索栏
    public static void reportSearchBar(){
        ExternalReport.onEvent(ShowReportConfig.searchBarClick);
    }

    // 演出主条目点击
    public static void reportHomeItem(String label){
        // Home items use the same pattern: a single event name, with the item identified by the
        // label.
        ExternalReport.onEventWithLabel(ShowReportConfig.homeItemClick,label);
    }

    public static void reportFilterBar(){
        ExternalReport.onEvent(ShowReportConfig.filterBarClick);
    }

    //点击城市
    public static void reportHotCity(String cityName){
        // The city name is sent as the label, so every city shares one event name.
        ExternalReport.onEventWithLabel(ShowReportConfig.hotCityClick,cityName);
    }

    public static void reportTypeBackBar(){
        ExternalReport.onEvent(ShowReportConfig.typeBackBarClick);
    }

    public static void reportRecommendItem(String title){
        // The title is sent as a label here, unlike reportHotRecommendItem, which appends its
        // title to the event name.
        ExternalReport.onEventWithLabel(ShowReportConfig.recommendItemClick,title);
    }

    public static void reportSearchText(){
        ExternalReport.onEvent(ShowReportConfig.searchTextClick);

    }


    public static void reportCategoryItem(String category){
        // The category is concatenated onto the event name rather than passed as a label, so each
        // category yields its own event. For example, category "music" sends
        // "SHOW_HOME_CLICK_CATEGORY_ITEMmusic". Java string concatenation turns a null argument
        // into the text "null".
        ExternalReport.onEvent(ShowReportConfig.categoryItemClick + category);
    }

    public static void reportLoadMoreItem(){
        ExternalReport.onEvent(ShowReportConfig.homeLoadMoreItem);
    }


    // 【演出】点击演出条目
    public static void reportHotRecommendItem(String title){
        // Like reportCategoryItem, the title becomes part of the event name. A title "X" sends
        // "SHOW_HOME_CLICK_HOT_RECOMMEND_ITEMX", so every distinct title produces a separate
        // event.
        ExternalReport.onEvent(ShowReportConfig.hotRecommendItemClick + title);
    }

    public static void reportChangeCity(){
        ExternalReport.onEvent(ShowReportConfig.changeCityClick);
    }

    public static void reportDeliveryType(String type){
        // The chosen delivery type travels as the label under a single event name.
        ExternalReport.onEventWithLabel(ShowReportConfig.paymentDeliveryTypeClick,type);
    }

    public static void reportTypeChangeCity(){
        ExternalReport.onEvent(ShowReportConfig.typeChangeCityClick);
    }

    public static void reportAdBannerClick(String bannerType){
        // Both a literal event name and a label are used here. The banner type distinguishes
        // clicks without creating new event names.
        ExternalReport.onEventWithLabel("SHOW_HOME_ADBANNER_CLICK", bannerType);
    }

    public static void reportTypeSearchBar(){
        ExternalReport.onEvent(ShowReportConfig.typeSearchBarClick);
    }
    /**
     * ***********************规定的Banner运营位**********************
     */
    public static void reportBannerClick(){
        ExternalReport.onEvent(ShowReportConfig.bannerClick);
    }

    /**
     * ***********************规定的更多图片**********************
     */
    public static void reportMorePicClick(){
        ExternalReport.onEvent(ShowReportConfig.morePicClick);
    }

    /**
     * ***********************规定的开场热点**********************
     */
    public static void reportHotRecommend(){
        ExternalReport.onEvent(ShowReportConfig.hotRecommendClick);
    }

    /**
     * ***********************可选的更多演出**********************
     */
    public static void reportMoreShowToFind(){
        ExternalReport.onEvent(ShowReportConfig.moreShowToFindClick);
    }

    /**
     * ***********************详情》》观过按钮**********************
     */
    public static void reportDetailSeen(){
        ExternalReport.onEvent(ShowReportConfig.detailSeenClick);
    }

    /**
     * ***********************详情》》想看按钮**********************
     */
    public static void reportDetailWant(){
        ExternalReport.onEvent(ShowReportConfig.detailWantClick);
    }

    /**
     * ***********************详情》》演出返回按钮**********************
     */
    public static void reportDetailBack(){
        ExternalReport.onEvent(ShowReportConfig.detailBackClick);
    }

    /**
     * ***********************详情》》演出详情立即购票按钮**********************
     */
    public static void reportDetailBuy(){
        ExternalReport.onEvent(ShowReportConfig.detailBuyClick);
    }

    /**
     * ***********************选座按钮》》点映返回按钮**********************
     */
    public static void reportSeatBack(){
        ExternalReport.onEvent(ShowReportConfig.selectSeatBackClick);
    }

    /**
     * ***********************选座按钮》》更换按钮**********************
     */
    public static void reportSeatChange(){
        ExternalReport.onEvent(ShowReportConfig.selectSeatChangeClick);
    }

    /**
     * ***********************选座按钮》》确认选座按钮**********************
     */
    public static void reportSeatBuy(){
        ExternalReport.onEvent(ShowReportConfig.selectSeatBuyClick);
    }

    /**
     * ***********************选场次》》选场次返回按钮**********************
     */
    public static void reportSectionBack(){
        ExternalReport.onEvent(ShowReportConfig.selectSectionBackClick);
    }

    /**
     * ***********************支付键》》微信支付按钮**********************
     */
    public static void reportWeiXinPay(){
        // Each payment button has its own event name and sends no label, so the method used can be
        // told apart only by which event is recorded.
        ExternalReport.onEvent(ShowReportConfig.paymentWeiXinClick);
    }

    /**
     * ***********************支付键》》支付宝支付**********************
     */
    public static void reportAlipayPay(){
        ExternalReport.onEvent(ShowReportConfig.paymentAlipayClick);
    }

    /**
     * ***********************支付键》》返回按钮**********************
     */
    public static void reportPaymentBack(){
        ExternalReport.onEvent(ShowReportConfig.paymentBackClick);
    }

    /**
     * ***********************支付键》》立即购买**********************
     */
    public static void reportPaymentBuy(){
        ExternalReport.onEvent(ShowReportConfig.paymentBuyClick);
    }

    public static void reportChangeAddress() {
        ExternalReport.onEvent(ShowReportConfig.paymentChangeAddressClick);
    }

    public static void advertisementClick() {
        ExternalReport.onEvent(ShowReportConfig.advertisementClick);
    }

    public static void calendarClick() {
        ExternalReport.onEvent(ShowReportConfig.calendarClick);
    }

    public static void calendarItemClick() {
        ExternalReport.onEvent(ShowReportConfig.calendarItemClick);
    }

    public static void categoryDropdownShow() {
        ExternalReport.onEvent(ShowReportConfig.categoryDropdownShow);
    }

    public static void reportPullRefresh() {
        // This event name starts with SHOW_LIST rather than SHOW_HOME, so it is counted apart from
        // the home-page events even though it sits beside them.
        ExternalReport.onEvent(ShowReportConfig.listPullRefresh);
    }
}
