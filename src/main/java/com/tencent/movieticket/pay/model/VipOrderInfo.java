/*
 * Models one order record with many fields, of which only twenty-one strings, ints and one boolean
 * cross a Parcel. writeToParcel and the Parcel constructor move those values in a fixed, matching
 * order. The nineteen Object fields, memberCardInfo and payInfo are reached only through getters,
 * setters and toString, so an instance rebuilt from a Parcel has them all null. Prices are plain
 * ints stored as given, and no field is computed from another. The nested MemberCardInfoBean is
 * its own one-field Parcelable.
 */
package com.tencent.movieticket.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class VipOrderInfo implements Parcelable, UnProguardable {
    /**
     * The platform uses this to rebuild an order from a Parcel through the protected constructor;
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<VipOrderInfo> CREATOR = new Creator<VipOrderInfo>() {
        @Override
        public VipOrderInfo createFromParcel(Parcel parcel) {
            return new VipOrderInfo(parcel);
        }

        @Override
        public VipOrderInfo[] newArray(int size) {
            return new VipOrderInfo[size];
        }
    };
    /**
     * Typed as Object, so any value may be stored. None of these nineteen fields is parceled, and
     * toString prints each one through its own toString, or "null" when unset.
     */
    private Object bisId;
    private Object cinemaAddr;
    private Object cinemaId;
    private Object cinemaName;
    private Object cinemaPhone;
    private Object encryOpenId;
    private Object exchangeAddr;
    private Object latitude;
    private Object longitude;
    private Object machineDesc;
    private Object machineImgUrl;
    private Object memberPrice;
    private Object movieInfo;
    private Object oldRealPrice;
    private Object refundFlow;
    private Object refundPayInfo;
    private Object snackInfo;
    private Object validTime;
    /**
     * An Object rather than a typed model, so callers must check and cast what they read back.
     */
    private Object vipCardInfo;
    private String orderId;
    private String openId;
    /**
     * type and status are raw ints; this class defines no constants or checks for their values.
     */
    private int type;
    private int status;
    /**
     * fromOrderId and toOrderId are plain strings; this class does not look up or link the orders
     * they name.
     */
    private String toOrderId;
    private String fromOrderId;
    /**
     * Like the other int price fields, parceled with writeInt; this class does not fix a unit.
     */
    private int inheritPrice;
    private int originalStatus;
    /**
     * expiredTime is kept as a string separate from expiredFlag, and neither is derived from the
     * other.
     */
    private String expiredTime;
    private boolean expiredFlag;
    private int channelId;
    private int cityId;
    private String channelName;
    /**
     * totalPrice, realPaymentPrice, refundPrice, movieRealPrice, snackRealPrice and cinemaFavor
     * are independent ints. For example, a total of 5000 with a real payment of 4500 is stored as
     * given, and nothing checks that the parts add up.
     */
    private int totalPrice;
    private int realPaymentPrice;
    private int refundPrice;
    private String createTime;
    private String memberOrderFlag;
    private int movieRealPrice;
    private int snackRealPrice;
    private int cinemaFavor;
    /**
     * Not written to the Parcel even though MemberCardInfoBean is itself Parcelable, so it is null
     * after a round trip unless set again.
     */
    private MemberCardInfoBean memberCardInfo;
    /**
     * The getter returns this same list object, so changes made through it change the order's
     * state; it is also left out of the Parcel.
     */
    private List<Object> payInfo;

    /**
     * Reads in the exact order writeToParcel writes: string, string, int, int, string, string,
     * int, int, string, byte, int, int, string, three ints, two strings, three ints. Inserting or
     * swapping one read misaligns every value after it. Fields not read here keep Java defaults,
     * so the Object, bean and list fields are null.
     */
    protected VipOrderInfo(Parcel parcel) {
        this.orderId = parcel.readString();
        this.openId = parcel.readString();
        this.type = parcel.readInt();
        this.status = parcel.readInt();
        this.toOrderId = parcel.readString();
        this.fromOrderId = parcel.readString();
        this.inheritPrice = parcel.readInt();
        this.originalStatus = parcel.readInt();
        this.expiredTime = parcel.readString();
        // The flag travels as one byte, 1 for true and 0 for false; on reading, any non-zero byte
        // counts as true.
        this.expiredFlag = (parcel.readByte() != 0);
        this.channelId = parcel.readInt();
        this.cityId = parcel.readInt();
        this.channelName = parcel.readString();
        this.totalPrice = parcel.readInt();
        this.realPaymentPrice = parcel.readInt();
        this.refundPrice = parcel.readInt();
        this.createTime = parcel.readString();
        this.memberOrderFlag = parcel.readString();
        this.movieRealPrice = parcel.readInt();
        this.snackRealPrice = parcel.readInt();
        this.cinemaFavor = parcel.readInt();
    }

    /**
     * Zero means the Parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public Object getBisId() {
        return this.bisId;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public Object getCinemaAddr() {
        return this.cinemaAddr;
    }

    public int getCinemaFavor() {
        return this.cinemaFavor;
    }

    public Object getCinemaId() {
        return this.cinemaId;
    }

    public Object getCinemaName() {
        return this.cinemaName;
    }

    public Object getCinemaPhone() {
        return this.cinemaPhone;
    }

    public int getCityId() {
        return this.cityId;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public Object getEncryOpenId() {
        return this.encryOpenId;
    }

    public Object getExchangeAddr() {
        return this.exchangeAddr;
    }

    public String getExpiredTime() {
        return this.expiredTime;
    }

    public String getFromOrderId() {
        return this.fromOrderId;
    }

    public int getInheritPrice() {
        return this.inheritPrice;
    }

    public Object getLatitude() {
        return this.latitude;
    }

    public Object getLongitude() {
        return this.longitude;
    }

    public Object getMachineDesc() {
        return this.machineDesc;
    }

    public Object getMachineImgUrl() {
        return this.machineImgUrl;
    }

    /**
     * Returns null for an order rebuilt from a Parcel, since this field is not parceled.
     */
    public MemberCardInfoBean getMemberCardInfo() {
        return this.memberCardInfo;
    }

    public String getMemberOrderFlag() {
        return this.memberOrderFlag;
    }

    public Object getMemberPrice() {
        return this.memberPrice;
    }

    public Object getMovieInfo() {
        return this.movieInfo;
    }

    public int getMovieRealPrice() {
        return this.movieRealPrice;
    }

    public Object getOldRealPrice() {
        return this.oldRealPrice;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public int getOriginalStatus() {
        return this.originalStatus;
    }

    public List<Object> getPayInfo() {
        return this.payInfo;
    }

    public int getRealPaymentPrice() {
        return this.realPaymentPrice;
    }

    public Object getRefundFlow() {
        return this.refundFlow;
    }

    public Object getRefundPayInfo() {
        return this.refundPayInfo;
    }

    public int getRefundPrice() {
        return this.refundPrice;
    }

    public Object getSnackInfo() {
        return this.snackInfo;
    }

    public int getSnackRealPrice() {
        return this.snackRealPrice;
    }

    public int getStatus() {
        return this.status;
    }

    public String getToOrderId() {
        return this.toOrderId;
    }

    public int getTotalPrice() {
        return this.totalPrice;
    }

    public int getType() {
        return this.type;
    }

    public Object getValidTime() {
        return this.validTime;
    }

    /**
     * Returns whatever was set, with no cast; callers must check its runtime type.
     */
    public Object getVipCardInfo() {
        return this.vipCardInfo;
    }

    public boolean isExpiredFlag() {
        return this.expiredFlag;
    }

    public void setBisId(Object bisId) {
        this.bisId = bisId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCinemaAddr(Object cinemaAddr) {
        this.cinemaAddr = cinemaAddr;
    }

    public void setCinemaFavor(int cinemaFavor) {
        this.cinemaFavor = cinemaFavor;
    }

    public void setCinemaId(Object cinemaId) {
        this.cinemaId = cinemaId;
    }

    public void setCinemaName(Object cinemaName) {
        this.cinemaName = cinemaName;
    }

    public void setCinemaPhone(Object cinemaPhone) {
        this.cinemaPhone = cinemaPhone;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEncryOpenId(Object encryOpenId) {
        this.encryOpenId = encryOpenId;
    }

    public void setExchangeAddr(Object exchangeAddr) {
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

    public void setLatitude(Object latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Object longitude) {
        this.longitude = longitude;
    }

    public void setMachineDesc(Object machineDesc) {
        this.machineDesc = machineDesc;
    }

    public void setMachineImgUrl(Object machineImgUrl) {
        this.machineImgUrl = machineImgUrl;
    }

    public void setMemberCardInfo(MemberCardInfoBean memberCardInfo) {
        this.memberCardInfo = memberCardInfo;
    }

    public void setMemberOrderFlag(String memberOrderFlag) {
        this.memberOrderFlag = memberOrderFlag;
    }

    public void setMemberPrice(Object memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setMovieInfo(Object movieInfo) {
        this.movieInfo = movieInfo;
    }

    public void setMovieRealPrice(int movieRealPrice) {
        this.movieRealPrice = movieRealPrice;
    }

    public void setOldRealPrice(Object oldRealPrice) {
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

    public void setRefundFlow(Object refundFlow) {
        this.refundFlow = refundFlow;
    }

    public void setRefundPayInfo(Object refundPayInfo) {
        this.refundPayInfo = refundPayInfo;
    }

    public void setRefundPrice(int refundPrice) {
        this.refundPrice = refundPrice;
    }

    public void setSnackInfo(Object snackInfo) {
        this.snackInfo = snackInfo;
    }

    public void setSnackRealPrice(int snackRealPrice) {
        this.snackRealPrice = snackRealPrice;
    }

    public void setStatus(int status) {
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

    public void setValidTime(Object validTime) {
        this.validTime = validTime;
    }

    public void setVipCardInfo(Object vipCardInfo) {
        this.vipCardInfo = vipCardInfo;
    }

    /**
     * Appends every field, including the non-parceled ones; unset object fields print as null.
     * memberCardInfo prints the default Object form, class name and hash, because
     * MemberCardInfoBean does not override toString, and payInfo prints through the list's own
     * toString.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VipOrderInfo{");
        builder.append("orderId='").append(this.orderId).append('\'');
        builder.append(", openId='").append(this.openId).append('\'');
        builder.append(", type=").append(this.type);
        builder.append(", status=").append(this.status);
        builder.append(", cinemaId=").append(this.cinemaId);
        builder.append(", cinemaName=").append(this.cinemaName);
        builder.append(", toOrderId='").append(this.toOrderId).append('\'');
        builder.append(", fromOrderId='").append(this.fromOrderId).append('\'');
        builder.append(", inheritPrice=").append(this.inheritPrice);
        builder.append(", originalStatus=").append(this.originalStatus);
        builder.append(", expiredTime='").append(this.expiredTime).append('\'');
        builder.append(", expiredFlag=").append(this.expiredFlag);
        builder.append(", movieInfo=").append(this.movieInfo);
        builder.append(", validTime=").append(this.validTime);
        builder.append(", encryOpenId=").append(this.encryOpenId);
        builder.append(", channelId=").append(this.channelId);
        builder.append(", cityId=").append(this.cityId);
        builder.append(", channelName='").append(this.channelName).append('\'');
        builder.append(", cinemaAddr=").append(this.cinemaAddr);
        builder.append(", cinemaPhone=").append(this.cinemaPhone);
        builder.append(", machineDesc=").append(this.machineDesc);
        builder.append(", machineImgUrl=").append(this.machineImgUrl);
        builder.append(", exchangeAddr=").append(this.exchangeAddr);
        builder.append(", longitude=").append(this.longitude);
        builder.append(", latitude=").append(this.latitude);
        builder.append(", totalPrice=").append(this.totalPrice);
        builder.append(", realPaymentPrice=").append(this.realPaymentPrice);
        builder.append(", oldRealPrice=").append(this.oldRealPrice);
        builder.append(", refundPrice=").append(this.refundPrice);
        builder.append(", createTime='").append(this.createTime).append('\'');
        builder.append(", memberOrderFlag='").append(this.memberOrderFlag).append('\'');
        builder.append(", memberPrice=").append(this.memberPrice);
        builder.append(", movieRealPrice=").append(this.movieRealPrice);
        builder.append(", snackRealPrice=").append(this.snackRealPrice);
        builder.append(", bisId=").append(this.bisId);
        builder.append(", refundPayInfo=").append(this.refundPayInfo);
        builder.append(", refundFlow=").append(this.refundFlow);
        builder.append(", snackInfo=").append(this.snackInfo);
        builder.append(", memberCardInfo=").append(this.memberCardInfo);
        builder.append(", vipCardInfo=").append(this.vipCardInfo);
        builder.append(", cinemaFavor=").append(this.cinemaFavor);
        builder.append(", payInfo=").append(this.payInfo);
        builder.append('}');
        return builder.toString();
    }

    /**
     * Must mirror the Parcel constructor field for field; a new parceled field needs its write and
     * its read at the same position. flags is not used.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.orderId);
        parcel.writeString(this.openId);
        parcel.writeInt(this.type);
        parcel.writeInt(this.status);
        parcel.writeString(this.toOrderId);
        parcel.writeString(this.fromOrderId);
        parcel.writeInt(this.inheritPrice);
        parcel.writeInt(this.originalStatus);
        parcel.writeString(this.expiredTime);
        parcel.writeByte((byte) (this.expiredFlag ? 1 : 0));
        parcel.writeInt(this.channelId);
        parcel.writeInt(this.cityId);
        parcel.writeString(this.channelName);
        parcel.writeInt(this.totalPrice);
        parcel.writeInt(this.realPaymentPrice);
        parcel.writeInt(this.refundPrice);
        parcel.writeString(this.createTime);
        parcel.writeString(this.memberOrderFlag);
        parcel.writeInt(this.movieRealPrice);
        parcel.writeInt(this.snackRealPrice);
        parcel.writeInt(this.cinemaFavor);
    }

    /**
     * A Parcelable holding just a name. Its only constructor takes a Parcel and is protected, so
     * in this code instances come from CREATOR or a subclass.
     */
    public static class MemberCardInfoBean implements Parcelable, UnProguardable {
        public static final Creator<MemberCardInfoBean> CREATOR = new Creator<MemberCardInfoBean>() {
            @Override
            public MemberCardInfoBean createFromParcel(Parcel parcel) {
                return new MemberCardInfoBean(parcel);
            }

            @Override
            public MemberCardInfoBean[] newArray(int size) {
                return new MemberCardInfoBean[size];
            }
        };
        private String name;

        protected MemberCardInfoBean(Parcel parcel) {
            this.name = parcel.readString();
        }

        public int describeContents() {
            return 0;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Writes the single string that the protected constructor reads back; a null name is
         * written and read back as null.
         */
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.name);
        }
    }
}
