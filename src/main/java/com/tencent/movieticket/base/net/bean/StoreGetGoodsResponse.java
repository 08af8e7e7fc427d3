/*
 * Parses one page of goods: Result.Header holds the status code and message, and Result.Data holds
 * the goods, the total count and the category id.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.mall.MallGoodsInfo;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class StoreGetGoodsResponse extends BaseHttpResponse implements UnProguardable {

    public Result Result;

    @Override
    public String getMsg() {
        // Gives null, not an empty string, when Result or Header is missing.
        return (Result == null || Result.Header == null) ? null : Result.Header.resultMessage;
    }

    @Override
    public boolean isSucceed() {
        // Succeeds only when Result and Header are present and resultID is 0.
        return Result != null && Result.Header != null && Result.Header.resultID == 0;
    }

    private static class Headers {
        public int resultID;
        public String resultMessage;
    }

    public static class Result {

        public Headers Header;
        public Datas Data;

    }

    public static class Datas {

        public List<MallGoodsInfo> goodsList;
        public int total;
        public String catId;

    }
}
