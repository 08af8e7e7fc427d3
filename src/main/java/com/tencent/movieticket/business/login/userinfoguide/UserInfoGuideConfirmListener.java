package com.tencent.movieticket.business.login.userinfoguide;

import android.view.View;

/**
 * Called after a page's value is saved. Page indexes start at 1.
 */
public interface UserInfoGuideConfirmListener {
    /**
     * 当前页面确认，需要继续。
     *
     * @param pageIndex 当前的页面索引，从1开始
     * @param pageCount 页面总数
     */
    void onConfirm(View confirmedView, int pageIndex, int pageCount);
}
