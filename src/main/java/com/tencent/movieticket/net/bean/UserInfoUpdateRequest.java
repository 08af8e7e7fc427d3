/*
 * Carries a user's profile edits. The constructor seeds uid, openId, nickname and photo from the
 * logged-in user, and callers fill the other fields through the setters. Fields left unset keep
 * Java defaults: null for the strings and 0 for the int codes sex, highestEdu, enrollmentYear,
 * maritalStat, watchCPNum and carrer.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 用户信息更新修改的接口请求
 */
public class UserInfoUpdateRequest extends BaseCacheRequest implements UnProguardable {
    private String nickName;
    private String photo; // 头像url路径
    private String email;
    private String signature;
    /**
     * 用户性别
     */
    private int sex;
    /**
     * 学历
     */
    private int highestEdu;
    /**
     * 毕业年份
     */
    private int enrollmentYear;
    /**
     * 婚恋状况
     */
    private int maritalStat;
    /**
     * 学校
     */
    private String school;
    /**
     * 一年观影次数
     */
    private int watchCPNum;
    /**
     * 城市
     */
    private String city;
    /**
     * 出生日期
     */
    private String birthday;
    /**
     * 行业
     */
    private int carrer;

    /**
     * Without a logged-in user nothing is seeded: uid and openId stay as the base class leaves
     * them, and nickName and photo stay null.
     */
    public UserInfoUpdateRequest() {
        WYUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            this.uid = userInfo.getUID();
            // Unlike UserEncryptedInfoRequest, openId here is always the plain open id and never
            // the union id.
            this.openId = userInfo.getOpenId();
            this.nickName = userInfo.getNickName();
            this.photo = userInfo.getPhoto();
        }
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCarrer() {
        return carrer;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public int getEnrollmentYear() {
        return enrollmentYear;
    }

    public int getHighestEdu() {
        return highestEdu;
    }

    public int getMaritalStat() {
        return maritalStat;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSchool() {
        return school;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public int getWatchCPNum() {
        return watchCPNum;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCarrer(int carrer) {
        this.carrer = carrer;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnrollmentYear(int enrollmentYear) {
        this.enrollmentYear = enrollmentYear;
    }

    public void setHighestEdu(int highestEdu) {
        this.highestEdu = highestEdu;
    }

    public void setMaritalStat(int maritalStat) {
        this.maritalStat = maritalStat;
    }

    /**
     * This replaces the nickname seeded from the logged-in user in the constructor.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * This replaces the photo URL seeded from the logged-in user in the constructor.
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setWatchCPNum(int watchCPNum) {
        this.watchCPNum = watchCPNum;
    }
}
