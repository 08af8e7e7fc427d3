/*
 * Maps hobby ids to display names and converts between three forms: the comma-separated id string
 * kept on the logged-in user (for example "3,7"), a boolean selection array indexed by id minus
 * one, and a short display label. getSelectedHobbies and toHobbyIds are inverses over valid ids,
 * so a selection screen can load the stored string, toggle flags and write the flags back. Ids
 * that are out of range or not numeric give an empty name or are skipped rather than throwing.
 */
package com.tencent.movieticket.setting.my;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

public class HobbyHelper {

    // A hobby id is its index in this array plus one
    public static final String[] hobbyNames = new String[] { "游戏", "动漫", "电影", "文学", "体育", "演出",
            "音乐", "美食", "科技", "财经", "旅游", "汽车", "时尚", "宠物", "公益" };

    /**
     * Null when nobody is logged in; callers treat null and empty alike.
     */
    @Nullable
    public static String getCurrentHobbies() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return null;
        }

        final WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        return userInfo.getHobbies();
    }

    /**
     * A non-numeric id such as "x" is logged and gives "", and so does an out-of-range number.
     */
    @NonNull
    public static String getHobbyNames(@NonNull String id) {
        String ret;
        try {
            ret = getHobbyNameById(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ret = "";
        }

        return ret;
    }

    public static boolean isValidIndex(int index) {
        return index >= 0 && index < hobbyNames.length;
    }

    public static boolean isValidId(int id) {
        return id > 0 && id <= hobbyNames.length;
    }

    @NonNull
    public static String getHobbyNameByIndex(int index) {
        return isValidIndex(index) ? hobbyNames[index] : "";
    }

    @NonNull
    public static String getHobbyNameById(int id) {
        return isValidId(id) ? hobbyNames[id-1] : "";
    }

    /**
     * Only the ends of the whole string are trimmed, so a piece like " 7" in "3, 7" fails
     * Integer.parseInt later.
     */
    @NonNull
    private static String[] splitHobbies(@NonNull String hobbies) {
        return hobbies.trim().split(",");
    }

    private static void removeSuffix(@NonNull StringBuilder sb, @NonNull String suffix) {
        if (sb.toString().endsWith(suffix)) {
            sb.delete(sb.length() - suffix.length(), sb.length());
        }
    }

    public static boolean hasAnySelected(@NonNull boolean[] selected) {
        int length = selected.length;
        for (int i = 0; i < length; i++) {
            if (selected[i])
                return true;
        }
        return false;
    }

    /**
     * Joins at most three names with "/" and adds "..." when more ids exist: "3,7" gives the third
     * and seventh names, while "1,2,3,4" gives the first three names followed by "...". A null
     * argument reads the logged-in user's hobbies, and an empty value gives "".
     */
    @NonNull
    public static String formatHobbies(@Nullable String hobbies) {
        if (hobbies == null) {
            hobbies = getCurrentHobbies();
        }

        if (TextUtils.isEmpty(hobbies)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        String[] hobbiesStr = splitHobbies(hobbies);

        for (int i = 0; i < hobbiesStr.length && i < 3; i++) {
            sb.append(getHobbyNames(hobbiesStr[i]));
            sb.append("/");
        }

        removeSuffix(sb, "/");
        if (hobbiesStr.length > 3) {
            sb.append("...");
        }

        return sb.toString();
    }

    /**
     * Index i becomes id i + 1, so {false, true, true} gives "2,3" and no selection gives "".
     */
    @NonNull
    public static String toHobbyIds(@NonNull boolean[] selected) {
        StringBuilder ids = new StringBuilder();

        for (int i = 0; i < selected.length; i++) {
            if (isValidIndex(i) && selected[i]) {
                ids.append(i + 1).append(",");
            }
        }

        removeSuffix(ids, ",");
        return ids.toString();
    }

    /**
     * Ids outside 1 to hobbyNames.length are dropped and non-numeric pieces are logged and
     * skipped, so "2,99,a" marks only index 1.
     */
    @NonNull
    public static boolean[] getSelectedHobbies() {
        boolean[] selected = new boolean[hobbyNames.length];
        String hobbies = getCurrentHobbies();
        if (TextUtils.isEmpty(hobbies)) {
            return selected;
        }

        final String[] hobbyArray = splitHobbies(hobbies);
        for (String hobby : hobbyArray) {
            try {
                int i = Integer.parseInt(hobby);
                if (i >= 1 && i <= hobbyNames.length) {
                    selected[i - 1] = true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return selected;
    }

}
