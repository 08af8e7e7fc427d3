/*
 * Holds the same four fields as WishCollectRequestParam plus a rate and a type, without extending
 * it.
 */
package com.tencent.movieticket.show.model;

public class WishCollectStatusRequestParam{
    public int rate;
    public String type;
    public String unionId;
    public String sign;
    //如果提交POST方式，是时间戳
    public String timestamp;
    public String itemId;

}
