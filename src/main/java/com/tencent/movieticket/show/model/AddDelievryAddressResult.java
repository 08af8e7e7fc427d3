/*
 * Response to adding a delivery address: the BaseResult fields plus data, which carries the new
 * address id.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

/**
 * 添加收货地址结果
 */
public class AddDelievryAddressResult extends BaseResult implements Serializable {

    public static class Data implements Serializable {
        public String id; // id
    }

    public Data data;
}
