/*
 * Parses the store's filter conditions, a category list and a type list, from a nested Result
 * whose Header carries the status code and message.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class StoreGetConditionsResponse extends BaseHttpResponse implements UnProguardable {
    /**
     * Static and transient, so it is never read from or written to JSON.
     */
    public static final transient int STATUS_SUCCESS = 0;
    public Result Result;

    private static class Headers {
        public int resultID;
        public String resultMessage;
    }

    public static class Result {
        public IPAndType Data;
        public Headers Header;
    }
    public static class IPAndType  {
        public List<IPList> catList;
        public List<TypeList> typeList;
    }
    public static class IPList  {
        public int catId;

        public String catName;
    }
    public static class TypeList {

        public int typeId;
        public String typeName;

    }

    @Override
    public String getMsg() {
        // Returns an empty string when Result or Header is missing.
        if(Result != null && Result.Header != null){
            return Result.Header.resultMessage;
        }
        return "";
    }

    @Override
    public boolean isSucceed() {
        // Success needs both Result and Header present and resultID equal to 0.
        return Result != null && Result.Header != null && Result.Header.resultID == STATUS_SUCCESS;
    }
}
