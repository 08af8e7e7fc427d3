/*
 * Collects the fields of a cash coupon query and writes them as one query string after the login
 * pairs. Each set* method fixes the command (matchquery or handquery) and the iType value (1, 2 or
 * 3), and fills only the fields that mode uses. Fields a call does not touch keep whatever an
 * earlier call or the caller left in the public fields. buildQuery then writes every field,
 * sending unset ones as empty values, maps payChannel to an iPayCh code, and adds the coupon key
 * only for handquery.
 */
package com.tencent.movieticket.data.cgi;

import android.text.TextUtils;

import java.net.URLEncoder;

public class RequestCashPayQuery extends BaseRequest {
    public String cashCouponCdKey = null;
    public String cinemaId = null;
    public String command = null;
    public String grouponId = null;
    public String mpId = null;
    public String movieId = null;
    public String orderId = null;
    public int payChannel = 0;
    public String supplierId = null;
    public String ticketId = null;
    public String type = null;

    public RequestCashPayQuery(String uin, String lskey) {
        super(uin, lskey);
    }

    /**
     * Sets the type "2" mode keyed by ticketId; movieId, mpId and orderId stay unchanged.
     */
    public void setMatchQuery(int payChannel2, String cinemaId2, String supplierId2, String ticketId2) {
        this.command = "matchquery";
        this.type = "2";
        this.payChannel = payChannel2;
        this.cinemaId = cinemaId2;
        this.supplierId = supplierId2;
        this.ticketId = ticketId2;
    }

    /**
     * Sets the type "1" mode keyed by movieId, mpId and orderId; ticketId stays unchanged.
     */
    public void setMatchQueryFull(int payChannel2, String cinemaId2, String movieId2, String supplierId2, String mpId2, String orderId2) {
        this.command = "matchquery";
        this.type = "1";
        this.payChannel = payChannel2;
        this.cinemaId = cinemaId2;
        this.movieId = movieId2;
        this.supplierId = supplierId2;
        this.mpId = mpId2;
        this.orderId = orderId2;
    }

    /**
     * Like setMatchQuery, but as handquery, so buildQuery also sends cashCouponCdKey.
     */
    public void setHandQuery(String cashCouponCdKey2, int payChannel2, String cinemaId2, String supplierId2, String ticketId2) {
        this.command = "handquery";
        this.type = "2";
        this.payChannel = payChannel2;
        this.cashCouponCdKey = cashCouponCdKey2;
        this.cinemaId = cinemaId2;
        this.supplierId = supplierId2;
        this.ticketId = ticketId2;
    }

    public void setHandQueryFull(String cashCouponCdKey2, int payChannel2, String cinemaId2, String movieId2, String supplierId2, String mpId2, String orderId2) {
        this.command = "handquery";
        this.type = "1";
        this.payChannel = payChannel2;
        this.cashCouponCdKey = cashCouponCdKey2;
        this.cinemaId = cinemaId2;
        this.movieId = movieId2;
        this.supplierId = supplierId2;
        this.mpId = mpId2;
        this.orderId = orderId2;
    }

    /**
     * Unlike a direct URLEncoder.encode call, null or empty input yields "" instead of throwing,
     * so an optional field is sent as "name=" with no value.
     */
    public String encodeParam(String param) {
        return !TextUtils.isEmpty(param) ? URLEncoder.encode(param) : "";
    }

    /**
     * Sets the type 3 mode keyed by grouponId. String.valueOf(3) gives the same "3" that the other
     * setters write literally.
     */
    public void setMatchGrouponQuery(int payChannel2, String cinemaId2, String supplierId2, String grouponId2) {
        this.command = "matchquery";
        this.type = String.valueOf(3);
        this.payChannel = payChannel2;
        this.cinemaId = cinemaId2;
        this.supplierId = supplierId2;
        this.grouponId = grouponId2;
    }

    public void setHandGrouponQuery(String cashCouponCdKey2, int payChannel2, String cinemaId2, String supplierId2, String grouponId2) {
        this.command = "handquery";
        this.type = String.valueOf(3);
        this.payChannel = payChannel2;
        this.cashCouponCdKey = cashCouponCdKey2;
        this.cinemaId = cinemaId2;
        this.supplierId = supplierId2;
        this.grouponId = grouponId2;
    }

    /**
     * command and type must be set by one of the set* methods first. While they are null,
     * URLEncoder.encode throws and the method returns "".
     */
    public String buildQuery() {
        String str = "";
        try {
            StringBuilder sb = buildLoginParams();
            // Optional fields go through encodeParam, so every name appears in the query even when
            // its value is empty. iPlatform is fixed at 4.
            sb.append("&").append(URLEncoder.encode("sCmd")).append("=").append(URLEncoder.encode(this.command)).append("&").append(URLEncoder.encode("iType")).append("=").append(URLEncoder.encode(this.type)).append("&").append(URLEncoder.encode("iPlatform")).append("=").append(URLEncoder.encode("4")).append("&").append(URLEncoder.encode("sCinemaId")).append("=").append(encodeParam(this.cinemaId)).append("&").append(URLEncoder.encode("sMovieId")).append("=").append(encodeParam(this.movieId)).append("&").append(URLEncoder.encode("sSupplierId")).append("=").append(encodeParam(this.supplierId)).append("&").append(URLEncoder.encode("iOrderId")).append("=").append(encodeParam(this.orderId)).append("&").append(URLEncoder.encode("sTicketId")).append("=").append(encodeParam(this.ticketId)).append("&").append(URLEncoder.encode("sGrouponId")).append("=").append(encodeParam(this.grouponId)).append("&").append(URLEncoder.encode("sMpId")).append("=").append(encodeParam(this.mpId));
            // Channel 0 sends iPayCh=1, channel 1 sends 3, and channel 2 sends 2; any other
            // channel leaves iPayCh out.
            if (this.payChannel == 0) {
                sb.append("&").append(URLEncoder.encode("iPayCh")).append("=").append(URLEncoder.encode("1"));
            } else if (1 == this.payChannel) {
                sb.append("&").append(URLEncoder.encode("iPayCh")).append("=").append(URLEncoder.encode("3"));
            } else if (2 == this.payChannel) {
                sb.append("&").append(URLEncoder.encode("iPayCh")).append("=").append(URLEncoder.encode("2"));
            }
            // Only handquery carries the coupon key. It is encoded directly, so a null
            // cashCouponCdKey here makes the whole result "".
            if ("handquery".equals(this.command)) {
                sb.append("&").append(URLEncoder.encode("sCashCouponCDKey")).append("=").append(URLEncoder.encode(this.cashCouponCdKey));
            }
            str = sb.toString();
        } catch (Exception e) {
        }
        return str;
    }
}
