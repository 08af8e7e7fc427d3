package com.pribero.sdk.statis;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求统计数据
 */
public class NetStatisBean {

    /**
     * Gives the order of records: records[i] holds the statistics for netTypes[i].
     */
    private final static String[] netTypes = {"wifi", "cell", "blocked"};

    private StatisRecord[] records;

    /**
     * Expects records to have at least netTypes.length non-null entries. Network types with no
     * requests are left out, so the array can be empty.
     */
    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < netTypes.length; i++) {
            if (records[i].reqSumCounts > 0) {
                array.put(records[i].toJson());
            }
        }
        return array;
    }

    @Override
    public String toString() {
        JSONArray array = toJsonArray();
        // The check always holds, so the string always comes from the instrumentation wrapper.
        return array instanceof JSONArray ? NBSJSONArrayInstrumentation.toString((JSONArray) array) : array.toString();
    }

    public static class StatisRecord {
        private String deviceId;
        private int appId;
        private String appVer;
        private long time;
        private String netType;
        private int reqSumCounts;
        private long reqSumTime;
        private long reqSumBytes;
        private int failCounts;

        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                // The JSON key is "deviceID" although the field is deviceId.
                object.put("deviceID", deviceId);
                object.put("appId", appId);
                object.put("appVer", appVer);
                object.put("time", time);
                object.put("netType", this.netType);
                object.put("reqSumCounts", reqSumCounts);
                object.put("failCounts", failCounts);
                object.put("reqSumTime", reqSumTime);
                object.put("reqSumBytes", reqSumBytes);
            } catch (Exception e) {
            }
            return object;
        }
    }
}
