/*
 * Looks up a city id by name in a static city list guarded by a loaded flag. getIdByName returns
 * "-1" when the list is not loaded, the name is empty, the list is null or empty, or no city
 * matches. clear empties the list, drops it and resets the flag.
 */
package com.tencent.movieticket.utils;

import android.text.TextUtils;

import com.tencent.movieticket.C;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.City;

import java.util.ArrayList;

public class CityUtils {

    private static ArrayList<City> cities = new ArrayList<>();
    private static boolean loaded = false;

    public static String getIdByName(String name) {
        if (isLoaded() && !TextUtils.isEmpty(name)) {
            // When the name ends with the ui_city string, its last character is removed, so both
            // forms of a name match the same city.
            if (name.endsWith(C.getAppContext().getString(R.string.ui_city))) {
                name = name.substring(0, name.length() - 1);
            }
            if (cities != null && cities.size() != 0) {
                for (int i = 0; i < cities.size(); i++) {
                    // The match is exact and case-sensitive, and the first matching city wins.
                    if (cities.get(i).getName().equals(name)) {
                        return cities.get(i).getId();
                    }
                }
            } else {
                return "-1";
            }
        }
        return "-1";
    }

    public static String getCityIdByName(String name) {
        return getIdByName(name);
    }

    public static boolean isLoaded() {
        return loaded;
    }


    public static void clear() {
        if (cities != null) {
            cities.clear();
            // Setting cities to null is why getIdByName checks for null.
            cities = null;
        }
        loaded = false;
    }
}
