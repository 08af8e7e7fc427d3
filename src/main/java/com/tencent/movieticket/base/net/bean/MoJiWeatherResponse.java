/*
 * Weather reply whose status comes from the nested rc block when it is present and from code
 * otherwise; success means that status equals zero, and Data groups the limit, condition and aqi
 * parts.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

/**
 * 天气返回值
 */
public class MoJiWeatherResponse extends BaseHttpResponse {

    public static final transient int STATUS_SUCCESS = 0;

    /**
     * Defaults to -1, so a reply with neither rc nor code counts as failed.
     */
    public int code = -1;


    public Rc rc;

    public Data data;

    @Override
    public boolean isSucceed() {
        if (STATUS_SUCCESS == getStatus())
            return true;
        return false;
    }

    @Override
    public int getStatus() {
        // rc.c wins over code whenever rc is present; e.g. rc.c = 0 with code -1 reports 0, and
        // isSucceed is then true.
        if(rc == null)
            return code;
        return rc.c;
    }

    @Override
    public void setStatus(int status) {
        // Writes only code, so while rc is present getStatus keeps returning rc.c.
        code = status;
    }
    public String getRcMsg() {
        // Falls back to the base class message when rc is absent.
        if(rc == null)
            return getMsg();
        return rc.p;
    }

    /**
     * 账号是否失效跳转到登录页。
     */
    @Override
    public boolean isTokenInvalid() {
        // Fixed at false, so this reply never signals an invalid account.
        return false;
    }

    /**
     * 结果码：c 为状态码，p 为提示信息
     */
    public static class  Rc implements  UnProguardable,Serializable
    {
        public int c;
        public String p;
    }
    public static class Data implements UnProguardable, Serializable {
        public List<Limit> limit;
        public Condition condition;

        public Aqi aqi;

    }

    public static class Condition implements UnProguardable, Serializable {
        public String humidity;
        public String updatetime;
        public String icon;
        public String temp;
        public String condition;

        public String windDir;
        public String windLevel;
    }

    public static class Aqi implements UnProguardable, Serializable {
        public String value;
        public String pubtime;
        public String cityName;
    }

    public static class Limit implements UnProguardable, Serializable {
        public String date;
        public String prompt;
    }
}
