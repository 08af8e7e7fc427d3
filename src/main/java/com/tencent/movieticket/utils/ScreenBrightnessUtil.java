/*
 * Reads and writes the system-wide screen brightness and its automatic or manual mode through
 * Settings.System. Writing needs the app to hold the write-settings permission. setBrightness
 * catches its failures, while setBrightnessMode lets them reach the caller.
 */
package com.tencent.movieticket.utils;

import android.content.Context;
import android.provider.Settings;

public class ScreenBrightnessUtil {
    /**
     * 获取屏幕亮度
     */
    public static int getBrightness(Context context) {
        // 255, the top of the 0 to 255 brightness range, is returned when the setting cannot be
        // read.
        int nowBrightnessValue = 255;
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }
        return nowBrightnessValue;
    }

    /**
     * 设置屏幕亮度
     */
    public static void setBrightness(Context context, int brightness) {
        try {
            // Values above 255 are clamped, so 300 is written as 255; lower values are written as
            // given.
            if (brightness > 255) {
                brightness = 255;
            }
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取屏幕自动调节模式 SCREEN_BRIGHTNESS_MODE_AUTOMATIC(自动) :1,
     * SCREEN_BRIGHTNESS_MODE_MANUAL(手动):0
     */
    public static int getBrightnessMode(Context context) {
        // Stays 0, manual mode, when the setting is missing.
        int nowBrightnessMode = 0;
        try {
            nowBrightnessMode = android.provider.Settings.System
                    .getInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return nowBrightnessMode;
    }


    /**
     * 设置屏幕自动调节模式 SCREEN_BRIGHTNESS_MODE_AUTOMATIC(自动) :1,
     * SCREEN_BRIGHTNESS_MODE_MANUAL(手动):0
     */
    public static void setBrightnessMode(Context context, int mode) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }
}
