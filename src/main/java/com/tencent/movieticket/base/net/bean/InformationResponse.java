/*
 * Models the article list returned for a movie: data wraps a total count and one page of
 * Information entries, and each entry exposes its fields through plain getters and setters. Both
 * nested classes are inner, non-static classes, so each instance belongs to an enclosing response.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

import java.util.List;

/**
 * 电影资讯
 */
public class InformationResponse extends BaseHttpResponse {
    /**
     * Null when the reply has no data object, so check it before reading the list or the count.
     */
    public InformationData data;

    public class InformationData {
        /**
         * totalCount  int
         * 总条数
         */
        private int totalCount;
        /**
         * list  [{}]
         */
        private List<Information> list;

        /**
         * Returns the stored list itself, so changes made through it alter this object; it is null
         * if the reply omitted list.
         */
        public List<Information> getList() {
            return list;
        }

        /**
         * This is the count across all pages, so it can exceed getList().size(); e.g. 25 articles
         * at 10 per page give totalCount 25 with at most 10 in the list.
         */
        public int getTotalCount() {
            return totalCount;
        }

        public void setList(List<Information> list) {
            this.list = list;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }

    /**
     * One article entry; the read count comes in two forms, reads as an int and base_read as a
     * string, and each getter returns its field without conversion.
     */
    public class Information {
        /**
         * a_id  String
         * 文章对应的id
         */
        private String a_id;
        /**
         * title  String
         * 文章标题
         */
        private String title;
        /**
         * cover  String
         * 文章小图(封面图)
         */
        private String cover;
        /**
         * url  String
         * 文章链接地址
         */
        private String url;
        /**
         * reads  int
         * 阅读数量
         */
        private int    reads;
        /**
         * up_time  String
         * 更新时间
         */
        private String up_time;
        /**
         * base_read  String
         * 用户可见阅读数量
         */
        private String base_read;

        /**
         * source_name  String
         * 自媒体名称
         */
        private String source_name;

        /**
         * likes
         */
        private int    likes;
        /**
         * is_like
         */
        private int    is_like;
        /**
         * base_fill
         */
        private String base_fill;
        /**
         * n_photo
         */
        private String n_photo;

        public int getReads() {
            return reads;
        }

        public int getLikes() {
            return likes;
        }


        /**
         * is_like is kept as an int rather than a boolean, and this getter passes it through
         * unchanged.
         */
        public int getIs_like() {
            return is_like;
        }

        public String getA_id() {
            return a_id;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getUp_time() {
            return up_time;
        }

        public String getBase_read() {
            return base_read;
        }


        public String getBase_fill() {
            return base_fill;
        }

        public String getN_photo() {
            return n_photo;
        }

        /**
         * The getter's name differs in case from the field source_name, and the class offers no
         * setter for it.
         */
        public String getSource_Name() {
            return source_name;
        }

        /**
         * Each setter overwrites a single field and does no validation, so negative counts or null
         * strings are stored as given.
         */
        public void setReads(int reads) {
            this.reads = reads;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public void setA_id(String a_id) {
            this.a_id = a_id;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setBase_fill(String base_fill) {
            this.base_fill = base_fill;
        }

        public void setN_photo(String n_photo) {
            this.n_photo = n_photo;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUp_time(String up_time) {
            this.up_time = up_time;
        }

        public void setBase_read(String base_read) {
            this.base_read = base_read;
        }
    }
}
