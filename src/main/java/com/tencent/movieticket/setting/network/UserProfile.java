/*
 * Holds the user profile that UserProfileResponse builds by running Gson over the "data" object of
 * the profile reply, so each private field is filled from the JSON key spelled exactly like it.
 * Plain getters and setters expose every field, toString prints them all, and getWYUserInfoTag
 * turns the nested AuthTypeBean into a WYUserInfo.AuthType. Keys missing from the JSON leave
 * numbers at 0, booleans false and objects null, so callers must handle null on every reference
 * field, authType included.
 */
package com.tencent.movieticket.setting.network;

import android.support.annotation.Nullable;

import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 用户信息接口响应bean
 */
public class UserProfile implements UnProguardable {

    /**
     * The Gson that fills this class is built with default settings, so field names are the JSON
     * keys: renaming UID, carrer or any other field stops it from being filled, with no error.
     */
    private String UID;
    /**
     * Typed Object, so Gson stores whatever generic value the JSON holds here (a map for a JSON
     * object, a String for a string), and callers must check the runtime type before using it.
     */
    private Object birthday;
    private int carrer;
    private String city;
    private String email;
    private int enrollmentYear;
    private boolean hasCredential;
    private int highestEdu;
    private String hobbies;
    private int maritalStat;
    private String memberId;
    private String mobileNo;
    private String name;
    private String nickName;
    private String photoUrl;
    private String school;
    private int sex;
    private String signature;
    private int stat;
    private String userKey;
    /**
     * Also typed Object, with the same runtime-type check needed as for birthday.
     */
    private Object vipInfo;
    private int watchCPNum;
    /**
     * Stays null when the reply has no authType key, and getWYUserInfoTag then returns null.
     */
    private AuthTypeBean authType;  //明星认证信息
    private int unread;

    public AuthTypeBean getAuthType() {
        return authType;
    }

    public Object getBirthday() {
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

    public String getMemberId() {
        return memberId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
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

    public int getStat() {
        return stat;
    }

    public String getUID() {
        return UID;
    }

    public int getUnread() {
        return unread;
    }

    public String getUserKey() {
        return userKey;
    }

    public Object getVipInfo() {
        return vipInfo;
    }

    @Nullable
    public WYUserInfo.AuthType getWYUserInfoTag(){
        WYUserInfo.AuthType authType = null;
        if(getAuthType() != null){
            authType = new WYUserInfo.AuthType();
            // Reads the nested bean's private is_star field directly, which Java allows because
            // AuthTypeBean is nested in this class.
            authType.setIs_star(getAuthType().is_star);
            authType.setSummary(getAuthType().getSummary());
        }
        return authType;
    }

    public int getWatchCPNum() {
        return watchCPNum;
    }

    public boolean isHasCredential() {
        return hasCredential;
    }

    public void setAuthType(AuthTypeBean authType) {
        this.authType = authType;
    }

    public void setBirthday(Object birthday) {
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

    public void setHasCredential(boolean hasCredential) {
        this.hasCredential = hasCredential;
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

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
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

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setVipInfo(Object vipInfo) {
        this.vipInfo = vipInfo;
    }

    public void setWatchCPNum(int watchCPNum) {
        this.watchCPNum = watchCPNum;
    }

    @Override
    public String toString() {
        // Prints all 24 fields in declaration order; String fields are wrapped in single quotes,
        // so a null nickName shows as nickName='null' while a null birthday shows as
        // birthday=null.
        final StringBuilder sb = new StringBuilder("UserProfile{");
        sb.append("UID='").append(UID).append('\'');
        sb.append(", birthday=").append(birthday);
        sb.append(", carrer=").append(carrer);
        sb.append(", city='").append(city).append('\'');
        sb.append(", email='").append(email).append('\'');
        sb.append(", enrollmentYear=").append(enrollmentYear);
        sb.append(", hasCredential=").append(hasCredential);
        sb.append(", highestEdu=").append(highestEdu);
        sb.append(", hobbies='").append(hobbies).append('\'');
        sb.append(", maritalStat=").append(maritalStat);
        sb.append(", memberId='").append(memberId).append('\'');
        sb.append(", mobileNo='").append(mobileNo).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", nickName='").append(nickName).append('\'');
        sb.append(", photoUrl='").append(photoUrl).append('\'');
        sb.append(", school='").append(school).append('\'');
        sb.append(", sex=").append(sex);
        sb.append(", signature='").append(signature).append('\'');
        sb.append(", stat=").append(stat);
        sb.append(", userKey='").append(userKey).append('\'');
        sb.append(", vipInfo=").append(vipInfo);
        sb.append(", watchCPNum=").append(watchCPNum);
        // Uses AuthTypeBean's own toString, for example authType=AuthTypeBean{summary='x',
        // is_star=1}, or null when absent.
        sb.append(", authType=").append(authType);
        sb.append(", unread=").append(unread);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Gson target for the nested authType object; its field names summary and is_star are the JSON
     * keys.
     */
    public static class AuthTypeBean implements UnProguardable{

        private String summary;
        /**
         * Kept as an int rather than a boolean, so Gson reads it from a numeric JSON value and
         * getWYUserInfoTag passes that number unchanged to setIs_star.
         */
        private int is_star;

        public int getIs_star() {
            return is_star;
        }

        public String getSummary() {
            return summary;
        }

        public void setIs_star(int is_star) {
            this.is_star = is_star;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("AuthTypeBean{");
            sb.append("summary='").append(summary).append('\'');
            sb.append(", is_star=").append(is_star);
            sb.append('}');
            return sb.toString();
        }
    }
}
