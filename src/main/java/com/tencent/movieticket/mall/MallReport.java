/*
 * Sends the mall's analytics events through ExternalReport, with one static method per event and a
 * fixed code for each. Methods that take a string pass it as the event label, and the rest send
 * the bare event.
 */
package com.tencent.movieticket.mall;

import com.tencent.movieticket.utils.report.ExternalReport;

/**
 * 小卖部 外部事件上报
 */
public class MallReport {
    public static void reportMallOpen(){
        ExternalReport.onEvent("8000");
    }
    public static void reportMallSearch(String word ){
        ExternalReport.onEventWithLabel("8002", word);
    }
    public static void reportMallRefresh(){
        ExternalReport.onEvent("8001");
    }
    public static void reportMallFilter(String word ){
        ExternalReport.onEventWithLabel("8003", word);
    }
    public static void reportMallBack(){
        ExternalReport.onEvent("8007");
    }
    /**
     * Callers pass ids already turned into strings, as MallMainTypeView does with catId + "".
     */
    public static void reportIpClick(String message ){
        ExternalReport.onEventWithLabel("8004", message);
    }
    public static void reportTypeClick(String message ){
        ExternalReport.onEventWithLabel("8005", message);
    }
    public static void reportGoodsClick(String message ){
        ExternalReport.onEventWithLabel("8006", message);
    }
    public static void reportOrderPageShow(String goodsId ){
        ExternalReport.onEventWithLabel("8101", goodsId);
    }
    public static void reportOrderPageClick(String goodsId ){
        ExternalReport.onEventWithLabel("8102", goodsId);
    }
    public static void reportPayShow(String goodsTypeId ){
        ExternalReport.onEventWithLabel("8103", goodsTypeId);
    }
    public static void reportPayClick(String goodsTypeId ){
        ExternalReport.onEventWithLabel("8105", goodsTypeId);
    }
}
