/*
 * Three cinema filter kinds, each pairing a tag string with a string resource id given as a
 * number.
 */
package com.tencent.movieticket.business.data;

/**
 * 影院过滤类型
 */
public enum CinemaFilterCategory {

    AERA("AREA", 2131230851), BRAND("BRAND", 2131230852), SPECIAL("SPECIAL", 2131230853);

    public final String tag;

    public final int nameId;

    private CinemaFilterCategory(String tag, int resStringId) {
        this.tag = tag;
        this.nameId = resStringId;
    }
}
