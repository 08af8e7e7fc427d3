/*
 * Carries a user feedback submission: the constructor takes the message and contact details from
 * the caller and fills version and device itself, so a request needs no further setup before it is
 * sent.
 */
package com.tencent.movieticket.base.net.bean;

import android.os.Build;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.utils.AppUtils;

/**
 * 消息反馈API
 */
public class FeedbackRequest extends BaseCacheRequest implements UnProguardable {
    public String mobileNo;
    public String eateWithUid;
    public String content;
    public String os;
    public String version;
    public String network;
    public String device;


    public FeedbackRequest(String eateWithUid, String content, String mobileNo, String network, String os) {
        this.eateWithUid = eateWithUid;
        this.content = content;
        this.mobileNo = mobileNo;
        this.network = network;
        this.os = os;
        // version and device are filled here rather than passed in; version is the running app's
        // version name.
        version = AppUtils.getVersionName(AppCore.getAppContext());
        device = Build.MODEL;
    }
}
