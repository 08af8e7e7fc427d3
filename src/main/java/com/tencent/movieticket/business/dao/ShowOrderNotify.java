/*
 * Holds a display copy of a ticket notification with the same kind of fields as OrderNotify, but
 * movieLong is a Long and a showTime takes the place of OrderNotify's orderId. encrypt() and
 * decrypt() rewrite seven string fields in place through convertFields, using a key taken once
 * from the device id. encryptStr applies that key to a single value. Otherwise it is a plain
 * holder with getters and setters, and no field is validated.
 */
package com.tencent.movieticket.business.dao;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.pribero.sdklite.share.utils.SimpleCrypto;

public class ShowOrderNotify {
    /**
     * Computed once when the class initialises, through the same DeviceIdTools.getUuid call that
     * OrderNotify uses for its key, and shared by every instance and by encryptStr.
     */
    private static final String deviceId = DeviceIdTools.getUuid(AppCore.getAppContext());
    private String cdKey;
    private String userId;
    private String movieName;
    private String cinemaName;
    private Long expiredTime;
    private String qrCodeUrl;
    private String status;
    private String phone;

    private Long movieLong;
    private String movieId;
    private String shareUrl;
    private String posterUrl;
    private String imageUrl;
    private String seats;
    private String hallName;
    private Long showTime;

    public ShowOrderNotify() {

    }

    public ShowOrderNotify(String cdKey) {
        super();
        this.cdKey = cdKey;
    }

    /**
     * The parameters run movieLong then phone, unlike the field declarations where phone comes
     * first, so positional callers must pass movieLong eighth and phone ninth.
     */
    public ShowOrderNotify(String cdKey, String userId, String movieName, String cinemaName,
            Long expiredTime, String qrCodeUrl, String status, Long movieLong, String phone,
            String movieId, String shareUrl, String posterUrl, String imageUrl, String seats,
            String hallName, Long showTime) {
        super();
        this.cdKey = cdKey;
        this.userId = userId;
        this.movieName = movieName;
        this.cinemaName = cinemaName;
        this.expiredTime = expiredTime;
        this.qrCodeUrl = qrCodeUrl;
        this.status = status;
        this.movieLong = movieLong;
        this.phone = phone;
        this.movieId = movieId;
        this.shareUrl = shareUrl;
        this.posterUrl = posterUrl;
        this.imageUrl = imageUrl;
        this.seats = seats;
        this.hallName = hallName;
        this.showTime = showTime;
    }

    /**
     * Converts seven fields in place. cdKey and hallName are passed as they are, while a null
     * seats, phone, qrCodeUrl, status or movieId is first replaced by an empty string. If one call
     * throws, all seven fields keep their old values, and nothing reaches the caller.
     */
    private void convertFields(boolean isEncrypt) {
        // userId, movieName, cinemaName, shareUrl, posterUrl, imageUrl and the Long fields stay as
        // they are. So, unlike OrderNotify, userId is left plain here, while hallName, seats,
        // status and movieId are converted.
        try {
            String newCdKey = isEncrypt ? SimpleCrypto.encrypt(deviceId, this.cdKey) : SimpleCrypto.decrypt(deviceId, this.cdKey);
            String newHallName = isEncrypt ? SimpleCrypto.encrypt(deviceId, this.hallName) : SimpleCrypto.decrypt(deviceId, this.hallName);
            // Replacing null with an empty string means a null field is stored as the result of
            // converting an empty string rather than staying null.
            String newSeats = isEncrypt ? SimpleCrypto.encrypt(deviceId, (this.seats == null ? "" : this.seats)) : SimpleCrypto.decrypt(deviceId, (this.seats == null ? "" : this.seats));
            String newPhone = isEncrypt ? SimpleCrypto.encrypt(deviceId, (this.phone == null ? "" : this.phone)) : SimpleCrypto.decrypt(deviceId, (this.phone == null ? "" : this.phone));
            String newQrCodeUrl = isEncrypt ? SimpleCrypto.encrypt(deviceId, (this.qrCodeUrl == null ? "" : this.qrCodeUrl)) : SimpleCrypto.decrypt(deviceId, (this.qrCodeUrl == null ? "" : this.qrCodeUrl));
            String newStatus = isEncrypt ? SimpleCrypto.encrypt(deviceId, (this.status == null ? "" : this.status)) : SimpleCrypto.decrypt(deviceId, (this.status == null ? "" : this.status));
            String newMovieId = isEncrypt ? SimpleCrypto.encrypt(deviceId, (this.movieId == null ? "" : this.movieId)) : SimpleCrypto.decrypt(deviceId, (this.movieId == null ? "" : this.movieId));
            this.cdKey = newCdKey;
            this.hallName = newHallName;
            this.seats = newSeats;
            this.phone = newPhone;
            this.qrCodeUrl = newQrCodeUrl;
            this.status = newStatus;
            this.movieId = newMovieId;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Encrypts one value with this class's device key. If SimpleCrypto throws, the input is
     * returned unchanged, so a failed encryption of a cd key, for example, hands back the plain cd
     * key.
     */
    public static String encryptStr(String encryptStr) {
        String str = encryptStr;
        try {
            str = SimpleCrypto.encrypt(deviceId, encryptStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String getCdKey() {
        return cdKey;
    }

    public void setExpiredTime(Long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * movieLong is a Long here, whereas OrderNotify's movieLong is an Integer.
     */
    public void setMovieLong(Long movieLong) {
        this.movieLong = movieLong;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setShowTime(Long showTime) {
        this.showTime = showTime;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCdKey(String cdKey) {
        this.cdKey = cdKey;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public Long getExpiredTime() {
        return expiredTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public Long getMovieLong() {
        return movieLong;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSeats() {
        return seats;
    }

    public String getHallName() {
        return hallName;
    }

    public Long getShowTime() {
        return showTime;
    }

    /**
     * No flag tracks the current state, so encrypt() and decrypt() must alternate; a second
     * encrypt() in a row would encrypt the ciphertext again.
     */
    public void encrypt() {
        convertFields(true);
    }

    /**
     * Restores plain values only when the seven fields currently hold ciphertext made with the
     * same device key.
     */
    public void decrypt() {
        convertFields(false);
    }

}
