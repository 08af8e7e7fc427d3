/*
 * Signs request parameter maps: keys are sorted and joined as key=value pairs with "&", leaving
 * out the signature key and File values. The joined string is signed natively with mSignType and
 * upper-cased. A shared default instance uses the name "sign" and type 1, and create() builds
 * separate instances with other values. sign() writes the signature into the map under mSignName.
 * getSignedParamsStr instead returns the query string with "name=signature&" in front.
 */
package com.tencent.movieticket.base.net;

import android.text.TextUtils;

import com.tencent.movieticket.jni.JNIAESUtils;
import com.pribero.sdk.net.sign.ISignConstructor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WYSignConstructor implements ISignConstructor {

    private static String DEFAULT_SIGN_NAME = "sign";
    private static int DEFAULT_TYPE = 1;
    private String mSignName;
    /**
     * Public and mutable: changing it on the default instance affects every caller of
     * getDefaultSigner.
     */
    public int mSignType;

    private static WYSignConstructor mInstance = new WYSignConstructor();

    private WYSignConstructor(){
        mSignName = DEFAULT_SIGN_NAME;
        mSignType = DEFAULT_TYPE;
    }

    /**
     * Each call makes a new instance, so the shared default is left unchanged.
     */
    public static WYSignConstructor create(String signName, int signType){
        WYSignConstructor inst = new WYSignConstructor();
        inst.setSignNameAndSecret(signName, signType);
        return inst;
    }

    public static WYSignConstructor getDefaultSigner(){
        return mInstance;
    }

    /**
     * Same ordering as BaseStoreHttpRequest, except the excluded key is mSignName. An empty result
     * yields "", a non-String key null.
     */
    private String getSortedParamsStr(Map map){
        try{
            List keyList = new ArrayList();
            if(map != null && map.keySet() != null) {
                for (Object aMap : map.keySet()) {
                    keyList.add(aMap);
                }

                Collections.sort(keyList);

                StringBuilder paramsStr = new StringBuilder();
                for (Object aKeyList : keyList) {
                    String key = (String)aKeyList;
                    if(!mSignName.equals(key) && !(map.get(key) instanceof File)) {
                        paramsStr.append("&").append(key).append("=").append(map.get(key));
                    }
                }

                return paramsStr.length() > 0 ? paramsStr.substring(1) : "";
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getSignStr(Map map){
        return map == null ? null : signStr(getSortedParamsStr(map));
    }

    public String getSignedParamsStr(Map map){
        String sortString = getSortedParamsStr(map);
        String sign = signStr(sortString);
        // Example with name "sign" and {b:2, a:1}: "sign=SIG&a=1&b=2". An empty map gives
        // "sign=SIG&".
        return mSignName + "=" + sign + "&" + sortString;
    }

    public String getSignedParamsStr(String sortString){
        String sign = signStr(sortString);
        return mSignName + "=" + sign + "&" + sortString;
    }

    public void setSignNameAndSecret(String signName, int signType){
        // The assert runs only when assertions are enabled, so an empty name can still be stored.
        assert !TextUtils.isEmpty(signName);
        mSignName = signName;
        mSignType = signType;
    }

    public String signStr(String str){
        // A null string passes through as null without reaching the native call.
        return str == null ? null : JNIAESUtils.sign(mSignType, str).toUpperCase();
    }

    @Override
    public Map sign(Map map) {
        if(map != null){
            String sign = getSignStr(map);
            map.put(mSignName, sign);
        }
        return map;
    }
}
