/*
 * Response for item types: data wraps a list of id and name pairs, and isValid requires both data
 * and its itemTypes list to be non-null.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 查询演出项目类型的response
 */
public class ShowItemTypeResponse extends BaseHttpResponse {

    public Data data;

    public boolean isValid() {
        return data != null && data.itemTypes != null;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = -4340421583524947505L;
        public List<ItemType> itemTypes;
    }


    public static class ItemType implements Serializable{
        private static final long serialVersionUID = 5522513927441921685L;
        /**
         * ShowItemsRequest always sends this constant as its itemTypeId.
         */
        public static final String TYPE_ALL = "";
        public String id;
        public String name;

    }
}
