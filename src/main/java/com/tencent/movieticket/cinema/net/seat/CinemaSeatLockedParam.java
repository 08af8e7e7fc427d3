/*
 * Builds the request that locks seats, with the caller filling the body through one setter per
 * field. The constructor adds only the URL and the inherited token() call and no body fields.
 * Every field must therefore be set before the request is sent.
 */
package com.tencent.movieticket.cinema.net.seat;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class CinemaSeatLockedParam extends YPParam {

    private static final String PATH = "/v2/seats";
    /**
     * The key and its setter both use the spelling seatlable, and changing either changes what is
     * sent.
     */
    private static final String PARAMS_SEATLABLE = "seatlable";
    private static final String PARAMS_SCHEDULEID = "scheduleId";
    private static final String PARAMS_CINEMAID = "cinemaId";
    private static final String PARAMS_TICKET = "ticket";
    private static final String PARAMS_FROM = "from";
    private static final String PARAMS_BISSERVERID = "bisServerId";
    private static final String PARAMS_FROMORDERID = "fromOrderId";
    private static final String PARAMS_CARDNO = "cardNo";
    private static final String PARAMS_PHONE = "phone";
    private static final String PARAMS_REMARKJSON = "remarkJson";
    private static final String PARAMS_SEATLOCKTYPE = "seatLockType";
    private static final String PARAMS_UNIONOPENID = "unionOpenId";
    private static final String PARAMS_CITY_ID = "cityId";

    public CinemaSeatLockedParam() {
        url(YPApiConfig.appCgiHttpUrl + PATH);
        token();
    }

    @Override
    public int getSignType() {
        return 7;
    }

    @Override
    public Map<String, String> headers() {
        return STATIC_HEADER;
    }

    @Override
    public HttpType httpType() {
        // POST is what sets this request apart from CinemaSeatInfoParam, which uses the same
        // "/v2/seats" path with GET.
        return HttpType.POST;
    }

    /**
     * These setters return void, so they cannot be chained. Unlike the other params here, they
     * pass null or empty values to addParams without checking.
     */
    public void phone(String phone) {
        addParams(params, PARAMS_PHONE, phone);
    }

    public void scheduleId(String scheduleId) {
        addParams(params, PARAMS_SCHEDULEID, scheduleId);
    }

    public void seatlable(String seatlable) {
        addParams(params, PARAMS_SEATLABLE, seatlable);
    }

    public void cinemaId(String cinemaId) {
        addParams(params, PARAMS_CINEMAID, cinemaId);
    }

    public void from(String from) {
        addParams(params, PARAMS_FROM, from);
    }

    public void bisServerId(String bisServerId) {
        addParams(params, PARAMS_BISSERVERID, bisServerId);
    }

    public void cardNo(String cardNo) {
        addParams(params, PARAMS_CARDNO, cardNo);
    }

    public void ticket(String ticket) {
        addParams(params, PARAMS_TICKET, ticket);
    }

    public void remarkJson(String remarkJson) {
        addParams(params, PARAMS_REMARKJSON, remarkJson);
    }

    public void seatLockType(String seatLockType) {
        addParams(params, PARAMS_SEATLOCKTYPE, seatLockType);
    }

    public void fromOrderId(String fromOrderId) {
        addParams(params, PARAMS_FROMORDERID, fromOrderId);
    }

    public void cityId(String cityId) {
        addParams(params, PARAMS_CITY_ID, cityId);
    }
}
