/*
 * Response for a paged item list: data wraps a totalCount and a list of Information items. Each
 * item carries display fields such as cover, title, update time, source name and target url, plus
 * counts of reads and likes and an is_like flag. Both nested types are plain holders with getters
 * and setters and no logic of their own. source_name is the one field with a getter but no setter,
 * and that getter is spelled getSource_Name.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.List;

/**
 * description：电影资讯接口响应Bean
 */
public class InformationResponse extends BaseHttpResponse {
	/**
	 * Null until populated; callers must check it before reading totalCount or list.
	 */
	public InformationData data; 
	
	/**
	 * Wrapper for one page: list holds the returned items and totalCount a separate count sent
	 * alongside them.
	 */
	public class InformationData{
		private int totalCount;
		private List<Information> list;
		public int getTotalCount() {
			return totalCount;
		}
		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}
		public List<Information> getList() {
			return list;
		}
		public void setList(List<Information> list) {
			this.list = list;
		}
	}
	
	/**
	 * One item. Its fields are private and reached only through the accessors below.
	 */
	public class Information{
		private String cover;//封面
	    private String up_time;//更新时间
	    private String source_name;//原始来源名称
	    private String title;//资讯名字
	    private String n_photo;
	    private String base_read;
	    private String base_fill;
	    private String url;// 点击的跳转地址
	    private String a_id;
	    private int reads;//浏览量
	    private int likes;//赞的数量
	    /**
	     * An int rather than a boolean; nothing here gives meaning to its values.
	     */
	    private int is_like;

		 public String getA_id() {
			return a_id;
		}
		public void setA_id(String a_id) {
			this.a_id = a_id;
		}
		public String getCover() {
			return cover;
		}
		public void setCover(String cover) {
			this.cover = cover;
		}
		public String getUp_time() {
			return up_time;
		}
		public void setUp_time(String up_time) {
			this.up_time = up_time;
		}
		/**
		 * Read-only: with no setter, nothing in this class writes source_name.
		 */
		public String getSource_Name() {
			return source_name;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getN_photo() {
			return n_photo;
		}
		public void setN_photo(String n_photo) {
			this.n_photo = n_photo;
		}
		public String getBase_read() {
			return base_read;
		}
		public void setBase_read(String base_read) {
			this.base_read = base_read;
		}
		public String getBase_fill() {
			return base_fill;
		}
		public void setBase_fill(String base_fill) {
			this.base_fill = base_fill;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public int getReads() {
			return reads;
		}
		public void setReads(int reads) {
			this.reads = reads;
		}
		public int getLikes() {
			return likes;
		}
		public void setLikes(int likes) {
			this.likes = likes;
		}
		public int getIs_like() {
			return is_like;
		}
		public void setIs_like(int is_like) {
			this.is_like = is_like;
		}
	}
}
