package com.tencent.movieticket.utils.report;

import com.tencent.movieticket.AppCore;
import com.tendcloud.tenddata.TCAgent;

/**
 * 外部上报方法
 * 
 */
public class ExternalReport {
    /**
     * 第3方上报（统计事件的发生次数）
     * 
     * @param eventId 事件ID
     */
    public static void onEvent(final String eventId) {
        // Every method uses the application context, so callers need no Activity.
        TCAgent.onEvent(AppCore.getAppContext(), eventId);
    }

    /**
     * 第3方上报（统计事件的发生次数）
     * 
     * @param eventId 事件ID
     * @param label 事件标签
     */
    public static void onEventWithLabel(final String eventId, final String label) {
        TCAgent.onEvent(AppCore.getAppContext(), eventId, label);
    }

    /**
     * 第3方上报（记录进入页面）
     * 
     * @param pageName 页面的ID
     */
    public static void onPageStart(final String pageName) {
        TCAgent.onPageStart(AppCore.getAppContext(), pageName);
    }

    /**
     * 第3方上报（记录退出页面）
     * 
     * @param pageName 页面ID
     */
    public static void onPageEnd(final String pageName) {
        // Pass the same pageName that was given to onPageStart so the two calls pair up.
        TCAgent.onPageEnd(AppCore.getAppContext(), pageName);
    }
}
