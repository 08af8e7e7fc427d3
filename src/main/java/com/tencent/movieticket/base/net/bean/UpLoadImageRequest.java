/*
 * A multipart request that uploads a profile photo, taking uid and openId from the current login
 * state; photoType 4 marks the upload as an avatar.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseMultipartEntityRequest;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.file.UploadFile;

/**
 * 头像上传 请求
 */
public class UpLoadImageRequest extends BaseMultipartEntityRequest {

    private String uid;
    private String openId;
    private UploadFile photo;
    private int photoType = 4;//代表头像

    public UpLoadImageRequest(UploadFile file) {
        this.photo = file;

        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // With no logged-in user, uid and openId stay null.
        if (userInfo != null) {
            this.uid = userInfo.getUID();
            this.openId = userInfo.getOpenId();
        }
    }

}
