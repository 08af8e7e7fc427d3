/*
 * Gathers device identifiers and network details for the app. getUuid reads the telephony device
 * id, the SIM serial and the Android ID once, derives a UUID from their hashes, and caches all
 * three results in static fields. getDeviceId and getSimSerialNumber call getUuid when their cache
 * is empty and return "" in place of the literal "null". The other methods read the local IP, the
 * wlan0 MAC, the brand and the package name, or return fixed version values.
 */
package com.tencent.movieticket.utils.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.url.YingYongBaoDeviceHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceIdTools {
    private static String cachedUuid = "";
    private static String cachedDeviceId = "";
    private static String cachedSimSerial = "";

    @SuppressLint("HardwareIds")
    public static String getUuid(Context context) {
        try {
            // The cache fields are written only after every read succeeds. If anything throws, for
            // example a SecurityException when a permission is missing, all three stay "" and the
            // next call tries again.
            if (TextUtils.isEmpty(cachedUuid)){

                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                String tmDevice, tmSerial, androidId;
                // Concatenating with "" turns a null result into the string "null", so the
                // hashCode calls below cannot hit null. This is why the getters compare against
                // "null".
                tmDevice = "" + tm.getDeviceId();
                tmSerial = "" + tm.getSimSerialNumber();

                androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // The most significant half is the Android ID hash, sign-extended to a long. The
                // least significant half places the device id hash in the upper 32 bits and ORs
                // the SIM serial hash into the rest.
                UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
                cachedUuid = deviceUuid.toString();
                cachedDeviceId = tmDevice;
                cachedSimSerial = tmSerial;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedUuid;
    }
    public static String getYingYongBaoDeviceId(){
        // Returns the first id from YingYongBaoDeviceHelper, or "" when none is returned.
        String[] deviceIds = YingYongBaoDeviceHelper.getDeviceIds(AppCore.getAppContext());
        if (deviceIds != null && deviceIds.length > 0){
            return deviceIds[0];
        }
        return "";
    }

    public static String getSimSerialNumber(Context context) {
        if (TextUtils.isEmpty(cachedSimSerial)) {
            getUuid(context);
        }
        // Maps the "null" text that getUuid stores for a missing serial to "".
        if (cachedSimSerial == null || "null".equalsIgnoreCase(cachedSimSerial)) {
            return "";
        }
        return cachedSimSerial;
    }

    /**
     * The telephony device id that getUuid caches alongside the uuid; "" when it was not readable.
     */
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            getUuid(context);
        }
        if (cachedDeviceId == null || "null".equalsIgnoreCase(cachedDeviceId)) {
            return "";
        }
        return cachedDeviceId;
    }

    public static String getDeviceUuid(Context context) {
        return getUuid(context);
    }

    public static String getSimSerial(Context context) {
        return getSimSerialNumber(context);
    }

    @Deprecated
    public static String getSimSerial(){
        return getSimSerialNumber(AppCore.getAppContext());
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * These are fixed constants and are not read from the package manager.
     */
    public static int getAppVersionCode() {
        return 85;
    }

    public static String getVersionName() {
        return "7.7.3";
    }

    /**
     * 获取本机ip
     */
    public static String getLocalIpAddress(Context context) {
        // Returns "" when no address is found or when a SocketException occurs.
        String ipString = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // With Wi-Fi off, it returns the first non-loopback address of any interface, which
            // may be IPv6. With Wi-Fi on, it converts the int from the Wi-Fi connection info.
            if (!wifiManager.isWifiEnabled()) {
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface nif = en.nextElement();
                    Enumeration<InetAddress> inet = nif.getInetAddresses();
                    while (inet.hasMoreElements()) {
                        InetAddress ip = inet.nextElement();
                        if (!ip.isLoopbackAddress()) {
                            return ip.getHostAddress().toString();
                        }
                    }
                }
            } else {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                ipString = intToIpAddress(ipAddress);
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return ipString;
    }

    /**
     * The int stores the first octet in its lowest byte; for example, 0x0100A8C0 becomes
     * 192.168.0.1.
     */
    private static String intToIpAddress(int ipAddress) {
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "."
                + (ipAddress >> 24 & 0xFF);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Builds a map from interface name to MAC address, with each byte written as two uppercase hex
     * digits separated by colons. It returns only the wlan0 entry, or "" if that interface is
     * absent or an error occurs.
     */
    public static String getWlanMacAddress() {
        String macString = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            Map<String, String> macAddresses = new HashMap<>();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }

                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    // Drops the colon left after the last byte.
                    sb.deleteCharAt(sb.length() - 1);
                }
                macString = sb.toString();
                macAddresses.put(networkInterface.getName(),macString);
            }
            if (!TextUtils.isEmpty(macAddresses.get("wlan0"))) {
                return macAddresses.get("wlan0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
