/*
 * Phone-number and password login or registration request; the fields are public, setPassword is
 * the path that hashes, and platForm defaults to "1".
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.tencent.movieticket.utils.hash.MD5;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 手机号密码登录/注册
 */
public class MobileNoPhotoRegisterRequest extends BaseCacheRequest implements UnProguardable {
    //*****************参数名******************//
    // 手机号码
    public String mobileNo;
    // 密码
    public String password;
    // 平台类型
    public String platForm = "1";
    // 昵称
    public String nikeName;

    /**
     * 获取手机号码
     */
    public String getMobileNo() {

        return mobileNo;
    }

    /**
     * 设置手机号码
     * @param mobileNo
     */
    public void setMobileNo(String mobileNo) {

        this.mobileNo = mobileNo;
    }

    /**
     * 获取昵称
     */
    public String getNikeName() {

        return nikeName;
    }

    /**
     * 设置昵称
     * @param nikeName
     */
    public void setNikeName(String nikeName) {

        this.nikeName = nikeName;
    }

    /**
     * 获取密码
     */
    public String getPassword() {

        // Returns the stored MD5 hash when the password was set through setPassword, not the plain
        // text.
        return password;
    }

    /**
     * 设置密码（MD5）
     * @param password
     */
    public void setPassword(String password) {

        // Hashes on every call, so passing an already-hashed value hashes it again; assigning the
        // public field directly skips hashing.
        this.password = MD5.getMD5Str(password);
    }

    /**
     * 获取平台号
     */
    public String getPlatForm() {

        return platForm;
    }

    /**
     * 设置平台号
     * @param platForm
     */
    public void setPlatForm(String platForm) {

        // Replaces the default "1" set where the field is declared.
        this.platForm = platForm;
    }
}
