/*
 * Holds one ticket notification: a cinema order's cd key, film, cinema, hall, seats, showing time
 * and QR address. OrderNotifyDao stores it in ORDER_NOTIFY with cdKey as the primary key. The
 * first constructor fills it from a MyOrderDetail and one of its SeatInfoBean entries, and the
 * all-fields constructor is what the DAO uses when reading a row. encrypt() and decrypt() rewrite
 * four fields in place with a key taken once from the device id. A row written after encrypt()
 * therefore holds ciphertext in those columns, and an entity read back holds the same until
 * decrypt() is called.
 */
package com.tencent.movieticket.business.dao;

import android.text.TextUtils;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdklite.share.utils.SimpleCrypto;

public class OrderNotify implements UnProguardable {

    /**
     * 用于cd_key等字段加密
     */
    private final static String mDeviceId;

    static {
        // Runs once, when the class is initialised, so all instances and encryptStr share this one
        // key for the life of the process.
        mDeviceId = DeviceIdTools.getUuid(AppCore.getAppContext());
    }

    private String cdKey;
    private String userId;
    private String movieName;
    private String cinemaName;
    private Long expiredTime;
    private String QRCodeUrl;
    private String status;
    private String phone;

    private Integer movieLong;
    private String movieId;
    private String shareUrl;
    private String posterUrl;
    private String imageUrl;
    private String seats;
    private String hallName;
    private String orderId;

    /**
     * Uses the seat's code when it is non-empty, otherwise originalCode, and runs splitCode on it
     * before getCdKey is read. When both are empty, splitCode is not called and getCdKey is read
     * as the bean already holds it. userId, status and phone are left null here.
     */
    public OrderNotify(MyOrderDetail order, MyOrderDetail.SeatInfoBean seatInfo) {
        if (!TextUtils.isEmpty(seatInfo.code)) {
            seatInfo.splitCode(seatInfo.code);
        } else if (!TextUtils.isEmpty(seatInfo.originalCode)) {
            seatInfo.splitCode(seatInfo.originalCode);
        }
        setCdKey(seatInfo.getCdKey());

        setMovieName(order.movieInfo.name);
        setCinemaName(order.cinemaName);
        // The long literal makes the product a long, so a getShowTime() value of 1,700,000,000
        // becomes 1,700,000,000,000 without int overflow; expiredTime is the showing time scaled
        // by 1000.
        setExpiredTime(order.getShowTime() * 1000l);
        setMovieLong(order.movieInfo.longs);
        setMovieId(order.movieInfo.id);
        // shareUrl is set to an empty string rather than left null, and posterUrl and imageUrl
        // both take the order's poster_url.
        setShareUrl("");
        setPosterUrl(order.poster_url);
        setImageUrl(order.poster_url);
        setSeats(seatInfo.seatLable);
        setHallName(order.movieInfo.hallName);
        // With an empty or null qrCode, QRCodeUrl stays null; otherwise the code is appended as
        // the d query parameter of a fixed address.
        if (!TextUtils.isEmpty(seatInfo.qrCode)) {
            setQRCodeUrl("http://qr.tickets.example/cgi-bin/code/qr.fcg?d="+seatInfo.qrCode);
        }
        setOrderId(order.orderId);
    }

    public OrderNotify() {

    }

    /**
     * Sets only the key, leaving every other field null.
     */
    public OrderNotify(String cdKey) {
        super();
        this.cdKey = cdKey;
    }

    /**
     * Assigns each argument to the field of the same name; the parameter order is the ORDER_NOTIFY
     * column order, which OrderNotifyDao.readEntity relies on when it builds an entity from a
     * cursor row.
     */
    public OrderNotify(String cdKey, String userId, String movieName, String cinemaName, Long expiredTime, String QRCodeUrl, String status, String phone, Integer movieLong, String movieId, String shareUrl, String posterUrl, String imageUrl, String seats, String hallName, String orderId) {
        super();
        this.cdKey = cdKey;
        this.userId = userId;
        this.movieName = movieName;
        this.cinemaName = cinemaName;
        this.expiredTime = expiredTime;
        this.QRCodeUrl = QRCodeUrl;
        this.status = status;
        this.phone = phone;

        this.movieLong = movieLong;
        this.movieId = movieId;
        this.shareUrl = shareUrl;
        this.posterUrl = posterUrl;
        this.imageUrl = imageUrl;
        this.seats = seats;
        this.hallName = hallName;
        this.orderId = orderId;
    }

    /**
     * Converts only userId, QRCodeUrl, cdKey and phone, in place. A null QRCodeUrl or phone is
     * treated as an empty string, while userId and cdKey are passed as they are. If one call
     * throws, all four fields keep their old values, and the caller is
     * not told. Because cdKey is the primary key, an encrypted record is stored under the
     * ciphertext, not the plain code.
     */
    private void convertOrderNotify(boolean isEncrypt) {
        try {
            String newUserId = isEncrypt ? SimpleCrypto.encrypt(mDeviceId, this.userId) : SimpleCrypto.decrypt(mDeviceId, this.userId);
            String newQRCodeUrl = isEncrypt ? SimpleCrypto.encrypt(mDeviceId, (QRCodeUrl == null ? "" : QRCodeUrl)) : SimpleCrypto.decrypt(mDeviceId, (this.QRCodeUrl == null ? "" : QRCodeUrl));
            String newCdKey = isEncrypt ? SimpleCrypto.encrypt(mDeviceId, this.cdKey) : SimpleCrypto.decrypt(mDeviceId, this.cdKey);
            String newPhone = isEncrypt ? SimpleCrypto.encrypt(mDeviceId, (this.phone == null ? "" : this.phone)) : SimpleCrypto.decrypt(mDeviceId, (this.phone == null ? "" : this.phone));
            this.userId = newUserId;
            this.QRCodeUrl = newQRCodeUrl;
            this.cdKey = newCdKey;
            this.phone = newPhone;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Encrypts a single value with the same device key that encrypt() uses. If SimpleCrypto
     * throws, the input is returned unchanged, so a caller cannot tell failure from success by the
     * result alone.
     */
    public static String encryptStr(String encryptStr) {
        String st = encryptStr;
        try {

            st = SimpleCrypto.encrypt(mDeviceId, encryptStr);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return st;
    }

    /**
     * Nothing records whether the fields are currently encrypted, so encrypt() and decrypt() must
     * alternate; calling encrypt() twice in a row would encrypt the ciphertext a second time.
     */
    public void decrypt() {
        convertOrderNotify(false);
    }

    /**
     * Call this before insert when the sensitive columns should hold ciphertext; afterwards
     * getCdKey() returns the ciphertext, which is then also the row's key.
     */
    public void encrypt() {
        convertOrderNotify(true);
    }

    public String getCdKey() {
        return cdKey;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public Long getExpiredTime() {
        return expiredTime;
    }

    public String getHallName() {
        return hallName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMovieId() {
        return movieId;
    }

    public Integer getMovieLong() {
        return movieLong;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getQRCodeUrl() {
        return QRCodeUrl;
    }

    public String getSeats() {
        return seats;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public void setCdKey(String cdKey) {
        this.cdKey = cdKey;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public void setExpiredTime(Long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public void setMovieLong(Integer movieLong) {
        this.movieLong = movieLong;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setQRCodeUrl(String QRCodeUrl) {
        this.QRCodeUrl = QRCodeUrl;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
