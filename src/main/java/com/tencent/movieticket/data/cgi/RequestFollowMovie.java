package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestFollowMovie extends BaseRequest {
    private String city = "";
    private String cityId = "";
    private String deviceId = "";
    private String movieId = "";
    private int opCode = 0;

    public RequestFollowMovie(String uin, String lskey, int opCode2, String movieId2, String deviceId2, String cityId2, String city2) {
        super(uin, lskey);
        this.opCode = opCode2;
        this.movieId = movieId2;
        this.deviceId = deviceId2;
        this.cityId = cityId2;
        this.city = city2;
    }

    public String buildFollowQuery() {
        String str = "";
        try {
            StringBuilder sb = buildLoginParams();
            sb.append("&").append(URLEncoder.encode("type_id")).append("=").append(URLEncoder.encode("2")).append("&").append(URLEncoder.encode("op_code")).append("=").append(URLEncoder.encode("" + this.opCode)).append("&").append(URLEncoder.encode("movie_id")).append("=").append(URLEncoder.encode(this.movieId)).append("&").append(URLEncoder.encode("device_id")).append("=").append(URLEncoder.encode(this.deviceId)).append("&").append(URLEncoder.encode("city_id")).append("=").append(URLEncoder.encode(this.cityId)).append("&").append(URLEncoder.encode("city")).append("=").append(URLEncoder.encode(this.city));
            str = sb.toString();
        } catch (Exception e) {
        }
        return str;
    }
}
