/*
 * Holds the user id, signature, timestamp and item id for one request.
 */
package com.tencent.movieticket.show.model;

public class WishCollectRequestParam{
    public String unionId;
    public String sign;
    //如果提交POST方式，是时间戳
    public String timestamp;
    public String itemId;

}
