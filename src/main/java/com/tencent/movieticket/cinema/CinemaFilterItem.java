package com.tencent.movieticket.cinema;

/**
 * 影院筛选各类别条目
 */
public class CinemaFilterItem {

    /**
     * Shared "all" entry, filed under AERA with count 0. isAll is derived from the text, so any
     * item whose text is "全部" also counts as all.
     */
    public static final CinemaFilterItem ALL = new CinemaFilterItem(CinemaFilterCategory.AERA, "全部", 0);

    // 过滤条件所属的分类
    public CinemaFilterCategory category;

    public String label;

    // 过滤条件的文本
    public String text;

    // 过滤条件显示的名称
    public String displayName;

    public int count;

    // 是否为全部选项
    public boolean isAll;

    /**
     * Instantiates a new Cinema filter item.
     *
     * @param category the category
     * @param text     the text
     * @param count    the count
     */
    public CinemaFilterItem(CinemaFilterCategory category, String text, int count) {
        this.category = category;
        this.text = text;
        this.count = count;
        this.displayName = text;
        // text must not be null, or this comparison throws.
        this.isAll = text.equals("全部");
    }
}
