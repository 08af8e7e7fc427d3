/*
 * Request form sent when fetching ads. It carries fixed os and app values plus device identifiers
 * that DeviceIdTools computes, some of them from the app context.
 */
package com.tencent.movieticket.ad;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.pribero.sdklite.share.build.UnProguardable;

/**
* <p>
*     获取广告信息需要传入的表单示例构造类
* <p>
*/
public class Forms implements UnProguardable {
    public String os = "0";
    public String app = "yupiao";
    /**
     * Each field is computed when an instance is created, so AppCore.getAppContext must already
     * return a usable context.
     */
    public String ip = DeviceIdTools.getLocalIpAddress(AppCore.getAppContext());
    public String imei = DeviceIdTools.getYingYongBaoDeviceId();
    public String akey = DeviceIdTools.getPackageName(AppCore.getAppContext());
    public String androidId = DeviceIdTools.getUuid(AppCore.getAppContext());
    public String mac = DeviceIdTools.getWlanMacAddress();
}
