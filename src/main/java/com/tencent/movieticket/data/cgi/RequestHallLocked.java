/*
 * Builds the QRY_SEAT_LOCK query for a partId and mpId, choosing between two parameter sets
 * depending on whether a date is present. hasDate applies the same test for callers. No login
 * pairs are sent.
 */
package com.tencent.movieticket.data.cgi;

import android.text.TextUtils;

import java.net.URLEncoder;

public class RequestHallLocked {
    public String cinemaId = null;
    public String date = null;
    public String mpId = null;
    public String partId = null;

    public RequestHallLocked(String mpId, String partId, String cinemaId, String date) {
        this.mpId = mpId;
        this.partId = partId;
        this.date = date;
        this.cinemaId = cinemaId;
    }

    public boolean hasDate() {
        return !TextUtils.isEmpty(this.date);
    }

    public String buildLockQuery() {
        String query = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(URLEncoder.encode("sCmd")).append("=").append(URLEncoder.encode("QRY_SEAT_LOCK")).append("&").append(URLEncoder.encode("iPartId")).append("=").append(URLEncoder.encode(this.partId));
            // With a date, the query sends iCinemaId, sMpId and iDate; without one, it sends only
            // iMpId, so cinemaId is not read. For example, partId "5", mpId "9" and no date give
            // "sCmd=QRY_SEAT_LOCK&iPartId=5&iMpId=9".
            if (!TextUtils.isEmpty(this.date)) {
                sb.append("&").append(URLEncoder.encode("iCinemaId")).append("=").append(URLEncoder.encode(this.cinemaId)).append("&").append(URLEncoder.encode("sMpId")).append("=").append(URLEncoder.encode(this.mpId)).append("&").append(URLEncoder.encode("iDate")).append("=").append(URLEncoder.encode(this.date));
            } else {
                sb.append("&").append(URLEncoder.encode("iMpId")).append("=").append(URLEncoder.encode(this.mpId));
            }
            query = sb.toString();
        } catch (Exception e) {
        }
        return query;
    }
}
