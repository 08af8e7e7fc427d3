/*
 * Static settings: a debug switch read by MyLog and a base URL string.
 */
package com.pribero.sdklite.utils;

public class Config {

    /**
     * 是否为调试状态
     */
    public static boolean DEBUG = false;

    public static final String BASE_URL = "http://api.example";
}
