/*
 * Holds one user's profile as a plain bean that LoginManager converts to and from JSON, along with
 * static codes for platforms, sex, marital state, job, education and account status. Static
 * helpers turn a platform code into a display name and test a status code. getPlatId, getUID,
 * hasCredential and hasMobile derive their results instead of returning the stored field
 * unchanged. updateUserInfo merges another instance into this one, keeping the current value
 * wherever the incoming one is empty or not positive.
 */
package com.pribero.sdklite.share.login;

import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Super8UserInfo implements UnProguardable, Serializable {
    /**
     * Job codes run from 1 to 10 and education codes from 1 to 4, and they are declared scattered
     * among the fields. carrer and highestEdu hold these codes, and updateUserInfo treats 0 as
     * unset.
     */
    public static final int JOB_STATUS_NET = 1;


    public static final int MARITALSTAT_SINGLE = 1;     //1"单身"  2"约会中"  3"已婚"  4"有小孩"
    public static final int MARITALSTAT_HOT = 2;
    public static final int MARITALSTAT_MARRY = 3;
    public static final int MARITALSTAT_PARENTS = 4;
    /**
     * Both "0" and "13" count as a WY user in isWYUser. getOtherName gives a name for "13" but an
     * empty string for "0", "20" and "30".
     */
    public static final String PLAT_ID_DEFAULT = "0";
    public static final String PLAT_ID_WEIXIN = "11";
    public static final String PLAT_ID_QQ = "12";
    public static final String PLAT_ID_SINA = "10";
    public static final String PLAT_ID_MOBILE = "13";
    public static final String PLAT_ID_UID = "20";//用户ID
    public static final String PLAT_ID_UNIONID = "30";
    public static final String OTHER_NAME_WEIXIN = "微信";
    public static final String OTHER_NAME_SINA = "新浪微博";
    public static final String OTHER_NAME_QQ = "QQ";
    public static final String OTHER_NAME_PRIBERO = "微影";
    /**
     * Kept fixed so that serialized forms stay readable after compatible field changes. Change it
     * only if older serialized data must be rejected.
     */
    private static final long serialVersionUID = -1000L;
    public static final int DEVICE_CHANGED = 1;

    public static final String SEX_MALE = "1";
    public static final String SEX_FEMALE = "2";
    public static final String SEX_UNKNOW = "0";

    /**
     * These status codes are compared by the isStatus helpers below, which take the status string
     * as an argument, not this instance's field.
     */
    public static final String STATUS_NOT_REGISTERED = "1";//不存在该用户
    public static final String STATUS_EXIST_WITH_PASSWORD = "2";//该用户存在并且有密码
    public static final String STATUS_BINDED_NO_PASSWORD = "3";//手机已绑定但还没有密码
    /**
     * Null until set; getPlatId then reports the mobile platform, so a fresh instance counts as a
     * WY user and hasCredential() returns true.
     */
    private String otherId;//对应平台Id
    private String nickName;//昵称
    public static final int JOB_STATUS_FINANCIAL = 2;
    public static final int JOB_STATUS_REAL_ESTATE = 3;
    private boolean hasCredential;//是否有密码
    private boolean hasMobile;//是否有手机
    public static final int JOB_STATUS_TRANSPORTATION = 5;
    public static final int JOB_STATUS_CULTURE = 6;
    private String name;//姓名
    public static final int JOB_STATUS_ENTERTAINMENT = 8;
    public static final int JOB_STATUS_CAREER = 7;
    /**
     * Stored exactly as given; getUID normalizes it when read.
     */
    private String UID;//唯一标识
    private String openId;//唯一标识
    public static final int EDU_SPECIALIZED_SUBJECT = 1;
    private String unionId;//微信平台会使用unionid
    public static final int JOB_STATUS_HOBO = 10;
    private String birthday;//生日
    private String sex;//性别
    private String city;//城市
    public static final int EDU_SPECIALIZED_UNDERGRADUATE = 2;
    private String stat;
    private String email;
    private String token;
    public static final int JOB_STATUS_ENGINEERING = 4;
    private String mobileNo;//手机号
    private String userKey;
    private String signature;//签名
    public static final int JOB_STATUS_STUDENT = 9;
    private int maritalStat;//婚姻状态
    private int highestEdu;//最高学历
    public static final int EDU_SPECIALIZED_DR = 4;
    private String school;//学校
    private int enrollmentYear;//入学年份
    private int carrer;
    private long registTime;
    public static final int EDU_SPECIALIZED_GRADUATE = 3;
    /**
     * Null until addPlat or setPlatforms is called. setPlatforms stores the given list without
     * checking it for duplicates.
     */
    private List<String> platforms;
    private String status;
    private String photoUrl;
    private int watchCPNum;
    //设备变化开关
    private int devicechanged;

    public static String getOtherName(String id) {
        // Unknown ids give an empty string, never null. For example, "20" gives "". A null id also
        // ends here, because equals is called on the constant, not on the id.
        String otherName = "";
        if (PLAT_ID_QQ.equals(id)) {
            otherName = OTHER_NAME_QQ;
        } else if (PLAT_ID_WEIXIN.equals(id)) {
            otherName = OTHER_NAME_WEIXIN;
        } else if (PLAT_ID_SINA.equals(id)) {
            otherName = OTHER_NAME_SINA;
        } else if (PLAT_ID_MOBILE.equals(id)) {
            otherName = OTHER_NAME_PRIBERO;
        }
        return otherName;
    }

    public static boolean isStatusMobileBindedWithNoPwd(String status) {
        return STATUS_BINDED_NO_PASSWORD.equals(status);
    }

    public static boolean isStatusMobileHasPwd(String status) {
        return STATUS_EXIST_WITH_PASSWORD.equals(status);
    }

    public static boolean isStatusUserNotExist(String status) {
        return STATUS_NOT_REGISTERED.equals(status);
    }

    public static boolean isWYUser(String plat) {
        // "0" or "13" gives true; null and every other code give false.
        return PLAT_ID_MOBILE.equals(plat) || PLAT_ID_DEFAULT.equals(plat);
    }


    public void addPlat(String plat) {
        // The list is created on the first add. A code already present is not added again, so
        // addPlat alone never creates duplicates.
        if (platforms == null) {
            platforms = new ArrayList<String>();
        }
        if (!platforms.contains(plat)) {
            platforms.add(plat);
        }
    }

    public String getBirthday() {
        return this.birthday;
    }


    public int getCarrer() {
        return this.carrer;
    }

    public String getCity() {
        return this.city;
    }

    public int getDevicechanged() {
        return devicechanged;
    }

    public String getEmail() {
        return this.email;
    }

    public int getEnrollmentYear() {
        return this.enrollmentYear;
    }


    public int getHighestEdu() {
        return this.highestEdu;
    }

    public int getMaritalStat() {
        return this.maritalStat;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getName() {
        return this.name;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getOtherId() {
        return getPlatId();
    }

    public String getPhoto() {
        return this.photoUrl;
    }

    /**
     * getOtherId gives the same; an id never set reads as the mobile platform. setPlatId is the
     * only setter for it.
     */
    public String getPlatId() {
        return otherId == null ? PLAT_ID_MOBILE : otherId;
    }

    public List<String> getPlatforms() {
        return this.platforms;
    }

    public long getRegistTime() {
        return this.registTime;
    }

    public String getSchool() {
        return this.school;
    }

    public String getSex() {
        return this.sex;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getStat() {
        return this.stat;
    }

    public String getStatus() {
        return this.status;
    }

    public String getToken() {
        return this.token;
    }

    public String getUID() {
        // If conversion fails, the raw UID is returned: a null UID makes the BigDecimal
        // constructor throw, as does text that is not a number, and both are caught. A numeric UID
        // comes back with no exponent and no leading zeros, for example "1.5E+3" becomes "1500"
        // and "007" becomes "7".
        String ret = UID;
        try {
            ret = new BigDecimal(UID).toPlainString();
        } catch (Exception ignored) {
        }
        return ret;
    }

    public String getUnionId() {
        return this.unionId;
    }

    public String getUserKey() {
        return this.userKey;
    }

    public int getWatchCPNum() {
        return watchCPNum;
    }

    public boolean hasCredential() {
        // True for any WY platform even when the flag is false, for example when the platform id
        // is "13", "0" or never set.
        return hasCredential || isWYUser();
    }

    public boolean hasMobile() {
        // A non-empty mobile number counts even if the flag was never set.
        return hasMobile || !TextUtils.isEmpty(mobileNo);
    }

    public boolean isWYUser() {
        return isWYUser(getPlatId());
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCarrer(int c) {
        this.carrer = c;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnrollmentYear(int year) {
        this.enrollmentYear = year;
    }

    public void setHasCredential(boolean hasCredential) {
        this.hasCredential = hasCredential;
    }

    public void setHasMobile(boolean hasMobile) {
        this.hasMobile = hasMobile;
    }

    public void setHighestEdu(int last) {
        this.highestEdu = last;
    }

    /**
     * set结婚状态
     *
     * @param maritalStat “单身” - > 1、约会中 - > 2、已婚 - > 3、有小孩 - > 4
     */
    public void setMaritalStat(int maritalStat) {
        this.maritalStat = maritalStat;
    }

    public void setMobileNo(String userName) {
        this.mobileNo = userName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }


    public void setPhoto(String url) {
        this.photoUrl = url;
    }

    public void setPlatId(String plat) {
        this.otherId = plat;
    }

    public void setPlatforms(List<String> platforms) {
        this.platforms = platforms;
    }

    public void setRegistTime(long registTime) {
        this.registTime = registTime;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUID(String userID) {
        this.UID = userID;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void updateUserInfo(Super8UserInfo info) {
        // Each string field takes info's value only when that value is non-empty, so null or "" in
        // info never erases a stored value. For example, a stored city "X" with an incoming city
        // "" keeps "X". UID is read through getUID, so a numeric UID from info is stored in its
        // normalized form.
        this.UID = TextUtils.isEmpty(info.getUID()) ? UID : info.getUID();
        this.openId = TextUtils.isEmpty(info.getOpenId()) ? openId : info.getOpenId();
        this.unionId = TextUtils.isEmpty(info.getUnionId()) ? unionId : info.getUnionId();
        this.nickName = TextUtils.isEmpty(info.getNickName()) ? nickName : info.getNickName();
        this.photoUrl = TextUtils.isEmpty(info.getPhoto()) ? getPhoto() : info.getPhoto();
        // info's own credential flag is taken, not hasCredential(), which is true for any WY user;
        // later merges never clear it.
        this.hasCredential = info.hasCredential || hasCredential;
        // Uses info.hasMobile(), so a non-empty mobileNo in info also sets this flag. Once true,
        // the flag stays true.
        this.hasMobile = info.hasMobile() || hasMobile;
        this.name = TextUtils.isEmpty(info.getName()) ? name : info.getName();
        // Reads info.otherId directly instead of getPlatId. An info with no platform id therefore
        // keeps this id rather than forcing "13".
        this.otherId = TextUtils.isEmpty(info.otherId) ? otherId : info.otherId;
        this.birthday = TextUtils.isEmpty(info.getBirthday()) ? birthday : info.getBirthday();
        this.sex = TextUtils.isEmpty(info.getSex()) ? sex : info.getSex();
        this.city = TextUtils.isEmpty(info.getCity()) ? city : info.getCity();
        this.stat = TextUtils.isEmpty(info.getStat()) ? stat : info.getStat();
        this.email = TextUtils.isEmpty(info.getEmail()) ? email : info.getEmail();
        this.token = TextUtils.isEmpty(info.getToken()) ? token : info.getToken();
        this.mobileNo = TextUtils.isEmpty(info.getMobileNo()) ? mobileNo : info.getMobileNo();
        this.userKey = TextUtils.isEmpty(info.getUserKey()) ? userKey : info.getUserKey();

        this.signature = TextUtils.isEmpty(info.getSignature()) ? signature : info.getSignature();
        this.city = TextUtils.isEmpty(info.getCity()) ? city : info.getCity();
        this.birthday = TextUtils.isEmpty(info.getBirthday()) ? birthday : info.getBirthday();

        this.email = TextUtils.isEmpty(info.getEmail()) ? email : info.getEmail();
        // Only a positive value replaces the stored one; 0 or a negative keeps it. For example, an
        // incoming maritalStat of 0 leaves a stored 3 in place. carrer, highestEdu and
        // enrollmentYear follow the same rule.
        this.maritalStat = info.maritalStat == 0 || info.maritalStat <= 0 ? maritalStat : info.getMaritalStat();
        this.carrer = info.carrer == 0 || info.carrer <= 0 ? carrer : info.getCarrer();
        this.highestEdu = info.highestEdu == 0 || info.highestEdu <= 0 ? highestEdu : info.getHighestEdu();
        this.school = TextUtils.isEmpty(info.getSchool()) ? school : info.getSchool();
        this.enrollmentYear = info.enrollmentYear == 0 || info.enrollmentYear <= 0 ? enrollmentYear : info.getEnrollmentYear();
        // registTime is likewise replaced only by a positive value. platforms, status, watchCPNum
        // and devicechanged are never changed by this merge.
        this.registTime = info.registTime > 0 ? info.registTime : registTime;
    }


}
