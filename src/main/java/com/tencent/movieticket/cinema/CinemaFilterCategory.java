/*
 * Defines the three cinema filter tabs, each pairing a tag string, which the filter controller
 * switches on, with the string resource for its label.
 */
package com.tencent.movieticket.cinema;

import com.tencent.movieticket.R;

/**
 * 影院筛选分类
 */
public enum CinemaFilterCategory {
    AERA("AREA", R.string.filter_by_area),//区域
    BRAND("BRAND", R.string.filter_by_brand),//品牌
    SPECIAL("SPECIAL", R.string.filter_by_special);//特殊厅

    // 类别标签
    public final String tag;

    // 类别名称的字符串资源id
    public final int nameId;

    private CinemaFilterCategory(String tag, int nameId) {
        this.tag = tag;
        this.nameId = nameId;
    }
}
