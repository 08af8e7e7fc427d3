/*
 * Reads the store's filter choices, a type list and a category list, from a nested Result whose
 * Header holds a numeric result id and a message.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class StoreGetConditionsResponse extends BaseHttpResponse implements UnProguardable{

    /**
     * A static field is not serialized, so the transient modifier does not change any output.
     */
    public transient final static int STATUS_SUCCESS = 0;

    private static class Headers {
        public int resultID;
        public String resultMessage;
    }

    public static class TypeList{
        public int typeId;
        public String typeName;
    }

    public static class IPList{
        public int catId;
        public String catName;
    }

    public static class IPAndType{
        public List<TypeList> typeList;
        public List<IPList> catList;
    }

    public static class Result {
        public IPAndType Data;
        public Headers Header;
    }

    /**
     * This field has the same name as its type; inside expressions Java resolves Result to the
     * field first.
     */
    public Result Result;

    /**
     * Success needs both Result and Header to be present and resultID to equal 0.
     */
    @Override
    public boolean isSucceed() {
        return (Result != null && Result.Header != null)
                && Result.Header.resultID == StoreGetConditionsResponse.STATUS_SUCCESS;
    }

    @Override
    public String getMsg() {
        // Gives "" when Result or Header is missing.
        return Result != null && Result.Header != null ? Result.Header.resultMessage : "";
    }
}
