// Stand-in for the MTA statistics SDK's JSON helper (not served): puts a value that is not null.
package com.tencent.wxop.stat.report;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static void put(JSONObject object, String key, String value) throws JSONException {
        if (value != null) {
            object.put(key, value);
        }
    }
}
