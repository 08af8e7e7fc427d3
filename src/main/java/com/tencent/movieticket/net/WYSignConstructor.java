/*
 * Signs request parameters by sorting their keys, joining them as key=value pairs with "&",
 * passing that text and a numeric sign type to native JNIAESUtils.sign, and upper-casing the
 * result. A shared default instance uses the sign name "sign" and type 1, while create builds
 * separate instances with other names and types. sign writes the result back into the map under
 * the sign name, and getSignedParamsStr returns it placed in front of the query text.
 */
package com.tencent.movieticket.net;

import android.text.TextUtils;

import com.tencent.movieticket.jni.JNIAESUtils;
import com.pribero.sdk.net.sign.ISignConstructor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WYSignConstructor implements ISignConstructor {
    private static String DEFAULT_SIGN_NAME = "sign";

    private String mSignName;
    /**
     * Public and mutable, so changing it on the shared default instance changes signing for every
     * caller of getDefaultSigner.
     */
    public int mSignType;

    private static int DEFAULT_TYPE = 1;

    private static WYSignConstructor mInstance = new WYSignConstructor();

    private WYSignConstructor() {
        mSignName = DEFAULT_SIGN_NAME;
        mSignType = DEFAULT_TYPE;
    }

    public static WYSignConstructor create(String name, int signType) {
        WYSignConstructor signProccess = new WYSignConstructor();
        signProccess.setSignNameAndSecret(name, signType);
        return signProccess;
    }

    public static WYSignConstructor getDefaultSigner() {
        return mInstance;
    }

    /**
     * 过滤掉emoji等不可显示的字符
     */
    public static String getPrintableString(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        char[] charArray = s.toCharArray();

        StringBuilder builder = new StringBuilder();
        for (char a : charArray) {
            if (TextUtils.isGraphic(a)) {
                builder.append(a);
            }
        }
        return builder.toString();
    }

    /**
     * Same ordering and skipping as the shop request helper, except that the skipped key is
     * mSignName; with name "s", {b=2, s=x, a=1} gives "a=1&b=2". A non-String key makes it return
     * null.
     */
    private String getSortedParamsStr(Map map) {
        // 按参数名进行排序
        String toSign = null;
        try {
            List<String> lst = new ArrayList<String>();
            Set<String> key = map.keySet();
            Iterator it = key.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                lst.add(str);
            }
            Collections.sort(lst);
            // 拼接字符串
            StringBuilder base = new StringBuilder();
            for (String keyName : lst) {
                String v = keyName;
                if (mSignName.equals(v)) {
                    continue;
                }
                if (map.get(keyName) instanceof File) {
                    continue;
                }
                base.append("&").append(keyName).append("=").append(map.get(keyName));
            }
            String baseVal = base.length() > 0 ? base.substring(1) : "";
            toSign = baseVal;
        } catch (Exception e) {

        }
        return toSign;
    }

     /**
      * A null map gives null, and a null join result stays null through signStr.
      */
     public String getSignStr(Map data) {
         String signStr = null;
         if (data != null) {
             signStr = getSortedParamsStr(data);
             signStr = signStr(signStr);
         }
        return signStr;
    }

    /**
     * The given text is signed as it is, without sorting, and the sign goes first: params
     * "b=2&a=1" give "sign=X&b=2&a=1", where X is the signature of that text.
     */
    public String getSignedParamsStr(String params) {
        String sign = signStr(params);
        String result = mSignName + "=" + sign + "&" + params;
        return result;
    }

    /**
     * The sign covers the sorted text, and the result is that same text with the sign name and
     * value in front.
     */
    public String getSignedParamsStr(Map params) {
        String sortedParamsStr = getSortedParamsStr(params);
        String sign = signStr(sortedParamsStr);
        String result = mSignName + "=" + sign + "&" + sortedParamsStr;
        return result;
    }

    public void setSignNameAndSecret(String name, int signType) {
        // A Java assert checks only when assertions are enabled, so otherwise an empty name is
        // accepted.
        assert !TextUtils.isEmpty(name);
        mSignName = name;
        mSignType = signType;
    }

    /**
     * 给网络参数签名
     */
    @Override
    public Map sign(Map params) {
        // Mutates and returns the same map; a sign entry already present is skipped while
        // computing and then overwritten.
        if (params != null) {
            String sign = getSignStr(params);
            params.put(mSignName, sign);
        }
        return params;
    }

    public String signStr(String content) {
        return content != null ? JNIAESUtils.sign(mSignType, content).toUpperCase() : null;
    }
}
