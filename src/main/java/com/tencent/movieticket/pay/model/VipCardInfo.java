/*
 * Holds one membership-card offer, built in bulk from a JSON array by create() or rebuilt from an
 * Android Parcel through CREATOR. Gson fills the private fields by name, so the field names are
 * the JSON keys it reads. writeToParcel and the Parcel constructor move the same nine values in
 * the same order. isOpen() is the only derived value, and it depends on oldCardNo alone.
 */
package com.tencent.movieticket.pay.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.ArrayList;
import java.util.List;

public class VipCardInfo implements Parcelable, UnProguardable {

    /**
     * The platform calls this to rebuild instances from a Parcel through the protected
     * constructor; newArray only allocates an array whose slots are all null.
     */
    public static final Creator<VipCardInfo> CREATOR = new Creator<VipCardInfo>() {
        @Override
        public VipCardInfo createFromParcel(Parcel parcel) {
            return new VipCardInfo(parcel);
        }

        @Override
        public VipCardInfo[] newArray(int size) {
            return new VipCardInfo[size];
        }
    };

    private String imageUrl;

    private String title;

    private int price;

    private String typeId;

    private String subTypeId;

    private String validPeriod;

    private String buyCinemaNo;

    private String buySource;

    private String oldCardNo;

    /**
     * Reads in exactly the order writeToParcel writes: string, string, int, then six strings. A
     * mismatch would shift every later value into the wrong field, so both methods must change
     * together.
     */
    protected VipCardInfo(Parcel parcel) {
        this.imageUrl = parcel.readString();
        this.title = parcel.readString();
        this.price = parcel.readInt();
        this.typeId = parcel.readString();
        this.subTypeId = parcel.readString();
        this.validPeriod = parcel.readString();
        this.buyCinemaNo = parcel.readString();
        this.buySource = parcel.readString();
        this.oldCardNo = parcel.readString();
    }

    /**
     * Parses a JSON array into a list; the anonymous TypeToken subclass keeps the element type
     * that erasure would otherwise lose, so each element becomes a VipCardInfo rather than a map.
     * A null input gives null, and malformed JSON makes Gson throw. With no no-argument
     * constructor, Gson allocates each object without running the Parcel constructor.
     */
    public static List<VipCardInfo> create(String json) {
        return (List<VipCardInfo>) new Gson().fromJson(json, new TypeToken<ArrayList<VipCardInfo>>() {
        }.getType());
    }

    public int describeContents() {
        return 0;
    }

    public String getBuyCinemaNo() {
        return this.buyCinemaNo;
    }

    public String getBuySource() {
        return this.buySource;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getOldCardNo() {
        return this.oldCardNo;
    }

    public int getPrice() {
        return this.price;
    }

    public String getSubTypeId() {
        return this.subTypeId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTypeId() {
        return this.typeId;
    }

    public String getValidPeriod() {
        return this.validPeriod;
    }

    /**
     * True when oldCardNo is null or empty, so a card with no previous card number counts as open;
     * for example "" gives true and "8801" gives false.
     */
    public boolean isOpen() {
        return TextUtils.isEmpty(oldCardNo);
    }

    public void setBuyCinemaNo(String buyCinemaNo) {
        this.buyCinemaNo = buyCinemaNo;
    }

    public void setBuySource(String buySource) {
        this.buySource = buySource;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOldCardNo(String oldCardNo) {
        this.oldCardNo = oldCardNo;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSubTypeId(String subTypeId) {
        this.subTypeId = subTypeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setValidPeriod(String validPeriod) {
        this.validPeriod = validPeriod;
    }

    /**
     * Lists eight of the nine fields; oldCardNo is left out of the output.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VipCardInfo{");
        builder.append("imageUrl='").append(this.imageUrl).append('\'');
        builder.append(", title='").append(this.title).append('\'');
        builder.append(", price=").append(this.price);
        builder.append(", typeId='").append(this.typeId).append('\'');
        builder.append(", subTypeId='").append(this.subTypeId).append('\'');
        builder.append(", validPeriod='").append(this.validPeriod).append('\'');
        builder.append(", buyCinemaNo='").append(this.buyCinemaNo).append('\'');
        builder.append(", buySource='").append(this.buySource).append('\'');
        builder.append('}');
        return builder.toString();
    }

    /**
     * Must stay in step with the Parcel constructor, so a new field has to be added at the same
     * position in both; flags is not used.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.title);
        parcel.writeInt(this.price);
        parcel.writeString(this.typeId);
        parcel.writeString(this.subTypeId);
        parcel.writeString(this.validPeriod);
        parcel.writeString(this.buyCinemaNo);
        parcel.writeString(this.buySource);
        parcel.writeString(this.oldCardNo);
    }
}
