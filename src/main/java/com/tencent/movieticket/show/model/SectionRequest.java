/*
 * Gathers the item id, user id, signature, timestamp and two int option flags for one request,
 * with the flags defaulting to 0.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

/**
 * 作用:用户选座请求类
 */
public class SectionRequest implements Serializable {

    public String onlineId;
    public String unionId;
    public String sign;
    public long timestamp;
    public int withPrice;
    public int withH5SeatUrl;

}
