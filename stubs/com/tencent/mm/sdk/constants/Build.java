// Stand-in for the WeChat SDK's Build constants (not served): the WeChat API level from which sharing to
// Moments (timeline) is supported.
package com.tencent.mm.sdk.constants;

public final class Build {

    public static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;

    private Build() {
    }
}
