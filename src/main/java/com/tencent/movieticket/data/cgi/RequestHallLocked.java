package com.tencent.movieticket.data.cgi;

import android.text.TextUtils;

import java.net.URLEncoder;

public class RequestHallLocked {
    public String cinemaId = null;
    public String date = null;
    public String mpId = null;
    public String partId = null;

    public RequestHallLocked(String mpId2, String partId2, String cinemaId2, String date2) {
        this.mpId = mpId2;
        this.partId = partId2;
        this.date = date2;
        this.cinemaId = cinemaId2;
    }

    public boolean hasDate() {
        return !TextUtils.isEmpty(this.date);
    }

    public String buildLockQuery() {
        String str = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(URLEncoder.encode("sCmd")).append("=").append(URLEncoder.encode("QRY_SEAT_LOCK")).append("&").append(URLEncoder.encode("iPartId")).append("=").append(URLEncoder.encode(this.partId));
            if (!TextUtils.isEmpty(this.date)) {
                sb.append("&").append(URLEncoder.encode("iCinemaId")).append("=").append(URLEncoder.encode(this.cinemaId)).append("&").append(URLEncoder.encode("sMpId")).append("=").append(URLEncoder.encode(this.mpId)).append("&").append(URLEncoder.encode("iDate")).append("=").append(URLEncoder.encode(this.date));
            } else {
                sb.append("&").append(URLEncoder.encode("iMpId")).append("=").append(URLEncoder.encode(this.mpId));
            }
            str = sb.toString();
        } catch (Exception e) {
        }
        return str;
    }
}
