/*
 * Builds a follow query for one movie after the login pairs, with an op code, the movie, device
 * and city identifiers, and a fixed type_id of 2.
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestFollowMovie extends BaseRequest {
    /**
     * The fields default to "", but the constructor assigns its arguments directly. A null
     * argument therefore replaces the default and makes buildFollowQuery return "".
     */
    private String city = "";
    private String cityId = "";
    private String deviceId = "";
    private String movieId = "";
    private int opCode = 0;

    public RequestFollowMovie(String uin, String lskey, int opCode, String movieId, String deviceId, String cityId, String city) {
        super(uin, lskey);
        this.opCode = opCode;
        this.movieId = movieId;
        this.deviceId = deviceId;
        this.cityId = cityId;
        this.city = city;
    }

    public String buildFollowQuery() {
        String query = "";
        try {
            StringBuilder sb = buildLoginParams();
            // opCode becomes a decimal string by concatenation with "" before it is encoded.
            sb.append("&").append(URLEncoder.encode("type_id")).append("=").append(URLEncoder.encode("2")).append("&").append(URLEncoder.encode("op_code")).append("=").append(URLEncoder.encode("" + this.opCode)).append("&").append(URLEncoder.encode("movie_id")).append("=").append(URLEncoder.encode(this.movieId)).append("&").append(URLEncoder.encode("device_id")).append("=").append(URLEncoder.encode(this.deviceId)).append("&").append(URLEncoder.encode("city_id")).append("=").append(URLEncoder.encode(this.cityId)).append("&").append(URLEncoder.encode("city")).append("=").append(URLEncoder.encode(this.city));
            query = sb.toString();
        } catch (Exception e) {
        }
        return query;
    }
}
