// Stand-in for the app store SDK's MobileIssueSettings (not served): device-specific workarounds, none
// of which this device needs.
package com.tencent.assistant.kapalaiadapter;

public class MobileIssueSettings {

    public static boolean useCompatDeviceIds = false;
    public static boolean needCustomImei = false;
}
