/*
 * Key-value storage over two private SharedPreferences files. qqmovie_config.xml holds settings
 * such as the API environment, the update time and the image quality. qqmovie_data.xml holds user
 * data such as phone numbers, the last payment, day-sign counts, location, push content, red
 * packet records and favourite cinemas. Both files are opened by init, which AppCore calls only in
 * the main process; until then, each setter that writes these files returns without writing. The
 * city, location time and push switch are not stored here but forwarded to UIConfigManager.
 */
package com.tencent.movieticket;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.utils.SharePreferenceUtil;
import com.pribero.sdk.utils.ByteCoder;

import com.google.gson.Gson;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.data.other.LoctionInfo;
import com.tencent.movieticket.utils.UIConfigManager;

import org.json.JSONObject;

@Deprecated
public class AppPreference {

    /**
     * Built once when the class loads, from the external storage root; nothing here creates the
     * directory.
     */
    public static final String dataDirPath = Environment.getExternalStorageDirectory().getPath() + "/weipiao";

    /**
     * Created eagerly, while both preference files stay null until init receives a Context.
     */
    private static AppPreference instance = new AppPreference();
    private SharedPreferences configPrefs;
    private SharedPreferences dataPrefs;

    private AppPreference() {
    }

    public static AppPreference getInstance() {
        return instance;
    }

    public synchronized String getString(String keyName) {
        return SharePreferenceUtil.readString(configPrefs, keyName, "");
    }

    public synchronized void setDaySignCount(int daySignCount) {
        if (dataPrefs == null) {
            return;
        }
        SharedPreferences.Editor mEditor = dataPrefs.edit();
        mEditor.putInt("KEY_DAY_SIGN_COUNT", daySignCount);
        SharePreferenceUtil.applyEditor(mEditor);
    }

    public synchronized void setUpdateTime(long time) {
        if (configPrefs == null) {
            return;
        }
        SharedPreferences.Editor edit = configPrefs.edit();
        edit.putLong("update_time", time);
        SharePreferenceUtil.applyEditor(edit);
    }

    /**
     * Not synchronized; each file is opened only while its field is still null, so repeated calls
     * keep the first SharedPreferences.
     */
    public void init(Context context) {
        if (configPrefs == null) {
            configPrefs = context.getSharedPreferences("qqmovie_config.xml", Context.MODE_PRIVATE);
        }

        if (dataPrefs == null) {
            dataPrefs = context.getSharedPreferences("qqmovie_data.xml", Context.MODE_PRIVATE);
        }
    }

    public synchronized void putConfigString(String keyName, String valueName) {
        if (configPrefs == null) {
            return;
        }
        SharedPreferences.Editor edit = configPrefs.edit();
        edit.putString(keyName, valueName);
        SharePreferenceUtil.applyEditor(edit);
    }

    public synchronized String getApiEnvironment() {
        // Falls back to API_OFFICIAL when no environment has been stored.
        return SharePreferenceUtil.readString(configPrefs, "KEY_API_ENVIRONMENT", "API_OFFICIAL");
    }

    public synchronized void setLastAppVersionCode(int code) {
        if (dataPrefs == null) {
            return;
        }
        SharedPreferences.Editor edit = dataPrefs.edit();
        edit.putInt("KEY_LAST_APP_VERSION_CODE", code);
        SharePreferenceUtil.applyEditor(edit);
    }

    public synchronized void setApiEnvironment(String environment) {
        if (configPrefs == null) {
            return;
        }
        SharedPreferences.Editor edit = configPrefs.edit();
        edit.putString("KEY_API_ENVIRONMENT", environment);
        SharePreferenceUtil.applyEditor(edit);
    }

    public synchronized void setLastPhone(String pre, String phone) {
        if (dataPrefs == null) {
            return;
        }
        SharedPreferences.Editor edit = dataPrefs.edit();
        // The key is the prefix followed by last_phone, so pre "x" stores under "xlast_phone" and
        // each prefix keeps its own number.
        edit.putString(pre + "last_phone", phone);
        SharePreferenceUtil.applyEditor(edit);
    }

    public synchronized Long getUpdateTime() {
        return SharePreferenceUtil.readLong(configPrefs, "update_time", 0L);
    }

    /**
     * Returns null before init(). Otherwise an empty stored number falls back to the "pn"
     * field of getLastPayInfo(), and optString yields "" when that field is absent.
     */
    public synchronized String getLastPhone(String pre) {
        if (dataPrefs == null) {
            return null;
        }
        String last_phone = SharePreferenceUtil.readString(dataPrefs, pre + "last_phone", "");
        if (TextUtils.isEmpty(last_phone)) {
            JSONObject jpay = getLastPayInfo();
            if (jpay != null) {
                last_phone = jpay.optString("pn");
            }
        }
        return last_phone;
    }

    /**
     * Never returns null: with no data file, or when any step throws, it returns an empty object.
     */
    public synchronized JSONObject getLastPayInfo() {
        JSONObject jobj = new JSONObject();
        if (dataPrefs != null) {
            String data = SharePreferenceUtil.readString(dataPrefs, "last_pay", "");
            try {
                // un and pn are read with getString, which throws when they are missing. All the
                // puts come after every decode, so a failure leaves the result empty rather than
                // partly filled.
                JSONObject lastPayObj = NBSJSONObjectInstrumentation.init(data);
                int payMethod = lastPayObj.optInt("pm");

                String unSafe = lastPayObj.getString("un");
                byte[] encodeUN = ByteCoder.decode(unSafe);
                String un = new String(encodeUN);

                String phoneNumberSafe = lastPayObj.getString("pn");
                byte[] encodePN = ByteCoder.decode(phoneNumberSafe);
                String phoneNumber = new String(encodePN);

                // wd is optional and defaults to "" before decoding, while pm is copied as an int.
                String wdSafe = lastPayObj.optString("wd", "");
                byte[] encodeWD = ByteCoder.decode(wdSafe);
                String wd = new String(encodeWD);

                jobj.put("un", un);
                jobj.put("pm", payMethod);
                jobj.put("pn", phoneNumber);
                jobj.put("wd", wd);
            } catch (Exception e) {
            }
        }

        return jobj;
    }

    /**
     * Returns true only on the first call after the data file exists, writing false in the same
     * synchronized call; before init it returns true without recording anything.
     */
    public synchronized boolean checkDaySignFirst() {
        if (dataPrefs == null) {
            return true;
        }
        boolean isFistTime = SharePreferenceUtil.readBoolean(dataPrefs, "KEY_DAY_SIGN_FIRST_TIME", true);
        if (isFistTime) {
            SharedPreferences.Editor edit = dataPrefs.edit();
            edit.putBoolean("KEY_DAY_SIGN_FIRST_TIME", false);
            SharePreferenceUtil.applyEditor(edit);
            return true;
        }
        return false;
    }

    public synchronized int getDaySignCount() {
        return SharePreferenceUtil.readInt(dataPrefs, "KEY_DAY_SIGN_COUNT", 0);
    }

    public synchronized int getLastAppVersionCode() {
        // -1 means no version has been stored yet.
        return SharePreferenceUtil.readInt(dataPrefs, "KEY_LAST_APP_VERSION_CODE", -1);
    }

    public synchronized String getApiEnv() {
        return getApiEnvironment();
    }

    /**
     * The city the user chose; the same value as UIConfigManager's last city, which the film,
     * cinema and show lists read.
     */
    public City getCity() {
        return UIConfigManager.getInstance().getLastCity();
    }

    public void setCity(City city) {
        UIConfigManager.getInstance().setLastCity(city);
    }

    /**
     * Poster size: 0 high, 1 medium (default), 2 low.
     */
    public synchronized int getImageQuality() {
        return SharePreferenceUtil.readInt(configPrefs, "image_quality", 1);
    }

    public long getLastLocationTime() {
        return UIConfigManager.getInstance().getLastLocationTime();
    }

    public void setLastLocationTime(long time) {
        UIConfigManager.getInstance().setLastLocationTime(time);
    }

    public synchronized LoctionInfo getLocationInfo() {
        // Yields null both for the empty value that setLocationInfo(null) writes and for JSON that
        // Gson cannot parse.
        String json = SharePreferenceUtil.readString(dataPrefs, "location_info", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, LoctionInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void setLocationInfo(LoctionInfo info) {
        if (dataPrefs == null) {
            return;
        }
        SharedPreferences.Editor edit = dataPrefs.edit();
        edit.putString("location_info", info == null ? "" : new Gson().toJson(info));
        SharePreferenceUtil.applyEditor(edit);
    }

    /**
     * 0 while the user receives push messages (the push switch in the settings), 1 when turned off.
     */
    public int getPushState() {
        return UIConfigManager.getInstance().isPushEnabled() ? 0 : 1;
    }

    /**
     * The last polled push message that is still to be shown; "" when there is none.
     */
    public synchronized String getPushContent() {
        return SharePreferenceUtil.readString(dataPrefs, "push_content", "");
    }

    public synchronized void setPushContent(String content) {
        if (dataPrefs == null) {
            return;
        }
        SharedPreferences.Editor edit = dataPrefs.edit();
        edit.putString("push_content", content == null ? "" : content);
        SharePreferenceUtil.applyEditor(edit);
    }

    public synchronized boolean isWishAlarmTipShown() {
        return SharePreferenceUtil.readBoolean(dataPrefs, "wish_alarm_tip_shown", false);
    }

    public synchronized void setWishAlarmTipShown(boolean shown) {
        if (dataPrefs == null) {
            return;
        }
        SharedPreferences.Editor edit = dataPrefs.edit();
        edit.putBoolean("wish_alarm_tip_shown", shown);
        SharePreferenceUtil.applyEditor(edit);
    }

    /**
     * The red packet campaign last seen in a slot of the app (the campaign's local_type), kept as
     * "id,flag"; "" when none.
     */
    private synchronized String getRedRecord(int slot) {
        // Slot n is kept under red_record_n, so slot 3 uses red_record_3; the six public pairs
        // below only fix the slot number.
        return SharePreferenceUtil.readString(dataPrefs, "red_record_" + slot, "");
    }

    private synchronized void setRedRecord(int slot, String record) {
        if (dataPrefs == null) {
            return;
        }
        SharedPreferences.Editor edit = dataPrefs.edit();
        edit.putString("red_record_" + slot, record == null ? "" : record);
        SharePreferenceUtil.applyEditor(edit);
    }

    public String getRedRecord1() {
        return getRedRecord(1);
    }

    public void setRedRecord1(String record) {
        setRedRecord(1, record);
    }

    public String getRedRecord2() {
        return getRedRecord(2);
    }

    public void setRedRecord2(String record) {
        setRedRecord(2, record);
    }

    public String getRedRecord3() {
        return getRedRecord(3);
    }

    public void setRedRecord3(String record) {
        setRedRecord(3, record);
    }

    public String getRedRecord4() {
        return getRedRecord(4);
    }

    public void setRedRecord4(String record) {
        setRedRecord(4, record);
    }

    public String getRedRecord5() {
        return getRedRecord(5);
    }

    public void setRedRecord5(String record) {
        setRedRecord(5, record);
    }

    public String getRedRecord6() {
        return getRedRecord(6);
    }

    public void setRedRecord6(String record) {
        setRedRecord(6, record);
    }

    /**
     * The push switch of the settings; the same value as UIConfigManager's.
     */
    public boolean isPushEnabled() {
        return UIConfigManager.getInstance().isPushEnabled();
    }

    public void setPushEnabled(boolean enabled) {
        UIConfigManager.getInstance().setPushEnabled(enabled);
    }

    /**
     * Favourite cinemas of a city, as ids separated by commas: "fav_cinema_<city>" holds the
     * cinemas marked as favourites, "fav_cinema_synced_<city>" those the server has confirmed.
     */
    private synchronized boolean hasCinema(String key, String cinemaId) {
        String ids = SharePreferenceUtil.readString(dataPrefs, key, "");
        // Both the list and the id are wrapped in commas so only whole ids match: for "12,345",
        // the id 34 is not found, because ",12,345," has no ",34,".
        return ("," + ids + ",").contains("," + cinemaId + ",");
    }

    private synchronized void addCinema(String key, String cinemaId) {
        // Synchronized together with hasCinema, so two threads cannot both find an id absent and
        // both append it.
        if (dataPrefs == null || hasCinema(key, cinemaId)) {
            return;
        }
        String ids = SharePreferenceUtil.readString(dataPrefs, key, "");
        SharedPreferences.Editor edit = dataPrefs.edit();
        // The first id is stored bare and later ones are appended after a comma, so the value goes
        // "" then "7" then "7,9".
        edit.putString(key, ids.length() == 0 ? cinemaId : ids + "," + cinemaId);
        SharePreferenceUtil.applyEditor(edit);
    }

    public boolean isFavoriteCinema(int cityId, long cinemaId) {
        // The id is compared as its decimal string, so the long 42 matches a stored "42".
        return hasCinema("fav_cinema_" + cityId, String.valueOf(cinemaId));
    }

    /**
     * A favourite that the server has not confirmed yet is to be sent to it again.
     */
    public boolean needFavoriteCinema(int cityId, long cinemaId) {
        return isFavoriteCinema(cityId, cinemaId)
                && !hasCinema("fav_cinema_synced_" + cityId, String.valueOf(cinemaId));
    }

    /**
     * Records a favourite that the server has confirmed.
     */
    public void markFavoriteCinema(String cityId, String cinemaId) {
        // Writes both lists, so the cinema counts as a favourite and needFavoriteCinema reports
        // false for it; each add is synchronized on its own.
        addCinema("fav_cinema_" + cityId, cinemaId);
        addCinema("fav_cinema_synced_" + cityId, cinemaId);
    }
}
