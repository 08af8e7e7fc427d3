/*
 * Parses the store's type list: Result.Header holds the status code and message, and Result.Data
 * holds the types.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.mall.MallTypeInfo;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class StoreGetTypeResponse extends BaseHttpResponse implements UnProguardable {

    public Result Result;

    @Override
    public String getMsg() {
        // Returns an empty string if Result or Header is missing.
        return (Result == null || Result.Header == null) ? "" : Result.Header.resultMessage;
    }

    @Override
    public boolean isSucceed() {
        // Success needs Result and Header present and a resultID of 0.
        return Result != null && Result.Header != null && Result.Header.resultID == 0;
    }

    private static class Headers {
        public int resultID;
        public String resultMessage;
    }

    public static class Result {

        public Headers Header;
        public List<MallTypeInfo> Data;
    }
}
