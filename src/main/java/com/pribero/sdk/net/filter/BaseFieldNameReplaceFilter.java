/*
 * Renames JSON keys in a response string before it is parsed. A subclass declares fields named
 * after the wanted keys, and each field holds the key the server sends. initData builds the rename
 * list once from the subclass's Gson form, and filterJsonString applies that list to each
 * response.
 */
package com.pribero.sdk.net.filter;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Json字段名字符串替换过滤器基类
 */
public class BaseFieldNameReplaceFilter extends BaseResponseFilter {
    /**
     * Both fields are transient because Gson skips transient fields, so toJson(this) sees only the
     * subclass's declared names.
     */
    private transient Gson gson = new Gson();
    private transient List<ReplaceValue> list = null;

    private void initData() {
        if (list == null) {
            list = new ArrayList<>();
            try {
                String json = gson.toJson(this);
                json = json.substring(1, json.length() - 1);
                if (!TextUtils.isEmpty(json)) {
                    for (String tmp : json.split(",")) {
                        String[] fv = tmp.split(":");
                        // For a field userId = "uid", the pair text is "userId":"uid", so fromName
                        // becomes "uid" and toName becomes "userId", quotes included; replaceAll
                        // then reads fromName as a regular expression.
                        list.add(new ReplaceValue(fv[1], fv[0]));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String filterJsonString(String json) {
        initData();
        String result = json.trim();
        for (ReplaceValue rv : list) {
            result = result.replaceAll(rv.fromName + ":", rv.toName + ":");
            result = result.replaceAll("\"" + rv.fromName + "\":", "\"" + rv.toName + "\":");
        }
        return result;
    }

    public static class ReplaceValue {
        public String fromName;
        public String toName;

        public ReplaceValue(String from, String to) {
            this.fromName = from;
            this.toName = to;
        }
    }
}
