/*
 * Discovery result. Because info is a List<Object>, Gson parses each entry into maps, lists,
 * strings or numbers, and both totals stay strings.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.List;

/**
 * 发现结果
 */
public class DiscoveryResponse extends BaseHttpResponse {

    public Data data;

    public static class Data {
        public List<Object> info;
        public String totalNum;
        public String totalPage;
    }
}
