/*
 * Reads a page of store goods with a total count and a category id. The data sits under a Result
 * whose Header carries a numeric result id and a message.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.MallGoodsInfo;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class StoreGetGoodsResponse extends BaseHttpResponse implements UnProguardable{

    private static class Headers {
        public int resultID;
        public String resultMessage;
    }

    public static class Datas {
        public int total;
        public List<MallGoodsInfo> goodsList;
        public String catId;
    }

    public static class Result {
        public Datas Data;
        public Headers Header;
    }

    public Result Result;

    /**
     * Success needs both Result and Header to be present and resultID to equal 0.
     */
    @Override
    public boolean isSucceed() {
        return (Result != null && Result.Header != null)
                && Result.Header.resultID == 0;
    }

    /**
     * Returns null rather than "" when Result or Header is missing, so callers must handle null.
     */
    @Override
    public String getMsg() {
        return Result != null && Result.Header != null ? Result.Header.resultMessage : null;
    }
}
