/*
 * Reply with a list of show types. isValid needs both data and its itemTypes list to be non-null,
 * unlike sibling responses that check only data.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;

import java.io.Serializable;
import java.util.List;

public class ShowItemTypeResponse extends BaseHttpResponse {
    public Data data;

    public boolean isValid() {
        return null != data && null != data.itemTypes;
    }

    public static class Data implements Serializable {
        /**
         * Fixed serialVersionUIDs keep Java-serialized copies readable across builds, as long as
         * the fields stay compatible.
         */
        private static final long serialVersionUID = -4340421583524947505L;
        public List<ItemType> itemTypes;
    }

    public static class ItemType implements Serializable {
        private static final long serialVersionUID = 5522513927441921685L;

        public static final String TYPE_HOT = "hot";
        public static final String TYPE_ALL = "all";

        public String id;
        public String name;
        public String orderBy;
    }
}
