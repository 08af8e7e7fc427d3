package com.tencent.movieticket.business.other;

import com.pribero.sdk.login.WYUserInfo;

/**
 * The outside platforms a user can sign in with or share to, with the name shown for each.
 */
public enum OtherPlatform {
    OTHER_PLAT_QQ(WYUserInfo.OTHER_NAME_QQ),
    OTHER_PLAT_SINA_WEIBO(WYUserInfo.OTHER_NAME_SINA),
    OTHER_PLAT_WEIXIN(WYUserInfo.OTHER_NAME_WEIXIN);

    private final String showName;

    OtherPlatform(String showName) {
        this.showName = showName;
    }

    public String getShowName() {
        return showName;
    }
}
