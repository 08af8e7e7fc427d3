/*
 * Loads the native library JniTest when the class loads and exposes its sign, log and encode
 * functions as static methods.
 */
package com.tencent.movieticket.jni;

public class JNIAESUtils {
    static  {
        System.loadLibrary("JniTest");
    }

    public native static String sign(int type, String content);// sign生成

    public native static void testLog();// 测试日志

    //数据加密
    public  native  static  String encode(String plainText);
}
