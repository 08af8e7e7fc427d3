package com.tencent.movieticket.pay.model;

import com.pribero.sdklite.share.build.UnProguardable;

/**
 * WeChat payload of a snack order: like SnackPayQQ's data, the WeChat request fields and the
 * order id (those of VipCardWeixin) stand flat in data.
 */
public class SnackPayWX implements UnProguardable {

    private SnackPayWXInfoBean data;

    public SnackPayWXInfoBean getData() {
        return data;
    }

    public static class SnackPayWXInfoBean extends VipCardWeixin {

        public String getPkage() {
            return getPackageX();
        }
    }
}
