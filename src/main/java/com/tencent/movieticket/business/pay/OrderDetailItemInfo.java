package com.tencent.movieticket.business.pay;

/**
 * One row of the fee list that OrderDetailItemController draws: a name, the unit price (yuan), the
 * count and their total.
 */
public class OrderDetailItemInfo {

	private String name;
	private float unitPrice;
	private int count;

	public OrderDetailItemInfo(String name, float unitPrice, int count) {
		this.name = name;
		this.unitPrice = unitPrice;
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public float getUnitPrice() {
		return unitPrice;
	}

	public int getCount() {
		return count;
	}

	public float getTotalPrice() {
		return unitPrice * count;
	}
}
