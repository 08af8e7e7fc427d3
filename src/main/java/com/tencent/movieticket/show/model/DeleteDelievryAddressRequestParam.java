/*
 * Signed with unionId, sign and timestamp; id selects the address to delete.
 */
package com.tencent.movieticket.show.model;

/**
 * 删除一个收货地址请求参数
 */
public class DeleteDelievryAddressRequestParam {
    public String unionId;
    public String sign;
    public String timestamp;

    public String id;
}
