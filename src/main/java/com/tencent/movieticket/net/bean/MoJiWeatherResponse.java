/*
 * Weather reply that maps the service's own status block onto the BaseHttpResponse contract.
 * Status comes from rc.c when rc is present and falls back to code otherwise, while setStatus
 * writes only code. Success means a status of 0, and token invalidation is never reported. data
 * holds current conditions, air quality and a list of Limit entries.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

public class MoJiWeatherResponse extends BaseHttpResponse {
    public static final transient int STATUS_SUCCESS = 0;
    /**
     * Starts at -1, so a reply with no rc and no status set counts as failed.
     */
    public int code = -1;
    public Data data;
    public Rc rc;

    /**
     * Status block: c is the result code checked by getStatus, and p is the text returned by
     * getRcMsg.
     */
    public static class Rc implements UnProguardable, Serializable {
        public String p;
        /**
         * 成功 0， 其他都失败
         */
        public int c;
    }


    @Override
    public int getStatus() {
        // rc.c wins whenever rc exists: rc.c = 0 gives 0 even while code is still -1. Once rc is
        // parsed, setStatus has no visible effect here.
        return rc == null ? code : rc.c;
    }

    /**
     * The weather service reports its status in rc; a status set from outside is kept in code.
     *
     * @param status
     */
    @Override
    public void setStatus(int status) {
        code = status;
    }


    /**
     * This response never reports an invalid token.
     *
     * @return
     */
    @Override
    public boolean isTokenInvalid() {
        return false;
    }

    @Override
    public boolean isSucceed() {
        return getStatus() == STATUS_SUCCESS;
    }

    public String getRcMsg() {
        // Without an rc block this falls back to the inherited getMsg().
        return rc == null ? getMsg() : rc.p;
    }

    /**
     * Payload: current conditions, air quality and a list of Limit entries, any of which may be
     * null if the reply omits them.
     */
    public static class Data implements UnProguardable, Serializable {

        public Condition condition;
        /**
         * 空气状况
         */
        public Aqi aqi;

        public List<Limit> limit;

    }

    public static class Aqi implements UnProguardable, Serializable {

        /**
         * 城市名
         */
        public String cityName;
        /**
         * 空气质量指数
         */
        public String value;
        /**
         * 发布时间
         */
        public String pubtime;
    }

    public static class Condition implements UnProguardable, Serializable {
        public String condition;
        /**
         * 风向
         */
        public String windDir;
        /**
         * 风力级别 （1级）
         */
        public String windLevel;
        /**
         * 气温（摄氏度）
         */
        public String temp;
        /**
         * 湿度（百分比）
         */
        public String humidity;
        /**
         * 气象预报图标
         */
        public String icon;
        /**
         * 检测时间
         */
        public String updatetime;
    }

    /**
     * 限行
     */
    public static class Limit implements UnProguardable, Serializable {
        /**
         * 限行提示
         */
        public String prompt;
        /**
         * 日期
         */
        public String date;
    }
}
