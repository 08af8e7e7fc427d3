/*
 * Show-category response: data holds the list of ItemType entries, each an id and a display name.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.List;

public class GetItemTypesResult extends BaseResult {
    private static final long serialVersionUID = -6746906890957786783L;

    public Data data;

    public static class Data implements Serializable {

        private static final long serialVersionUID = -4340421583524947505L;

        public List<ItemType> itemTypes;
    }

    public static class ItemType implements Serializable {

        private static final long serialVersionUID = 5522513927441921685L;

        /**
         * Constant for comparing against id; this class never assigns it to any instance.
         */
        public static final String TYPE_HOT = "hot";
        public String id; // ID
        public String name; // 演出分类名称
    }
}
