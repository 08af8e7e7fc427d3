/*
 * Builds a multipart photo upload that sends the file along with the logged-in user's uid and
 * openId, read once when the request is created.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseMultipartEntityRequest;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.file.UploadFile;

public class UpLoadImageRequest extends BaseMultipartEntityRequest {
    /**
     * Fixed at 4 for every upload from this class.
     */
    private int photoType = 4;
    private UploadFile photo;
    private String openId;
    private String uid;


    public UpLoadImageRequest(UploadFile photo) {
        this.photo = photo;

        // With no logged-in user, uid and openId stay null.
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            uid = userInfo.getUID();
            openId = userInfo.getOpenId();
        }
    }
}
