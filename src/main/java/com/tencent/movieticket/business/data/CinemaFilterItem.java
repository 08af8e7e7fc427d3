/*
 * Describes one filter option: the constructor derives the display string and the isAll flag once
 * from the name and count, and only itemNameId can change later.
 */
package com.tencent.movieticket.business.data;

public class CinemaFilterItem {

    public static final String ALL = "全部";

    public static final String ITEM_STRING_FORMAT = "%s (%d家)";

    /**
     * Shared default: an area item named ALL with count 0, so its isAll flag is true.
     */
    public static final CinemaFilterItem DEFAULT_ITEM = new CinemaFilterItem(CinemaFilterCategory.AERA, ALL, 0);

    /**
     * 过滤类型
     */
    public final CinemaFilterCategory category;

    /**
     * 分类名称（地区/品牌）
     */
    public final String itemName;

    /**
     * 影院数量
     */
    public final int itemCount;

    /**
     * 分类名称加数量的字符串
     */
    public final String itemString;

    /**
     * 是否是"全部"
     */
    public final boolean isAll;

    /**
     * 类别Id
     */
    public int itemNameId;

    public CinemaFilterItem(CinemaFilterCategory category, String itemName, int itemCount) {
        this.category = category;
        this.itemName = itemName;
        this.itemCount = itemCount;
        // For a name of "海淀" and a count of 12 this yields "海淀 (12家)".
        itemString = String.format(ITEM_STRING_FORMAT, itemName, itemCount);
        // itemName must be non-null, because equals is called on it.
        isAll = itemName.equals(ALL);
    }

    public void setItemNameId(int id) {
        this.itemNameId = id;
    }
}
