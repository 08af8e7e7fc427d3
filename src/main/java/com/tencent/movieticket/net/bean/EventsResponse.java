/*
 * Events response holding one DayPush item and a list of discovery channel entries.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.DayPush;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class EventsResponse extends BaseHttpResponse {

    public TopicData data;

    public static class TopicData implements UnProguardable {
        public DayPush dayPush;
        /**
         * Untyped, so Gson parses each entry into maps or primitive values.
         */
        public List<Object> discoveryChannel;
    }
}
