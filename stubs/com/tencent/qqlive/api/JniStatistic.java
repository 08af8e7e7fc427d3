// Stand-in for the qqlive SDK's native play statistics (JniStatistic, a JNI library that is not
// served): keeps the reported values and times in memory; report() writes them to the Android log
// and sends nothing.
package com.tencent.qqlive.api;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class JniStatistic {
    public static final short enumReportTypeDeviceID = 1;
    public static final short enumReportTypeDeviceType = 2;
    public static final short enumReportTypeCdnId = 3;
    public static final short enumReportTypeProgramType = 4;
    public static final short enumReportTypePlayNum = 5;
    public static final short enumReportTypePlayID = 6;
    public static final short enumReportTypeVideoFormat = 7;
    public static final short enumReportTypePlayError = 8;
    public static final short enumReportTypeNetType = 9;
    public static final short enumReportTypeNetStrength = 10;
    public static final short enumReportTypeNetMcc = 11;
    public static final short enumReportTypeNetMnc = 12;
    /** Three server ips follow on from here (list, detail, tv station). */
    public static final short enumReportTypeServer1_ip = 20;
    /** Four server hosts follow on from here (list, detail, tv station, play url). */
    public static final short enumReportTypeServer1_host = 30;
    public static final short enumReportTypeServer1_RetError = 40;
    public static final short enumReportTypeBreak_Count = 41;
    public static final short enumReportTypeBreak1_WaitTime = 42;
    public static final short enumReportTypeBreak1_PlayPos = 43;
    public static final short enumReportTypeDrag1_Count = 44;
    public static final short enumReportTypeDrag1_WaitTime = 45;

    private static final Map<String, Object> values = new TreeMap<String, Object>();

    private JniStatistic() {
    }

    public static synchronized void setIntKV(short key, int value) {
        values.put(String.valueOf(key), value);
    }

    public static synchronized void setLongKV(short key, long value) {
        values.put(String.valueOf(key), value);
    }

    public static synchronized void setStringKV(short key, String value) {
        values.put(String.valueOf(key), value);
    }

    private static synchronized void setTime(String name) {
        values.put(name, System.currentTimeMillis());
    }

    public static void setStartTime() {
        setTime("startTime");
    }

    public static void setPlayTime() {
        setTime("playTime");
    }

    public static void setLoadingTime() {
        setTime("loadingTime");
    }

    public static void setRequestTime() {
        setTime("requestTime");
    }

    public static void setResponseTime() {
        setTime("responseTime");
    }

    public static void setBufferingStartTime() {
        setTime("bufferingStartTime");
    }

    public static void setBufferingEndTime() {
        setTime("bufferingEndTime");
    }

    public static void setLastDragStartTime() {
        setTime("lastDragStartTime");
    }

    public static void setLastDragEndTime() {
        setTime("lastDragEndTime");
    }

    public static void setPlayEndTime() {
        setTime("playEndTime");
    }

    /** Writes the values held to the log; returns how many there were. */
    public static synchronized int report(String server) {
        Log.i("JniStatistic", "report for " + server + ": " + values);
        return values.size();
    }

    public static synchronized void clear() {
        values.clear();
    }
}
