/*
 * Holds the coupons from a cash-pay response, added one at a time through addCoupon in arrival
 * order. CashPayCoupon bundles a coupon's text fields, a list of usage rules, a linked order bean
 * and some display state set by whoever draws it. copy() gives each drawn row its own scalar state
 * while the rule list and order bean stay shared.
 */
package com.tencent.movieticket.data.cgi;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseCashPayQuery extends BaseResponse
{
	/**
	 * Created in the constructor, so it is never null. getCoupons returns this same list, so
	 * changes a caller makes to it show up here.
	 */
	private ArrayList coupons = null;
	
	public ResponseCashPayQuery()
	{
		coupons = new ArrayList<>();
	}
	
	public void addCoupon(CashPayCoupon coupon)
	{
		coupons.add(coupon);
	}
	
	public ArrayList getCoupons()
	{
		return coupons;
	}
	
	/**
	 * Implementing Cloneable is what lets clone() in copy() succeed instead of throwing.
	 */
	public static class CashPayCoupon implements Serializable, Cloneable
	{
		private String couponId = null;
		/**
		 * Starts empty in the constructor and keeps rules in the order addRule or parseRules
		 * appended them.
		 */
		private ArrayList usageRules = null;
		private String title = null;
		private String subtitle = null;
		private String startTime = null;
		private String endTime = null;
		private String amount = null;
		private String balance = null;
		private String cinemaName = null;
		private String cdKey = null;
		private String couponType = null;
		private ResponseCashQuery.CashOrderBean orderBean = null;
		private String validDesc = null;
		private String expireTime = null;
		private String ruleDesc = null;
		private String useCode = null;
		private String orderNo = null;
		private String remark = null;
		/**
		 * The coupon's state code as text ("13" ... "18"); null until setStatus is called.
		 */
		private String status = null;
		private String usable = null;
		private String availableFlag = null;
		private String conditionFlag = null;
		private String refundFlag = null;
		private String description = null;
		private String valueText = null;
		// What the picker's rows show and work out as they are drawn
		private String headerText = null;
		private String useCodeText = null;
		private String emptyTip = null;
		private String unusableReason = null;
		/**
		 * Stays -1 until setUseState is called.
		 */
		private int useState = -1;
	
		public CashPayCoupon()
		{
			usageRules = new ArrayList<>();
		}
	
		/**
		 * A shallow copy, so that a row drawn from it keeps its own useState and unusableReason.
		 */
		public CashPayCoupon copy()
		{
			try
			{
				// clone copies field references, so the copy shares usageRules and orderBean with
				// the original. addRule on either one adds to both, while setUseState or
				// setUnusableReason on one leaves the other unchanged.
				return (CashPayCoupon) clone();
			}
			catch (CloneNotSupportedException e)
			{
				// Cannot happen because the class implements Cloneable; the AssertionError only
				// satisfies the checked exception.
				throw new AssertionError(e);
			}
		}

		public String getCouponId()
		{
			return couponId;
		}
	
		public void setStatus(String status){
			this.status = status;
		}

		public void setOrderBean(ResponseCashQuery.CashOrderBean orderBean){
			this.orderBean = orderBean;
		}

		public void setCouponId(String couponId)
		{
			this.couponId = couponId;
		}
	
		/**
		 * Returns the live list, not a copy, so it also reflects rules added later.
		 */
		public ArrayList getUsageRules()
		{
			return usageRules;
		}
	
		// Rules arrive as a single '|'-separated string
		public void parseRules(String rules)
		{
			// The bar is escaped because split takes a regex in which a bare '|' matches the empty
			// string. "a|b||" yields a and b because trailing empties are dropped, while "a||b"
			// yields a, "" and b. An empty string yields one empty rule, and null throws.
			String[] ss = rules.split("\\|");
			for (int i=0; i<ss.length; i++)
			{
				// Appends to any rules already present, so parsing the same string twice stores
				// every rule twice.
				addRule(ss[i]);
			}
		}
	
		public String getTitle()
		{
			return title;
		}
	
		public void addRule(String rule)
		{
			usageRules.add(rule);
		}
	
		public String getSubtitle()
		{
			return subtitle;
		}
	
		public void setTitle(String title)
		{
			this.title = title;
		}
	
		public String getStartTime()
		{
			return startTime;
		}
	
		public void setSubtitle(String subtitle)
		{
			this.subtitle = subtitle;
		}
	
		public String getAmount()
		{
			return amount;
		}
	
		public void setStartTime(String startTime)
		{
			this.startTime = startTime;
		}
	
		public String getBalance()
		{
			return balance;
		}
	
		public void setEndTime(String endTime)
		{
			this.endTime = endTime;
		}
	
		public String getCinemaName()
		{
			return cinemaName;
		}
	
		public void setAmount(String amount)
		{
			this.amount = amount;
		}
	
		public String getCdKey()
		{
			return cdKey;
		}
	
		public void setBalance(String balance)
		{
			this.balance = balance;
		}
	
		public ResponseCashQuery.CashOrderBean getOrderBean()
		{
			return orderBean;
		}
	
		public void setCinemaName(String cinemaName)
		{
			this.cinemaName = cinemaName;
		}
	
		public String getCouponType()
		{
			return couponType;
		}
	
		public void setCdKey(String cdKey)
		{
			this.cdKey = cdKey;
		}
	
		public String getUseCode()
		{
			return useCode;
		}
	
		public void setCouponType(String amountType)
		{
			this.couponType = amountType;
		}
	
		public String getOrderNo(){
			return orderNo;
		}

		public void setUseCode(String useCode)
		{
			this.useCode = useCode;
		}
	
		public String getValidDesc(){
			return validDesc;
		}

		public void setOrderNo(String orderNo)
		{
			this.orderNo = orderNo;
		}

		public String getRemark(){
			return remark;
		}

		public void setValidDesc(String validDesc){
			this.validDesc = validDesc;
		}

		public String getStatus(){
			return status;
		}

		public void setRemark(String remark){
			this.remark = remark;
		}

		public String getExpireTime(){
			return expireTime;
		}

		public void setExpireTime(String expireTime){
			this.expireTime = expireTime;
		}

		public String getRuleDesc(){
			return ruleDesc;
		}

		public void setRuleDesc(String ruleDesc){
			this.ruleDesc = ruleDesc;
		}

		public String getEndTime()
		{
			return endTime;
		}

		public String getUsable()
		{
			return usable;
		}

		public String getAvailableFlag()
		{
			return availableFlag;
		}

		public String getConditionFlag()
		{
			return conditionFlag;
		}

		public String getRefundFlag()
		{
			return refundFlag;
		}

		public String getDescription()
		{
			return description;
		}

		public String getValueText()
		{
			return valueText;
		}

		public String getHeaderText()
		{
			return headerText;
		}

		public void setHeaderText(String headerText)
		{
			this.headerText = headerText;
		}

		public String getUseCodeText()
		{
			return useCodeText;
		}

		public String getEmptyTip()
		{
			return emptyTip;
		}

		public void setEmptyTip(String emptyTip)
		{
			this.emptyTip = emptyTip;
		}

		public void setUnusableReason(String unusableReason)
		{
			this.unusableReason = unusableReason;
		}

		public void setUseState(int useState)
		{
			this.useState = useState;
		}
	}
}
