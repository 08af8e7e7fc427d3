/*
 * Carries a full profile edit. Identity, nickname and photo are filled in from the logged-in user,
 * and every other profile field is set through its setter before sending. The getters and setters
 * read and write the private fields directly, with no checks.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 用户信息更新，替换了更名和更改头像 以及更多个人资料编辑请求
 */
public class UserInfoUpdateRequest extends BaseCacheRequest implements UnProguardable {

    //新在UserInfo类中加的字段，必须同步到这里

    private String birthday;
    /**
     * Numeric fields stay 0 and string fields stay null until they are set.
     */
    private int carrer;
    private String city;
    private String email;
    private int enrollmentYear;
    private int highestEdu;
    private String hobbies;
    private int maritalStat;
    private String nickName;
    private String photo;
    private String school;
    private int sex;
    private String signature;
    private int watchCPNum;

    /**
     * 更新用户信息请求
     */
    public UserInfoUpdateRequest() {
        // Only uid, openId, nickName and photo are copied from the user; with no logged-in user
        // they stay null and the other fields keep their defaults.
        WYUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            uid = userInfo.getUID();
            openId = userInfo.getOpenId();

            nickName = userInfo.getNickName();
            photo = userInfo.getPhoto();
        }
    }


    /**
     * Each accessor returns the stored field as it is, including any value filled in by the
     * constructor.
     */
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

    public String getHobbies() {
        return hobbies;
    }

    public int getMaritalStat() {
        return maritalStat;
    }

    /**
     * Returns the logged-in user's nickname unless setNickName replaced it.
     */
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

    /**
     * Setters do no validation, so the birthday string is stored exactly as given.
     */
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

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public void setMaritalStat(int maritalStat) {
        this.maritalStat = maritalStat;
    }

    /**
     * Replaces the nickname filled in by the constructor.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Replaces the photo filled in by the constructor.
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
