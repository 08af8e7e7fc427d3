/*
 * Holds a cinema's images, exchange machine, devices, phones, counts and notes, plus feature flags
 * in SpecialInfo. Each of its four BaseBean overrides returns null. SpecialInfo is shaped for
 * Gson, which maps numeric JSON keys onto named fields.
 */
package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.tencent.movieticket.mall.MachineInfo;

import java.util.List;

import org.json.JSONObject;

public class CinemaDetailInfo extends BaseBean<CinemaDetailInfo> {

	public List<CinemaInfoImgs> logoImgList; // 电影院logo集合
	public List<CinemaInfoImgs> evnImgList; // 电影院环境集合
	public MachineInfo machineInfo; // 电影院兑换机
	public List<String> displayDevice; // 电影院票务机器
	public List<String> phoneList; // 电影院电话
	/**
	 * Filled from a single JSON object, not a list, despite the name.
	 */
	public SpecialInfo specicalInfoList;
	public String VIPHallAmount; // VIP厅数
	public String HallAmount; // 影厅数
	public String SeatAmount; // 座位数
	public String Traffic; // 交通
	public String discountInfo; // 优惠说明
	public String businessHours; // 营业时间
	public CinemaDetailInfo() {
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public CinemaDetailInfo parseJSON(JSONObject resp) {
		return null;
	}

	@Override
	public CinemaDetailInfo cursorToBean(Cursor c) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

	/**
	 * Feature values read by Gson from numeric JSON keys. For example, the key "1" fills park and
	 * the key "1002" fills refund.
	 */
	public static class SpecialInfo{
		/**
		 * transient keeps imgId and value out of Gson reading and writing, so they are set only
		 * through the constructor.
		 */
		transient public int imgId;
		transient public String value;
		@SerializedName("1")
		public String park;
		@SerializedName("2")
		public String card;
		@SerializedName("3")
		public String wifi;
		@SerializedName("4")
		public String rest;
		@SerializedName("5")
		public String nearby;
		@SerializedName("6")
		public String couple;
		@SerializedName("7")
		public String child;
		@SerializedName("8")
		public String glass;
		@SerializedName("9")
		public String other;
		@SerializedName("11")
		public String fresh_air;
		@SerializedName("1002")
		public String refund;
		@SerializedName("1003")
		public String imax;
		@SerializedName("1004")
		public String machine;
		@SerializedName("1005")
		public String snack;
		
		public SpecialInfo(int imgId, String value) {
			super();
			this.imgId = imgId;
			this.value = value;
		}
	}
}
