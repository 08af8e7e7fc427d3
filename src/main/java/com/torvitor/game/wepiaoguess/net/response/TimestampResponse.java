/*
 * Holds one long timestamp inside a lowercase inner class named timestamp, which has a getter but
 * no setter.
 */
package com.torvitor.game.wepiaoguess.net.response;

import com.torvitor.game.wepiaoguess.net.BaseHttpResponse;

/**
 * 文件名：TimestampResponse<br>
 * 描述：时间戳Response<br>
 */
public class TimestampResponse extends BaseHttpResponse {
    public timestamp getData() {
        return data;
    }

    private timestamp data ;

    public class timestamp{
        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Defaults to 0 until assigned.
         */
        private long timestamp;
    }
}
