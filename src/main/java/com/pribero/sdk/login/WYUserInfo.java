/*
 * Holds one user's profile and account state as a serializable bean of getters and setters. It has
 * string constants for registration status, sex and login platform ids, and int constants for job,
 * marital, education and star categories. Static helpers test a status or platform id against
 * these constants and map platform ids to display names. Several getters derive their result:
 * token, mobile number, open id and union id read as an empty string when unset, the platform id
 * defaults to the mobile one, and the UID is normalised through BigDecimal. updateUserInfo merges
 * another instance in field by field, keeping current values where the other's are empty or not
 * positive.
 */
package com.pribero.sdk.login;

import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：用户信息
 */
public class WYUserInfo implements UnProguardable, Serializable {
	/**
	 * 未注册 1
	 */
	public static final String STATUS_NOT_REGISTERED = "1";
	/**
	 * 已存在且有密码 2
	 */
	public static final String STATUS_EXIST_WITH_PASSWORD = "2";
	/**
	 * 已经绑定用户但没有密码 3
	 */
	public static final String STATUS_BINDED_NO_PASSWORD = "3";
	/**
	 * 男 1
	 */
	public static final String SEX_MALE = "1";
	/**
	 * 女 2
	 */
	public static final String SEX_FEMALE = "2";
	/**
	 * 不详 0
	 */
	public static final String SEX_UNKNOW = "0";
	/**
	 * 微影目前支持的登录类型
	 * 
	 * QQ 12
	 * 
	 * 微信 11
	 * 
	 * 新浪 10
	 * 
	 * 微影 13
	 */
	public static final String PLAT_ID_QQ = "12";
	public static final String PLAT_ID_WEIXIN = "11";
	public static final String PLAT_ID_SINA = "10";
	public static final String PLAT_ID_MOBILE = "13";
	/**
	 * isWYUser treats this default id like the mobile one, but getOtherName has no display name
	 * for it.
	 */
	public static final String PLAT_ID_DEFAULT = "0";
	
	public static final String PLAT_ID_UID = "20";
	public static final String PLAT_ID_UNIONID = "30";
	/**
	 * A fixed serialVersionUID keeps deserialization of stored instances from depending on the
	 * compiler-computed id, which changes with most edits to the class.
	 */
	private static final long serialVersionUID = -1000L;
	public static final String OTHER_NAME_QQ = "QQ";
	public static final String OTHER_NAME_WEIXIN = "微信";
	public static final String OTHER_NAME_SINA = "新浪微博";
	public static final String OTHER_NAME_PRIBERO = "微影";
	private String UID;
	private String name;
	private String status;
	private String nickName;
	private String token;
	private String mobileNo;
	private String signature;
	private String city;
	private int maritalStat;//1.	未婚(Y)；2.	热恋(未婚，Y)；3.	已婚；4.	带孩子(Y)
	private String birthday;
	private String openId;
	private String photoUrl;
	/**
	 * Null until set; getPlatId then reports the mobile platform, so a fresh instance counts as a
	 * WY user until setPlatId changes it.
	 */
	private String otherId;
	private String sex;
	private String stat;
	private String email;
	private String userKey;
	/**
	 * These are the raw flags; the public hasCredential and hasMobile also derive true from the
	 * platform id and the mobile number.
	 */
	private boolean hasCredential;
	private boolean hasMobile;
	private String unionId;
	/**
	 * Null until addPlat or setPlatforms, so getPlatforms can return null.
	 */
	private List<String> platforms;
	/**
	 * 1	职业	网络行业
	 * 2	金融投资
	 * 3	地产工程/建筑
	 * 4	制造/化工/机械
	 * 5	交通/物流
	 * 6	文教卫生
	 * 7	政务机构/新闻媒体
	 * 8	美容美发/娱乐服务
	 * 9	学生
	 * 10	退休/无业
	 */
	private int carrer;
	/**
	 * 最高学历
	 * 1	本科以上
	 * 2	本科
	 * 3	大专
	 * 4	中专以下
	 */
	private int highestEdu;
	private String hobbies;
	private String school;
	private int enrollmentYear;

	/**
	 *     可选值 0：表示手机没有变更  1：表示手机已经变更
	 */
	private int devicechanged ;

	private long registTime;

	private AuthType authType;

	public static final int IS_STAR_NONE = 0;
	public static final int IS_STAR_STAR = 1;// 明星
	public static final int IS_STAR_KOL = 2;// KOL

	/**
	 * 明星,kol类型
	 */
	public static class AuthType implements UnProguardable, Serializable {
		private int is_star;// 0 不是明星, 1 明星, 2 KOL
		private String summary;

		public int getIs_star() {
			return is_star;
		}

		public String getSummary() {
			return summary;
		}

		public boolean isKOL() {
			return is_star == IS_STAR_KOL;
		}

		/**
		 * Tests for the star value only: a KOL gives false here and true from isKOL, while 0 or
		 * any other value gives false from both.
		 */
		public boolean is_star() {
			return is_star == IS_STAR_STAR;
		}

		public void setIs_star(int is_star) {
			this.is_star = is_star;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		@Override
		public String toString() {
			final StringBuilder builder = new StringBuilder("AuthType{");
			builder.append("summary='").append(summary).append('\'');
			builder.append(", is_star=").append(is_star);
			builder.append('}');
			return builder.toString();
		}
	}

	/**
	 * 手机已经变更
	 */
	public static final int DEVICE_CHANGED = 1;

	/**
	 * 工作状况:网络行业
	 */
	public static final int JOB_STATUS_NET = 1;
	/**
	 * 金融投资
	 */
	public static final int JOB_STATUS_FINANCIAL = 2;
	/**
	 * 地产工程/建筑
	 */
	public static final int JOB_STATUS_REAL_ESTATE = 3;
	/**
	 * 制造/化工/机械
	 */
	public static final int JOB_STATUS_ENGINEERING = 4;
	/**
	 * 交通/物流
	 */
	public static final int JOB_STATUS_TRANSPORTATION = 5;
	/**
	 * 文教卫生
	 */
	public static final int JOB_STATUS_CULTURE = 6;
	/**
	 * 政务机构/新闻媒体
	 */
	public static final int JOB_STATUS_CAREER = 7;
	/**
	 * 美容美发/娱乐服务
	 */
	public static final int JOB_STATUS_ENTERTAINMENT = 8;
	/**
	 * 学生
	 */
	public static final int JOB_STATUS_STUDENT = 9;
	/**
	 * 退休无业
	 */
	public static final int JOB_STATUS_HOBO = 10;

	/**
	 * 恋爱状况:单身未婚
	 */
	public static final int MARITALSTAT_SINGLE = 1;
	/**
	 * 恋爱
	 */
	public static final int MARITALSTAT_HOT = 2;
	/**
	 * 已婚
	 */
	public static final int MARITALSTAT_MARRY = 3;
	/**
	 * 带孩子
	 */
	public static final int MARITALSTAT_PARENTS = 4;

	/**
	 * 本科专业
	 * 1	本科以上
	 * 2	本科
	 * 3	大专
	 * 4	中专以下
	 */
	public static final int EDU_SPECIALIZED_SUBJECT = 1;
	public static final int EDU_SPECIALIZED_GRADUATE = 3;
	public static final int EDU_SPECIALIZED_UNDERGRADUATE = 2;
	public static final int EDU_SPECIALIZED_DR = 4;
	/**
	 * 构造
	 */
	public WYUserInfo() {

	}

	/**
	 * Both the mobile id and the default id count; since equals is called on the constant, a null
	 * id gives false.
	 */
	public static boolean isWYUser(String platId) {
		return PLAT_ID_MOBILE.equals(platId) || PLAT_ID_DEFAULT.equals(platId);
	}

	/**
	 * 根据id返回中文名
	 */
	public static String getOtherName(String orgin) {
		// Unknown ids, null and PLAT_ID_DEFAULT give an empty string, not null. Example: "11"
		// gives OTHER_NAME_WEIXIN, while "0" gives "".
		String ret = "";
		if(PLAT_ID_QQ.equals(orgin)) {
			ret = OTHER_NAME_QQ;
		} else if (PLAT_ID_WEIXIN.equals(orgin)) {
			ret = OTHER_NAME_WEIXIN;
		} else if (PLAT_ID_SINA.equals(orgin)) {
			ret = OTHER_NAME_SINA;
		} else if (PLAT_ID_MOBILE.equals(orgin)) {
			ret = OTHER_NAME_PRIBERO;
		}
		return ret;
	}

	/**
	 * Like the other two status helpers, this calls equals on the constant, so a null status is
	 * simply false.
	 */
	public static boolean isStatusUserNotExist(String status) {
		return STATUS_NOT_REGISTERED.equals(status);
	}

	public static boolean isStatusMobileHasPwd(String status) {
		return STATUS_EXIST_WITH_PASSWORD.equals(status);
	}

	public static boolean isStatusMobileBindedWithNoPwd(String status) {
		return STATUS_BINDED_NO_PASSWORD.equals(status);
	}
	/**
	 * 添加一项
	 */
	public void addPlat(String plat) {
		// The list is created on first use and duplicates are skipped by equals; a list given to
		// setPlatforms is appended to directly.
		if (platforms == null) {
			platforms = new ArrayList<>();
		}
		if (!platforms.contains(plat)) {
			platforms.add(plat);
		}
	}

	/**
	 * @return 获取明星类型
	 */
	public AuthType getAuthType() {
		return authType;
	}

	/**
	 * 生日数据
	 */
	public String getBirthday() {
		return birthday;
	}

	public int getCarrer() {
		return carrer;
	}

	/**
	 * @return 城市数据
	 */
	public String getCity() {
		return city;
	}

	public int getDevicechanged(){
		return this.devicechanged;
	}

	/**
	 * 邮箱
	 */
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
	public String getMobileNo() {
		// Null and empty both come back as an empty string; getOpenId, getToken and getUnionId
		// follow the same rule.
		if (!TextUtils.isEmpty(mobileNo)) {
			return mobileNo;
		}
		return "";
	}
	public String getName() {
		return name;
	}

	/**
	 * @return 获取昵称数据
	 */
	public String getNickName() {
		return nickName;
	}
	public String getOpenId() {
		if (!TextUtils.isEmpty(openId)) {
			return openId;
		}
		return "";
	}
	/**
	 * Returns exactly what getPlatId returns, including the mobile default when no id was set.
	 */
	public String getOtherId() {
		return getPlatId();
	}

	/**
	 * @return 获取照片数据
	 */
	public String getPhoto() {
		return photoUrl;
	}
	/**
	 * getOtherId gives the same; an id never set reads as the mobile platform. setPlatId is the
	 * only setter for it.
	 */
	public String getPlatId() {
		return otherId == null ? PLAT_ID_MOBILE : otherId;
	}
	public List<String> getPlatforms() {
		return platforms;
	}

	public long getRegistTime() {
		return registTime;
	}

	public String getSchool() {
		return school;
	}

	/**
	 * @return 获取性别数据
	 */
	public String getSex() {
		return sex;
	}

	/**
	 * 签名信息，说说
	 */
	public String getSignature() {
		return signature;
	}
	public String getStat() {
		return stat;
	}

	public String getStatus() {
		return status;
	}

	public String getToken() {
		if (!TextUtils.isEmpty(token)) {
			return token;
		}
		return "";
	}
	public String getUID() {
		String ret;
		try{
			 // The plain form expands exponent notation and drops leading zeros, so 1.2E+5 reads
			 // as 120000 and 00123 as 123. A null or non-numeric UID makes the constructor throw
			 // and is returned as stored, so null stays null.
			 BigDecimal uid = new BigDecimal(UID);  
			ret = uid.toPlainString();
		}catch (Exception e) {
			ret = UID;
		}
		return ret;
	}
	public String getUnionId() {
		if (!TextUtils.isEmpty(unionId)) {
			return unionId;
		}
		return "";
	}
	public String getUserKey() {
		return userKey;
	}
	public boolean hasCredential() {
		// True for a mobile or default platform id even when the flag is false. That includes a
		// fresh instance, since its platform id defaults to mobile.
		return hasCredential || isWYUser();
	}
	public boolean hasMobile() {
		// A non-empty mobile number alone makes this true.
		return hasMobile || !TextUtils.isEmpty(mobileNo);
	}

	/**
	 * 观影总数
	 */
	private int watchCPNum;

	public int getWatchCPNum() {
		return watchCPNum;
	}

	/**
	 *@return 是否微影账号
	 */
	public boolean isWYUser() {
		// Goes through getPlatId, so an unset platform id counts as a WY user.
		return isWYUser(getPlatId());
	}

	public void setAuthType(AuthType authType) {
		this.authType = authType;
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

	public void setHasCredential(boolean hasCredential) {
		this.hasCredential = hasCredential;
	}

	public void setHasMobile(boolean hasMobile) {
		this.hasMobile = hasMobile;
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
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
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

	public void setPhoto(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public void setPlatId(String otherId) {
		this.otherId = otherId;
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

	/**
	 * 签名信息，说说
	 */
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
	public void setUID(String uID) {
		UID = uID;
	}


	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}


	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}
	public void updateUserInfo(WYUserInfo other) {
		// Each string field takes the other's value only when it is non-empty, so a merge cannot
		// blank a field. UID is read through other.getUID, so a numeric id arrives in its plain
		// form, e.g. 1.2E+5 as 120000.
		UID = TextUtils.isEmpty(other.getUID()) ? UID : other.getUID();
		openId = TextUtils.isEmpty(other.getOpenId()) ? openId : other.getOpenId();
		unionId = TextUtils.isEmpty(other.getUnionId()) ? unionId : other.getUnionId();
		nickName = TextUtils.isEmpty(other.getNickName()) ? nickName : other.getNickName();
		photoUrl = TextUtils.isEmpty(other.getPhoto()) ? getPhoto() : other.getPhoto();
		// These flags are ORed, so a merge can set them but never clear them. other's own
		// credential flag is taken, not hasCredential(), which is true for any WY user.
		hasCredential = other.hasCredential || hasCredential;
		// This calls other.hasMobile(), so a non-empty mobile number on the other also sets the
		// flag here.
		hasMobile = other.hasMobile() || hasMobile;
		name = TextUtils.isEmpty(other.getName()) ? name : other.getName();
		// Only a platform id that was set on other replaces this one; its mobile default does not.
		otherId = TextUtils.isEmpty(other.otherId) ? otherId : other.otherId;
		birthday = TextUtils.isEmpty(other.getBirthday()) ? birthday : other.getBirthday();
		sex = TextUtils.isEmpty(other.getSex()) ? sex : other.getSex();
		city = TextUtils.isEmpty(other.getCity()) ? city : other.getCity();
		stat = TextUtils.isEmpty(other.getStat()) ? stat : other.getStat();
		email = TextUtils.isEmpty(other.getEmail()) ? email : other.getEmail();
		token = TextUtils.isEmpty(other.getToken()) ? token : other.getToken();
		// getMobileNo and getToken return empty rather than null, so a null on the other also
		// keeps the current value.
		mobileNo = TextUtils.isEmpty(other.getMobileNo()) ? mobileNo : other.getMobileNo();
		userKey = TextUtils.isEmpty(other.getUserKey()) ? userKey : other.getUserKey();
		signature = TextUtils.isEmpty(other.getSignature()) ? signature : other.getSignature();
		// 用户信息
		city = TextUtils.isEmpty(other.getCity()) ? city : other.getCity();
		birthday = TextUtils.isEmpty(other.getBirthday()) ? birthday : other.getBirthday();
		email = TextUtils.isEmpty(other.getEmail()) ? email : other.getEmail();
		// Only a positive value replaces the current one. 0, the unset default of an int field,
		// and any negative value are ignored: other.maritalStat 3 replaces, while 0 or -1 leaves
		// it as it was.
		maritalStat = other.maritalStat == 0 || other.maritalStat <= 0 ? maritalStat : other.getMaritalStat();
		carrer = other.carrer == 0 || other.carrer <= 0 ? carrer : other.getCarrer();
		highestEdu = other.highestEdu == 0 || other.highestEdu <= 0 ? highestEdu : other.getHighestEdu();
		hobbies = TextUtils.isEmpty(other.getHobbies()) ? hobbies : other.getHobbies();
		school = TextUtils.isEmpty(other.getSchool()) ? school : other.getSchool();
		enrollmentYear = other.enrollmentYear == 0 || other.enrollmentYear <= 0 ? enrollmentYear : other.getEnrollmentYear();
		// registTime likewise replaces only when positive. platforms, authType, status,
		// devicechanged and watchCPNum are not merged and keep this instance's values.
		registTime = other.registTime > 0 ? other.registTime : registTime;
	}
}
