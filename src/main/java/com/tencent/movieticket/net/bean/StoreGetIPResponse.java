/*
 * Reads a list of store category entries under a Result whose Header carries a result id and a
 * message.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.MallIPinfo;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class StoreGetIPResponse extends BaseHttpResponse implements UnProguardable{

    private static class Headers {
        public int resultID;
        public String resultMessage;
    }

    public static class Result {
        public List<MallIPinfo> Data;
        public Headers Header;
    }

    public Result Result;

    /**
     * Success needs both Result and Header to be present and resultID to equal 0; getMsg gives ""
     * when either is missing.
     */
    @Override
    public boolean isSucceed() {
        return (Result != null && Result.Header != null)
                && Result.Header.resultID == 0;
    }

    @Override
    public String getMsg() {
        return Result != null && Result.Header != null ? Result.Header.resultMessage : "";
    }
}
