/*
 * Holds the "data" object of the patch reply and is filled by Gson in TinkerResponse.parseInfo.
 * PatchChecker reads only three fields: content as the download URL, md5 as the encrypted checksum
 * and appver as the version name.
 */
package com.tencent.movieticket.tinker.network;

import com.pribero.sdklite.share.build.UnProguardable;

/**
 * Tinker Jar包信息
 */
public class TinkerInfo implements UnProguardable{
    private String openId;
    private String appver;      //app version
    private String patchver;
    private String md5;         //md5值
    private String content;     //Jar包地址
    /**
     * The names match the JSON keys directly, because Gson maps by field name here; that is why
     * this one has an underscore.
     */
    private String created_at;  //创建时间

    public String getAppver() {
        return appver;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getMd5() {
        return md5;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPatchver() {
        return patchver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPatchver(String patchver) {
        this.patchver = patchver;
    }
}
