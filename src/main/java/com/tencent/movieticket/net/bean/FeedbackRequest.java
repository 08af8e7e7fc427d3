/*
 * User feedback request. The caller supplies the text, contact, network and OS details, while the
 * constructor fills in the app version and device model itself.
 */
package com.tencent.movieticket.net.bean;

import android.os.Build;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.utils.AppUtils;

/**
 * 用户反馈
 */
public class FeedbackRequest extends BaseCacheRequest implements UnProguardable {

    public String content;
    public String eateWithUid;
    public String mobileNo;
    public String network;
    public String os;
    public String version;
    public String device;

    public FeedbackRequest(String eateWithUid, String content,
                           String mobileNo,
                           String network,
                           String os) {
        this.eateWithUid = eateWithUid;
        this.content = content;
        this.mobileNo = mobileNo;
        this.network = network;
        this.os = os;
        // Read once at construction through AppUtils.getVersionName, using AppCore's application
        // context.
        this.version = AppUtils.getVersionName(AppCore.getAppContext());
        // Build.MODEL is the Android device model string.
        this.device = Build.MODEL;
    }
}
