/*
 * Holds one app version description (force-upgrade flag, version name, intro text and APK download
 * URL), either left at empty defaults or parsed from a JSON object string. Any parse failure,
 * including a missing key, resets all four fields, so callers never get nulls or a half-filled
 * object. toString writes the fields back under the same keys.
 */
package com.tencent.movieticket.utils;

import java.io.Serializable;

import org.json.JSONObject;

public class UpdateUtils$AppVersion implements Serializable {
    private boolean forceUpgrade = false;
    private String verName = "";
    private String intro = "";
    private String apkUrl = "";

    public UpdateUtils$AppVersion() {
    }

    public UpdateUtils$AppVersion(String result) {
        try{
            JSONObject jo = new JSONObject(result);
            forceUpgrade = jo.getBoolean("forceUpgrade");
            verName = jo.getString("verName");
            intro = jo.getString("intro");
            // The JSON key is "apkURL", spelled differently from the field name.
            apkUrl = jo.getString("apkURL");
        }catch(Exception e){
            forceUpgrade = false;
            verName = "";
            intro = "";
            apkUrl = "";
        }
    }

    public void setVerName(String ver){
        verName = ver;
    }

    public boolean getForceUpgrade(){
        return forceUpgrade;
    }

    public String getVerName(){
        return verName;
    }

    public String getIntro(){
        return intro;
    }
    public String getApkUrl(){
        return apkUrl;
    }

    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"forceUpgrade\":").append(forceUpgrade).append(",");
        sb.append("\"verName\":").append("\""+verName+"\"").append(",");
        sb.append("\"intro\":").append("\""+intro+"\"").append(",");
        sb.append("\"apkURL\":").append("\""+apkUrl+"\"");
        sb.append("}");
        return sb.toString();
    }
}
