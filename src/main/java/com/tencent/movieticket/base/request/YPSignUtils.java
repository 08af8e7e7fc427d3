/*
 * Signs a request parameter map. addSignature builds a sorted key=value string from the map,
 * passes it with the sign type to JNIAESUtils.sign, uppercases the result and stores it under the
 * given sign key.
 */
package com.tencent.movieticket.base.request;

import com.tencent.movieticket.jni.JNIAESUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YPSignUtils {

    /**
     * A null content, as produced when the sign string cannot be built, yields a null signature.
     */
    private static String signValue(String content, int signType) {
        return content != null?
                JNIAESUtils.sign(signType, content).toUpperCase(): null;
    }

    /*
     * Joins all entries except the sign key and file values as "key=value" pairs, sorted by key and separated by "&".
     */
    private static String buildSignContent(Map<String, ?> params, String sign) {
        String signContent = null;
        try {
            Set keySet = params.keySet();
            ArrayList keys = new ArrayList();
            Iterator iterator = keySet.iterator();

            while(iterator.hasNext()) {
                keys.add(iterator.next());
            }

            // Keys sort in String order, so uppercase keys come first: {"b":"2","a":"1","T":"3"}
            // becomes "T=3&a=1&b=2".
            Collections.sort(keys);
            StringBuilder builder = new StringBuilder();

            for (String key:(List<String>)keys){
                if (!sign.equals(key) && !(params.get(key) instanceof File)) {
                    builder.append("&").append(key).append("=").append(params.get(key));
                }
            }

            // substring(1) drops the leading ampersand. With nothing appended it throws, and the
            // catch turns that into a null result.
            signContent = builder.substring(1);
        } catch (Exception e) {
        }

        return signContent;
    }

    public static Map addSignature(Map params, String sign, int signType) {
        if (params != null) {
            params.put(sign, computeSignature(params, sign, signType));
        }

        return params;
    }

    private static String computeSignature(Map<String, ?> map, String sign, int signType) {
        String signContent = buildSignContent(map, sign);
        return signValue(signContent, signType);
    }
}
