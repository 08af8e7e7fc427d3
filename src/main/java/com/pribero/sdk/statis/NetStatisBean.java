/*
 * Keeps request statistics per network type, with one StatisRecord for each netTypes entry at the
 * same index. createFromJson builds the records with the caller's device and app identity and
 * restores saved counts. addReqRecord adds to them, toString or toJsonArray produce the report,
 * and subtract or reset clear what was reported. Only createFromJson fills records, so the
 * counting and reporting methods expect a bean built by it.
 */
package com.pribero.sdk.statis;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求统计数据
 */
public class NetStatisBean {

    /**
     * The order fixes each record's index, and subtract pairs the records of two beans by this
     * index.
     */
    private final static String[] netTypes = {"wifi", "cell", "blocked"};

    private StatisRecord[] records;

    /**
     * Rebuilds the counts saved by toString; a record of a network type that is missing, or data
     * that does not parse, starts at zero.
     */
    public static NetStatisBean createFromJson(String json, String deviceId, int appId, String appVer) {
        NetStatisBean bean = new NetStatisBean();
        bean.records = new StatisRecord[netTypes.length];
        for (int i = 0; i < netTypes.length; i++) {
            StatisRecord record = new StatisRecord();
            record.deviceId = deviceId;
            record.appId = appId;
            record.appVer = appVer;
            record.netType = netTypes[i];
            bean.records[i] = record;
        }
        // Identity fields never come from the JSON. Entries with an unknown netType are skipped,
        // and a parse error keeps the entries applied before it.
        if (json != null && json.length() > 0) {
            try {
                JSONArray array = new JSONArray(json);
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.getJSONObject(j);
                    StatisRecord record = bean.getRecord(object.optString("netType"));
                    if (record != null) {
                        record.time = object.optLong("time");
                        record.reqSumCounts = object.optInt("reqSumCounts");
                        record.failCounts = object.optInt("failCounts");
                        record.reqSumTime = object.optLong("reqSumTime");
                        record.reqSumBytes = object.optLong("reqSumBytes");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * A linear lookup by name that returns null for null or an unknown type, which callers treat
     * as nothing to count.
     */
    private StatisRecord getRecord(String netType) {
        for (int i = 0; i < netTypes.length; i++) {
            if (netTypes[i].equals(netType)) {
                return records[i];
            }
        }
        return null;
    }

    /**
     * Counts one request under its network type; an unknown type is not counted.
     */
    public void addReqRecord(String netType, long time, long bytes, boolean succeeded) {
        StatisRecord record = getRecord(netType);
        if (record != null) {
            // time holds the moment of the latest request, while the time argument adds to the
            // summed duration: requests of 120 and 80 give reqSumTime 200 and reqSumCounts 2.
            record.time = System.currentTimeMillis();
            record.reqSumCounts++;
            record.reqSumTime += time;
            record.reqSumBytes += bytes;
            if (!succeeded) {
                record.failCounts++;
            }
        }
    }

    public int getTotalReqCount() {
        int count = 0;
        for (StatisRecord record : records) {
            count += record.reqSumCounts;
        }
        return count;
    }

    /**
     * Zeroes the counts and time but keeps device, app and network type, so the records stay
     * usable.
     */
    public void reset() {
        for (StatisRecord record : records) {
            record.time = 0;
            record.reqSumCounts = 0;
            record.reqSumTime = 0;
            record.reqSumBytes = 0;
            record.failCounts = 0;
        }
    }

    /**
     * Takes off the counts of a report that was sent, keeping those recorded since.
     */
    public void subtract(NetStatisBean reported) {
        // time is left as it is. For example, 5 requests now minus 3 reported leaves 2.
        for (int i = 0; i < netTypes.length; i++) {
            records[i].reqSumCounts -= reported.records[i].reqSumCounts;
            records[i].reqSumTime -= reported.records[i].reqSumTime;
            records[i].reqSumBytes -= reported.records[i].reqSumBytes;
            records[i].failCounts -= reported.records[i].failCounts;
        }
    }

    public JSONArray getJsonArray() {
        return toJsonArray();
    }

    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < netTypes.length; i++) {
            // Types with no requests are left out, so an idle bean yields an empty array.
            if (records[i].reqSumCounts > 0) {
                array.put(records[i].toJson());
            }
        }
        return array;
    }

    @Override
    public String toString() {
        JSONArray array = toJsonArray();
        // The text is the array form that createFromJson reads back.
        return array instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(array) : array.toString();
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

        /**
         * The keys match those createFromJson reads, plus identity fields, with the device key
         * spelled deviceID. A failing put is ignored and leaves a partly filled object.
         */
        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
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
