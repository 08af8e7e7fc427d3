/*
 * Holds an order's details: identifiers, cinema and location text, status, timing and several
 * price amounts. It also holds nested lists of snack items with their code entries, refund flow
 * records, member card data and untyped pay entries. Every member is reached through a plain
 * getter and setter, and nothing is validated or derived. The class and its nested beans implement
 * Serializable, so Java serialization of an instance works only if every object it refers to is
 * serializable too. toString dumps all fields and renders nested objects through their own
 * toString.
 */
package com.tencent.movieticket.pay.model;

import android.os.Parcel;

import com.tencent.movieticket.setting.model.RefundFlowBean;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderInfo implements UnProguardable, Serializable {

	/**
	 * One entry of SnackInfoBean.codes. It holds the code text, status, QR and bar code strings
	 * and a price as an int, all as public fields with no accessors.
	 */
	public static class SnackCodeBean implements UnProguardable, Serializable {

    public String code;
    public int status;
    public String qrCode;
    public String barCode;
    public int realPrice;
    }

	/**
	 * One snack item of the order. Count and unit price are ints, expiry is kept both as text and
	 * as a flag, and codes is null until filled.
	 */
	public static class SnackInfoBean implements UnProguardable, Serializable {

    public String id;
    public String name;
    public int num;
    public int unitPrice;
    public String exchangeAddr;
    public String expireTime;
    public boolean expiredFlag;
    public String desc;
    public String imgUrl;
    public List<SnackCodeBean> codes;
	}

	public static class MemberCardInfoBean implements UnProguardable, Serializable {

    private String name;

    /**
     * This is the only constructor; it reads name as the next String from the given Parcel, so the
     * Parcel must be positioned at that value.
     */
    protected MemberCardInfoBean(Parcel in) {
        this.name = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    }

	private String orderId;
	private String openId;
	private int type;
	/**
	 * status is text while originalStatus is an int. They are set independently, and nothing here
	 * keeps them in step.
	 */
	private int originalStatus;
	private String status;
	private String cinemaId;
	private String cinemaName;
	private String cinemaAddr;
	private String cinemaPhone;
	private String machineDesc;
	private String machineImgUrl;
	private String exchangeAddr;
	/**
	 * The linked order ids and inheritPrice are stored exactly as given; nothing here looks up or
	 * checks the linked orders.
	 */
	private String toOrderId;
	private String fromOrderId;
	private int inheritPrice;
	/**
	 * Amounts are ints with no unit stated here. No sum is enforced, e.g. totalPrice is not
	 * recomputed from snackRealPrice plus movieRealPrice.
	 */
	private int snackRealPrice;
	private int movieRealPrice;
	private String expiredTime;
	private boolean expiredFlag;
	private String movieInfo;
	private String validTime;
	private String encryOpenId;
	private int channelId;
	private int cityId;
	private int cinemaFavor;
	private String channelName;
	/**
	 * Coordinates are kept as text, not as parsed numbers.
	 */
	private String longitude;
	private String latitude;
	private int totalPrice;
	private int realPaymentPrice;
	/**
	 * oldRealPrice and memberPrice are Strings, unlike the int price fields, so callers must parse
	 * them before doing arithmetic.
	 */
	private String oldRealPrice;
	private int refundPrice;
	private String createTime;
	private String memberOrderFlag;
	private String memberPrice;
	private String bisId;
	/**
	 * The list getters return the stored list itself, so changes made through a returned list show
	 * up in this order.
	 */
	private List<SnackInfoBean> snackInfo;
	private String vipCardInfo;

	public String getRefundPayInfo() {
		return refundPayInfo;
	}

	public void setRefundPayInfo(String refundPayInfo) {
		this.refundPayInfo = refundPayInfo;
	}

	/**
	 * Declared below its accessors, which Java allows; field order has no effect on the methods
	 * above.
	 */
	private String refundPayInfo;
	private ArrayList<RefundFlowBean> refundFlow;
	private MemberCardInfoBean memberCardInfo;
	/**
	 * Untyped list; Java serialization succeeds only if every element it holds is itself
	 * serializable.
	 */
	private List<Object> payInfo;

	public String getBisId() {
		return bisId;
	}

	public int getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getCinemaAddr() {
		return cinemaAddr;
	}

	public int getCinemaFavor() {
		return cinemaFavor;
	}

	public String getCinemaId() {
		return cinemaId;
	}

	public String getCinemaName() {
		return cinemaName;
	}

	public String getCinemaPhone() {
		return cinemaPhone;
	}

	public int getCityId() {
		return cityId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEncryOpenId() {
		return encryOpenId;
	}

	public String getExchangeAddr() {
		return exchangeAddr;
	}

	public String getExpiredTime() {
		return expiredTime;
	}

	public String getFromOrderId() {
		return fromOrderId;
	}

	public int getInheritPrice() {
		return inheritPrice;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getMachineDesc() {
		return machineDesc;
	}

	public String getMachineImgUrl() {
		return machineImgUrl;
	}

	public MemberCardInfoBean getMemberCardInfo() {
		return memberCardInfo;
	}

	public String getMemberOrderFlag() {
		return memberOrderFlag;
	}

	public String getMemberPrice() {
		return memberPrice;
	}

	public String getMovieInfo() {
		return movieInfo;
	}

	public int getMovieRealPrice() {
		return movieRealPrice;
	}

	public String getOldRealPrice() {
		return oldRealPrice;
	}

	public String getOpenId() {
		return openId;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getOriginalStatus() {
		return originalStatus;
	}

	/**
	 * Elements are plain Objects, so callers must check and cast each one before use.
	 */
	public List<Object> getPayInfo() {
		return payInfo;
	}

	public int getRealPaymentPrice() {
		return realPaymentPrice;
	}

	public ArrayList<RefundFlowBean> getRefundFlow() {
		return refundFlow;
	}

	public int getRefundPrice() {
		return refundPrice;
	}

	public List<SnackInfoBean> getSnackInfo() {
		return snackInfo;
	}

	public int getSnackRealPrice() {
		return snackRealPrice;
	}

	public String getStatus() {
		return status;
	}

	public String getToOrderId() {
		return toOrderId;
	}

	public int getTotalPrice() {
		return totalPrice;
	}

	public int getType() {
		return type;
	}

	public String getValidTime() {
		return validTime;
	}

	public String getVipCardInfo() {
		return vipCardInfo;
	}

	public boolean isExpiredFlag() {
		return expiredFlag;
	}

	public void setBisId(String bisId) {
		this.bisId = bisId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setCinemaAddr(String cinemaAddr) {
		this.cinemaAddr = cinemaAddr;
	}

	public void setCinemaFavor(int cinemaFavor) {
		this.cinemaFavor = cinemaFavor;
	}

	public void setCinemaId(String cinemaId) {
		this.cinemaId = cinemaId;
	}

	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
	}

	public void setCinemaPhone(String cinemaPhone) {
		this.cinemaPhone = cinemaPhone;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEncryOpenId(String encryOpenId) {
		this.encryOpenId = encryOpenId;
	}

	public void setExchangeAddr(String exchangeAddr) {
		this.exchangeAddr = exchangeAddr;
	}

	public void setExpiredFlag(boolean expiredFlag) {
		this.expiredFlag = expiredFlag;
	}

	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setFromOrderId(String fromOrderId) {
		this.fromOrderId = fromOrderId;
	}

	public void setInheritPrice(int inheritPrice) {
		this.inheritPrice = inheritPrice;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMachineDesc(String machineDesc) {
		this.machineDesc = machineDesc;
	}

	public void setMachineImgUrl(String machineImgUrl) {
		this.machineImgUrl = machineImgUrl;
	}

	public void setMemberCardInfo(MemberCardInfoBean memberCardInfo) {
		this.memberCardInfo = memberCardInfo;
	}

	public void setMemberOrderFlag(String memberOrderFlag) {
		this.memberOrderFlag = memberOrderFlag;
	}

	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}

	public void setMovieInfo(String movieInfo) {
		this.movieInfo = movieInfo;
	}

	public void setMovieRealPrice(int movieRealPrice) {
		this.movieRealPrice = movieRealPrice;
	}

	public void setOldRealPrice(String oldRealPrice) {
		this.oldRealPrice = oldRealPrice;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOriginalStatus(int originalStatus) {
		this.originalStatus = originalStatus;
	}

	public void setPayInfo(List<Object> payInfo) {
		this.payInfo = payInfo;
	}

	public void setRealPaymentPrice(int realPaymentPrice) {
		this.realPaymentPrice = realPaymentPrice;
	}

	public void setRefundFlow(ArrayList<RefundFlowBean> refundFlow) {
		this.refundFlow = refundFlow;
	}

	public void setRefundPrice(int refundPrice) {
		this.refundPrice = refundPrice;
	}

	public void setSnackInfo(List<SnackInfoBean> snackInfo) {
		this.snackInfo = snackInfo;
	}

	public void setSnackRealPrice(int snackRealPrice) {
		this.snackRealPrice = snackRealPrice;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setToOrderId(String toOrderId) {
		this.toOrderId = toOrderId;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public void setVipCardInfo(String vipCardInfo) {
		this.vipCardInfo = vipCardInfo;
	}

	@Override
	public String toString() {
		// Fields print in an order different from their declarations, and only some Strings are
		// quoted, e.g. orderId='x' but status=y.
		final StringBuilder sb = new StringBuilder("VipOrderInfo{");
		sb.append("orderId='").append(orderId).append('\'');
		sb.append(", openId='").append(openId).append('\'');
		sb.append(", type=").append(type);
		sb.append(", status=").append(status);
		sb.append(", cinemaId=").append(cinemaId);
		sb.append(", cinemaName=").append(cinemaName);
		sb.append(", toOrderId='").append(toOrderId).append('\'');
		sb.append(", fromOrderId='").append(fromOrderId).append('\'');
		sb.append(", inheritPrice=").append(inheritPrice);
		sb.append(", originalStatus=").append(originalStatus);
		sb.append(", expiredTime='").append(expiredTime).append('\'');
		sb.append(", expiredFlag=").append(expiredFlag);
		sb.append(", movieInfo=").append(movieInfo);
		sb.append(", validTime=").append(validTime);
		sb.append(", encryOpenId=").append(encryOpenId);
		sb.append(", channelId=").append(channelId);
		sb.append(", cityId=").append(cityId);
		sb.append(", channelName='").append(channelName).append('\'');
		sb.append(", cinemaAddr=").append(cinemaAddr);
		sb.append(", cinemaPhone=").append(cinemaPhone);
		sb.append(", machineDesc=").append(machineDesc);
		sb.append(", machineImgUrl=").append(machineImgUrl);
		sb.append(", exchangeAddr=").append(exchangeAddr);
		sb.append(", longitude=").append(longitude);
		sb.append(", latitude=").append(latitude);
		sb.append(", totalPrice=").append(totalPrice);
		sb.append(", realPaymentPrice=").append(realPaymentPrice);
		sb.append(", oldRealPrice=").append(oldRealPrice);
		sb.append(", refundPrice=").append(refundPrice);
		sb.append(", createTime='").append(createTime).append('\'');
		sb.append(", memberOrderFlag='").append(memberOrderFlag).append('\'');
		sb.append(", memberPrice=").append(memberPrice);
		sb.append(", movieRealPrice=").append(movieRealPrice);
		sb.append(", snackRealPrice=").append(snackRealPrice);
		sb.append(", bisId=").append(bisId);
		sb.append(", refundPayInfo=").append(refundPayInfo);
		sb.append(", refundFlow=").append(refundFlow);
		// Lists print through their toString, which calls each element's toString. SnackInfoBean
		// and MemberCardInfoBean define no toString, so they appear in Object's default
		// class-name-and-hash form.
		sb.append(", snackInfo=").append(snackInfo);
		sb.append(", memberCardInfo=").append(memberCardInfo);
		sb.append(", vipCardInfo=").append(vipCardInfo);
		sb.append(", cinemaFavor=").append(cinemaFavor);
		sb.append(", payInfo=").append(payInfo);
		sb.append('}');
		return sb.toString();
	}
}
