// Stand-in for Tinker's ShareTinkerInternals (not served): b() tells whether a string is null or empty.
package com.tencent.tinker.loader.shareutil;

public class ShareTinkerInternals {

    public static boolean b(String value) {
        return value == null || value.length() == 0;
    }
}
