/*
 * Lazily created singleton that keeps assorted UI and app settings in one private
 * SharedPreferences file, named after the package with a _ui_preferences suffix. Each typed getter
 * or setter delegates to the generic getInt/setInt-style methods near the end. Those read through
 * SharePreferenceUtil and write through a fresh editor saved by applyEditor. The city accessors
 * add logic: changing the last city pushes the previous one into a Gson-serialized CityResponse
 * history capped at three cities.
 */
package com.tencent.movieticket.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.base.net.bean.CityResponse;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.location.LocationInfo;

import java.util.ArrayList;

/**
 * 界面相关的配置信息，保存在SharedPreferences中
 */

public final class UIConfigManager {
	
	/**
	 * volatile is needed for double-checked locking, so other threads see a fully constructed
	 * instance.
	 */
	private static volatile UIConfigManager instance = null;
	private SharedPreferences preferences = null;
	
	/**
	 * Private so that the only way to get an instance is getInstance, which passes the application
	 * context.
	 */
	private UIConfigManager(Context context) {
		preferences = context.getSharedPreferences(
				context.getPackageName() + "_ui_preferences"
				, Context.MODE_PRIVATE);
	}
	
	/**
	 * The outer check avoids locking once the instance exists, and the inner check stops two
	 * racing threads from each creating one. The first call needs a non-null application context
	 * from AppCore.
	 */
	public static UIConfigManager getInstance() {
		if (instance == null) {
			synchronized (UIConfigManager.class) {
				if (instance == null) {
					instance = new UIConfigManager(AppCore.getAppContext());
				}
			}
			
		}
		return instance;
	}
    
    public int[] getMovieWantInfo() {
    	// Returns {days, hours, minutes}, defaulting to 1 day, 10 hours and 0 minutes for any
    	// value not stored.
    	int[] rst = new int[3];
    	rst[0] = getInt(MOVIE_WANT_INFO_DAYS, 1);
    	rst[1] = getInt(MOVIE_WANT_INFO_HOURS, 10);
    	rst[2] = getInt(MOVIE_WANT_INFO_MINUTES, 0);
    	
    	return rst;
    }
    
    /**
     * Three separate edits, each saved on its own; the array order of getMovieWantInfo matches the
     * parameter order here.
     */
    public void setMovieWantInfo(int day, int hour, int minute) {
    	setInt(MOVIE_WANT_INFO_DAYS, day);
    	setInt(MOVIE_WANT_INFO_HOURS, hour);
		setInt(MOVIE_WANT_INFO_MINUTES, minute);
    }
    
	public boolean isMovieWantEnabled() {
		return getBoolean(MOVIE_WANT_ENABLED, true);
	}
	
	public void setMovieWantEnabled(boolean enabled) {
		setBoolean(MOVIE_WANT_ENABLED, enabled);
	}
	
	public boolean isShowWantEnabled() {
		return getBoolean(SHOW_WANT_ENABLED, true);
	}
	
	public void setShowWantEnabled(boolean enabled) {
		setBoolean(SHOW_WANT_ENABLED, enabled);
	}
	
    public int[] getMovieShowInfo() {
    	// Same {days, hours, minutes} layout as getMovieWantInfo, but the default is 3 days, 10
    	// hours, 0 minutes.
    	int[] rst = new int[3];
    	rst[0] = getInt(MOVIE_SHOW_INFO_DAYS, 3);
    	rst[1] = getInt(MOVIE_SHOW_INFO_HOURS, 10);
    	rst[2] = getInt(MOVIE_SHOW_INFO_MINUTES, 0);
    	
    	return rst;
    }
    
    public void setMovieShowInfo(int day, int hour, int minute) {
    	setInt(MOVIE_SHOW_INFO_DAYS, day);
    	setInt(MOVIE_SHOW_INFO_HOURS, hour);
		setInt(MOVIE_SHOW_INFO_MINUTES, minute);
    }
    
    public void setLastPayType(int payType) {
    	setInt(KEY_LAST_PAY_TYPE, payType);
    }
    
    public int getLastPayType() {
    	// -1 means no pay type has been stored yet.
    	return getInt(KEY_LAST_PAY_TYPE, -1);
    }
    
    public void setMovieWantFirst(boolean isFirst) {
    	setBoolean(MOVIE_WANT_FIRST, isFirst);
    }
    
    public boolean isMovieWantFirst() {
    	// The first-time flags default to false, so they read as not-first until something stores
    	// true.
    	return getBoolean(MOVIE_WANT_FIRST, false);
    }
    
    public void setMovieShowFirst(boolean isFirst) {
    	setBoolean(MOVIE_SHOW_FIRST, isFirst);
    }
    
    public boolean isMovieShowFirst() {
    	return getBoolean(MOVIE_SHOW_FIRST, false);
    }
    
    public void setAssistOpenFirst(boolean isFirst) {
    	setBoolean(ASSIST_OPEN_FIRST, isFirst);
    }
    
    public boolean isAssistOpenFirst() {
    	return getBoolean(ASSIST_OPEN_FIRST, false);
    }
    
    public void setReportAdbannerLastTime(long time) {
    	setLong(KEY_REPORT_ADBANNER_LAST_TIME, time);
    }
    
    public long getReportAdbannerLastTime() {
    	// 0 means no time has been stored.
    	return getLong(KEY_REPORT_ADBANNER_LAST_TIME, 0);
    }
    
    public void setAdCountdownDelayTime(int sec) {
    	setInt(KEY_AD_COUNTDOWN_DELAY_TIME, sec);
    }
    
    public int getAdCountdownDelayTime() {
    	// Defaults to 2 when nothing is stored; the setter's parameter calls the unit seconds.
    	return getInt(KEY_AD_COUNTDOWN_DELAY_TIME, 2);
    }
    
    
    public void setAdCountdownUrl(String url) {
    	setString(KEY_AD_COUNTDOWN_URL, url);
    }
    
    public String getAdCountdownUrl() {
    	// The string getters in this class return an empty string, not null, when the key is
    	// absent.
    	return getString(KEY_AD_COUNTDOWN_URL, "");
    }
    
    
    public void setAdCountdownImg(String img) {
    	setString(KEY_AD_COUNTDOWN_IMG, img);
    }
    
    public String getAdCountdownImg() {
    	return getString(KEY_AD_COUNTDOWN_IMG, "");
    }
    
    public void setAdCountdownVideo(String vd) {
    	setString(KEY_AD_COUNTDOWN_VIDEO, vd);
    }
    
    public String getAdCountdownVideo() {
    	return getString(KEY_AD_COUNTDOWN_VIDEO, "");
    }
    
    public void setAllow3gDownload(boolean enable) {
    	setBoolean(KEY_ALLOW_3G_DOWNLOAD, enable);
    }
    
    public boolean isAllow3gDownload() {
    	return getBoolean(KEY_ALLOW_3G_DOWNLOAD, false);
    }
    
    /**
     * Joins the three values with SEPARATOR: url u, video v and image i store "u@v@i". A null part
     * is appended as the text "null", and values are not escaped, so an '@' inside one stays in
     * the stored text.
     */
    public void setAdCountdownInfo(String url, String vd, String img) {
    	StringBuilder sb = new StringBuilder();
    	sb.append(url).append(SEPARATOR).append(vd).append(SEPARATOR).append(img);
    	setString(KEY_AD_COUNTDOWN_INFO, sb.toString());
    }
    
    public String getAdCountdownInfo() {
    	// Returns the raw joined string; it is not split here.
    	return getString(KEY_AD_COUNTDOWN_INFO, "");
    }
    
    //=================APP===================
    public void setLoadingBg(String url) {
    	// The app-level settings below are plain string values with an empty-string default.
    	setString(KEY_LOADING_BG, url);
    }
    
    public String getLoadingBg() {
    	return getString(KEY_LOADING_BG, "");
    }
    
    public void setWatchDaysignImg(String url) {
    	setString(WATCH_DAYSIGN_IMG, url);
    }
    
    public String getWatchDaysignImg() {
    	return getString(WATCH_DAYSIGN_IMG, "");
    }
    
    public void setWatchDaysignTitle(String content) {
    	setString(WATCH_DAYSIGN_TITLE, content);
    }
    
    public String getWatchDaysignTitle() {
    	return getString(WATCH_DAYSIGN_TITLE, "");
    }
    
    public void setWatchDaysignSub(String content) {
    	setString(WATCH_DAYSIGN_SUB, content);
    }
    
    public String getWatchDaysignSub() {
    	return getString(WATCH_DAYSIGN_SUB, "");
    }
    
    public void setLoginPhone(String phone) {
    	setString(KEY_LOGIN_PHONE, phone);
    }
    
    public String getLoginPhone() {
    	return getString(KEY_LOGIN_PHONE, "");
    }
    
    public void setClickMineTabDate(String yearAndMonth, String lastData) {
    	// One key per yearAndMonth value: KEY_CLICK_MINE_TAB_DATE followed directly by that
    	// string.
    	setString(KEY_MINE_TAB_DATE+yearAndMonth, lastData);
    }
    
    public String getClickMineTabDate(String yearAndMonth) {
    	return getString(KEY_MINE_TAB_DATE+yearAndMonth, "");
    }
    
    /**
     * 保存历史记录列表字符串，键以传入的前缀开头
     */
    public void setHistoryList(String phone, String response) {
    	// The key is the phone followed by _history_list, so each phone gets its own stored
    	// response string.
    	setString(phone + HISTORY_LIST, response);
    }
    
    public String getHistoryList(String phone) {
    	return getString(phone + HISTORY_LIST, "");
    }
    
    /**
     * 历当前选择的城市定位信息，当城市有变化时，将上一个城市位置插入到城市历史记录
     */
    public void setLastCity(City city) {
    	// Only a change of city id triggers a write, so setting the same city again leaves both
    	// the stored city and the history untouched. city must be non-null, since both branches
    	// dereference it.
    	City lastCity = getLastCity();
    	if (lastCity == null || !city.id.equals(lastCity.id)) {
    		
    		// Stores city.toString(), which getLastCity parses back with City.parseFromJsonStr, so
    		// the two formats must stay compatible.
    		setString(LAST_CITY, city.toString());
    		if (lastCity != null) {
    			// Only the replaced city goes into the history; the current one lives under
    			// LAST_CITY.
    			saveCityHistory(lastCity);
    		}
    	}
    }
    
    /** 当城市有变化时，将上一个城市位置插入到城市历史记录 */
    private void saveCityHistory(City lastCity) {
    	String cityHistoryJson = getString(CITY_HISTORY, "");
		Gson gson = new Gson();
		CityResponse cities = null;
		// No history yet, so it starts as a one-item list holding the replaced city.
		if (TextUtils.isEmpty(cityHistoryJson)) {
			cities = new CityResponse();
			ArrayList<City> list = new ArrayList<City>();
			list.add(lastCity);
			cities.data = list;
		} else {
			cities = gson.fromJson(cityHistoryJson, CityResponse.class);
			// If parsing yields null, nothing is merged and that null result is what gets
			// serialized below.
			if (cities != null) {
				// Removes an earlier copy of the same city id so the city is not listed twice.
				// Breaking right after remove keeps the for-each iterator from advancing over the
				// modified list.
				for (City city : cities.data) {
					if (lastCity.id.equals(city.id)) {
						cities.data.remove(city);
						break;
					}
				}
				// 城市历史记录仅存储3条，其实是4条，当前城市也算一条
				int max = 3;
				// With history [A, B, C] and replaced city D, the list becomes [D, A, B, C] and is
				// trimmed to [D, A, B]. With replaced city B, it becomes [A, C], then [B, A, C].
				cities.data.add(0, lastCity);
				if (cities.data.size() > max) {
					// Copies the first three into a standalone list instead of keeping a view of
					// the longer one.
					cities.data = new ArrayList<City>(cities.data.subList(0, max)); 
				}
			}
		}
		String cityHistoryJson2 = gson.toJson(cities);
		setString(CITY_HISTORY, cityHistoryJson2);
    }
    
    public City getLastCity() {
    	String lastCityJson = getString(LAST_CITY, "");
    	// With nothing stored, the empty string goes to City.parseFromJsonStr. A null result means
    	// no city, which getLastCityOrDefault replaces.
    	return City.parseFromJsonStr(lastCityJson);
    }
    
    public City getLastCityOrDefault() {
    	City lastCity = getLastCity();
    	if (lastCity != null) {
    		return lastCity;
    	}
    	// Fallback city with id "10", used whenever no last city can be read.
    	return new City("10", "北京", "");
    }
    
    public void setLastLocationInfo(LocationInfo info) {
    	try {
    		Gson gson = new Gson();
        	// Gson serializes the object's fields. A failure is printed and nothing is stored.
        	setString(KEY_LAST_LOCATION_INFO, gson.toJson(info));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
    
    public LocationInfo getLastLocationInfo() {
    	LocationInfo locInfo = null;
    	try {
    		// With nothing stored, the empty string is parsed and Gson returns null for it. Any
    		// parse exception also leaves the result null.
    		String locInfoString = getString(KEY_LAST_LOCATION_INFO, ""); 
    		Gson gson = new Gson();
    		locInfo = gson.fromJson(locInfoString, LocationInfo.class);
    	} catch (Exception e) {
    	}

		return locInfo;
    }
    
    public ArrayList<City> getCityHistory() {
    	String cityHistoryJson = getString(CITY_HISTORY, "");
    	// Returns null when no history is stored; otherwise it returns the list deserialized by
    	// Gson, newest city first.
    	if (!TextUtils.isEmpty(cityHistoryJson)) {
    		Gson gson = new Gson();
    		CityResponse cities = gson.fromJson(cityHistoryJson, CityResponse.class);
    		return cities.data;
    	}
    	
    	return null;
    }
    
    public void setLastLocationTime(long time) {
    	setLong(KEY_LAST_LOCATION_TIME, time);
    }
    
    public long getLastLocationTime() {
    	return getLong(KEY_LAST_LOCATION_TIME, 0);
    }

    public void setSellRemindPhone(String phone) {
    	setString(SHOW_SELL_REMIND_PHONE, phone);
    }
    
    public String getSellRemindPhone() {
    	return getString(SHOW_SELL_REMIND_PHONE, "");
    }
    
    public long getAccompanyDayStartTime()
    {
    	// Lazy first-use stamp: the first call stores the current time in milliseconds, and later
    	// calls return that stored value. A stored 0 counts as unset.
    	long accompanyDayStartTime = getLong(KEY_ACCOMPANY_DAY_START_TIME, 0);
    	if (accompanyDayStartTime == 0)
    	{
    		accompanyDayStartTime = System.currentTimeMillis();
    		setLong(KEY_ACCOMPANY_DAY_START_TIME, accompanyDayStartTime);
    	}
    	
    	return accompanyDayStartTime;
    }
    
    public boolean isPushEnabled()
    {
    	// Push defaults to enabled when nothing is stored.
    	return getBoolean(PUSH_ENABLED, true);
    }
    
    public void setPushEnabled(boolean pushEnabled)
    {
    	setBoolean(PUSH_ENABLED, pushEnabled);
    }
    
    public void setPaymentIdFromH5(String paymentId)
    {
    	setString(PAYMENT_ID_FROMH5, paymentId);
    }
    
    public String getPaymentIdFromH5()
    {
    	return getString(PAYMENT_ID_FROMH5, "");
    }
    
    /**
     * Generic accessors behind every typed setting above. They are public, so other code can use
     * arbitrary keys in the same file.
     */
    public int getInt(String key, int defValue) {
		return SharePreferenceUtil.readInt(preferences, key, defValue);
	}
	
	public void setInt(String key, int value) {
		// Each setter opens its own editor and saves it at once, so every setting is a separate
		// write.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		SharePreferenceUtil.applyEditor(editor);
	}
	
	public long getLong(String key, long defValue) {
		return SharePreferenceUtil.readLong(preferences, key, defValue);
	}
	
	/**
	 * value must be non-null, because putLong unboxes it.
	 */
	public void setLong(String key, Long value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		SharePreferenceUtil.applyEditor(editor);
	}
	
	public String getString(String key, String defValue) {
		return SharePreferenceUtil.readString(preferences, key, defValue);
	}
	
	public void setString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		SharePreferenceUtil.applyEditor(editor);
	}
	
	public boolean getBoolean(String key, boolean defValue) {
		return SharePreferenceUtil.readBoolean(preferences, key, defValue);
	}
	
	public void setBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		SharePreferenceUtil.applyEditor(editor);
	}
	
	//心愿单提示信息
	private static final String MOVIE_WANT_INFO_DAYS = "movie_want_info_days";
	/**
	 * The wish-list reminder keys hold the day, hour and minute values read and written together
	 * by the MovieWantInfo pair.
	 */
	private static final String MOVIE_WANT_INFO_HOURS = "movie_want_info_hours";
	private static final String MOVIE_WANT_INFO_MINUTES = "movie_want_info_minutes";
	//电影信息提示信息
	private static final String MOVIE_SHOW_INFO_DAYS = "movie_show_info_days";
	/**
	 * The show reminder keys are read and written together by the MovieShowInfo pair.
	 */
	private static final String MOVIE_SHOW_INFO_HOURS = "movie_show_info_hours";
	private static final String MOVIE_SHOW_INFO_MINUTES = "movie_show_info_minutes";
	//第一次显示的提示信息
	private static final String MOVIE_WANT_FIRST = "movie_want_first";
	private static final String MOVIE_SHOW_FIRST = "movie_show_first";
	private static final String ASSIST_OPEN_FIRST = "assist_open_first";
	//是否打开心愿单提醒
	private static final String MOVIE_WANT_ENABLED = "movie_want_enabled";
	//是否打开记录电影信息提醒
	private static final String SHOW_WANT_ENABLED = "show_want_enabled";
	
	private static final String KEY_REPORT_ADBANNER_LAST_TIME = "KEY_REPORT_ADBANNER_LAST_TIME";

	/**
	 * Prefix only; setClickMineTabDate appends a yearAndMonth string to form the real key.
	 */
	private static final String KEY_MINE_TAB_DATE = "KEY_CLICK_MINE_TAB_DATE";
	/**
	 * Suffix only; setHistoryList puts a phone number in front of it to form the real key.
	 */
	private static final String HISTORY_LIST = "_history_list";
	/**
	 * Holds the current city as the string from City.toString().
	 */
	private static final String LAST_CITY = "last_city";
	/**
	 * Holds the Gson JSON of a CityResponse listing previous cities.
	 */
	private static final String CITY_HISTORY = "city_history";

	private static final String PUSH_ENABLED = "push_enabled";
	private static final String PAYMENT_ID_FROMH5 = "payment_id_fromH5";
	private static final String KEY_LAST_LOCATION_TIME = "KEY_LAST_LOCATION_TIME";
	private static final String KEY_LAST_LOCATION_INFO = "KEY_LAST_LOCATION_INFO";
	private static final String SHOW_SELL_REMIND_PHONE = "SHOW_SELL_REMIND_PHONE";
	private static final String KEY_ACCOMPANY_DAY_START_TIME = "KEY_ACCOMPANY_DAY_START_TIME";
	
	/**
	 * Public, unlike most keys, so they can be used directly with the public getString/setString.
	 */
	public static final String KEY_LOADING_BG = "KEY_LOADING_BG";
	public static final String WATCH_DAYSIGN_IMG = "watch_daysign_img";
	public static final String WATCH_DAYSIGN_TITLE = "watch_daysign_title";
	public static final String WATCH_DAYSIGN_SUB = "watch_daysign_sub";
	public static final String KEY_LOGIN_PHONE = "KEY_LOGIN_PHONE";
	private static final String KEY_LAST_PAY_TYPE = "KEY_LAST_PAY_TYPE";
	
	private static final String KEY_AD_COUNTDOWN_DELAY_TIME = "KEY_AD_COUNTDOWN_DELAY_TIME";
	private static final String KEY_AD_COUNTDOWN_URL= "KEY_AD_COUNTDOWN_URL";
	private static final String KEY_AD_COUNTDOWN_IMG= "KEY_AD_COUNTDOWN_IMG";
	private static final String KEY_AD_COUNTDOWN_VIDEO= "KEY_AD_COUNTDOWN_VIDEO";
	private static final String KEY_AD_COUNTDOWN_INFO= "KEY_AD_COUNTDOWN_INFO";
	private static final String KEY_ALLOW_3G_DOWNLOAD = "KEY_ALLOW_3G_DOWNLOAD";
	
	/**
	 * Joins the three ad countdown values stored by setAdCountdownInfo.
	 */
	private static final String SEPARATOR = "@";
}
