/*
 * Holds one page of the user's favourite film lists, filled by Gson from the data object of the
 * favourite-list reply. Besides the page's own items it carries a second recommend list of the
 * same item type, the total, and page and num kept as text. Each nested item has an id, a title, a
 * count, a collect count kept as text and a list of image strings. Getters and setters only store
 * and return fields. toString writes every field, which FavouriteFilmListResponse logs after
 * parsing.
 */
package com.tencent.movieticket.setting.network;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

/**
 * 喜欢的榜单列表
 */
public class FavouriteFilmList implements UnProguardable {
    /**
     * There are no naming annotations, so Gson matches fields to JSON keys by their exact names;
     * renaming a field silently leaves it at its default.
     */
    private int total;
    private String page;
    private String num;
    private List<ListBean> list;
    /**
     * recommend uses the same ListBean shape as list. Either list stays null when its key is
     * missing from the JSON, so readers must null-check both.
     */
    private List<ListBean> recommend;
    
    public List<ListBean> getList() {
        return list;
    }
    
    public String getNum() {
        return num;
    }
    
    public String getPage() {
        return page;
    }
    
    public List<ListBean> getRecommend() {
        return recommend;
    }
    
    public int getTotal() {
        return total;
    }
    
    public void setList(List<ListBean> list) {
        this.list = list;
    }
    
    public void setNum(String num) {
        this.num = num;
    }
    
    public void setPage(String page) {
        this.page = page;
    }
    
    public void setRecommend(List<ListBean> recommend) {
        this.recommend = recommend;
    }
    
    public void setTotal(int total) {
        this.total = total;
    }
    
    @Override
    public String toString() {
        // String fields are wrapped in single quotes. Lists print through List.toString, so each
        // item appears through ListBean.toString.
        final StringBuilder sb = new StringBuilder("FavouriteFilmList{");
        sb.append("total=").append(total);
        sb.append(", page='").append(page).append('\'');
        sb.append(", num='").append(num).append('\'');
        sb.append(", list=").append(list);
        sb.append(", recommend=").append(recommend);
        sb.append('}');
        return sb.toString();
    }
    
    /**
     * 单个收藏列表
     */
    public static class ListBean implements UnProguardable {
        /**
         * These names must match the JSON keys as they stand, including the underscore in
         * collect_num, for Gson to fill them.
         */
        private int listId;
        private String title;
        private int count;
        /**
         * The collect count is kept as a string, while count is an int, so the two are read
         * differently.
         */
        private String collect_num;
        private List<String> images;
        
        public String getCollect_num() {
            return collect_num;
        }
        
        public int getCount() {
            return count;
        }
        
        public List<String> getImages() {
            return images;
        }
        
        public int getListId() {
            return listId;
        }
        
        public String getTitle() {
            return title;
        }
        
        public void setCollect_num(String collect_num) {
            this.collect_num = collect_num;
        }
        
        public void setCount(int count) {
            this.count = count;
        }
        
        public void setImages(List<String> images) {
            this.images = images;
        }
        
        public void setListId(int listId) {
            this.listId = listId;
        }
        
        public void setTitle(String title) {
            this.title = title;
        }
        
        @Override
        public String toString() {
            // Follows the same layout as the outer toString so nested items read alike in the log.
            final StringBuilder sb = new StringBuilder("ListBean{");
            sb.append("listId=").append(listId);
            sb.append(", title='").append(title).append('\'');
            sb.append(", count=").append(count);
            sb.append(", collect_num='").append(collect_num).append('\'');
            sb.append(", images=").append(images);
            sb.append('}');
            return sb.toString();
        }
    }
}
