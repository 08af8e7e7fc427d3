/*
 * Plain holder for one goods entry's resource id, goods id, sell price, count and type, set
 * through the five-argument constructor or the setters.
 */
package com.tencent.movieticket.pay.model;

import com.pribero.sdklite.share.build.UnProguardable;

public class GoodsInfoList implements UnProguardable {

	private int resId;
	private String gdsId;
	private int sellPri;
	private int num;
	private int type;

	/**
	 * This is the only constructor, so ordinary code cannot create an instance without supplying
	 * all five values.
	 */
	public GoodsInfoList(int resId, String gdsId, int sellPri, int num, int type) {
		this.resId = resId;
		this.gdsId = gdsId;
		this.sellPri = sellPri;
		this.num = num;
		this.type = type;
	}

	public String getGdsId() {
		return gdsId;
	}

	public int getNum() {
		return num;
	}

	public int getResId() {
		return resId;
	}

	public int getSellPri() {
		return sellPri;
	}

	public int getType() {
		return type;
	}

	public void setGdsId(String gdsId) {
		this.gdsId = gdsId;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setSellPri(int sellPri) {
		this.sellPri = sellPri;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Only gdsId is quoted, e.g. GoodsInfoList{resId=1, gdsId='g', sellPri=2, num=3, type=0}.
		final StringBuilder sb = new StringBuilder("GoodsInfoList{");
		sb.append("resId=").append(resId);
		sb.append(", gdsId='").append(gdsId).append('\'');
		sb.append(", sellPri=").append(sellPri);
		sb.append(", num=").append(num);
		sb.append(", type=").append(type);
		sb.append('}');
		return sb.toString();
	}
}
