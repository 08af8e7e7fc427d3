/*
 * Defines a request base that stores the app's version name at construction and, through setSign,
 * a native signature of a JSON body. setSign converts a Gson JsonObject into nested Java maps and
 * lists, joins its entries in sorted key order as key=value pairs and signs that string with type
 * 5. It upper-cases the result into sign. The interface methods return fixed values: cache mode 0,
 * validity 0, no key, no caching, no headers, no sign constructor and isSign false.
 */
package com.tencent.movieticket.base.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.movieticket.jni.JNIAESUtils;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseStoreHttpRequest implements ApiConfiguration.ICacheRequest, ApiConfiguration.IRequest, UnProguardable {

    private String v;

    private String sign;

    public BaseStoreHttpRequest(){
        v = DeviceIdTools.getVersionName();
    }

    /**
     * Collects the keys, sorts them in natural order and appends "&key=value" for each, skipping
     * the key "sign" and any File value. Example: {b:"2", a:"1", sign:"x"} gives "a=1&b=2". A null
     * map returns null. A non-String key throws inside the try and is caught, which also returns
     * null.
     */
    private String getSortedParamsStr(Map hashMap){
        try{
            if(hashMap != null && hashMap.keySet() != null) {

                List keyList = new ArrayList();

                for (Object aHashMap : hashMap.keySet()) {
                    keyList.add(aHashMap);
                }

                Collections.sort(keyList);

                StringBuilder paramsStr = new StringBuilder();
                for (Object aKeyList : keyList) {
                    String key = (String)aKeyList;
                    if(!"sign".equals(key) && !(hashMap.get(key) instanceof File)) {
                        paramsStr.append("&").append(key).append("=").append(hashMap.get(key));
                    }
                }

                // Drops the leading "&". With no key left (empty map, or only "sign" and File
                // values) it gives "".
                return paramsStr.length() > 0 ? paramsStr.substring(1) : "";
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public void setSign(JsonObject jsonObject){
        // Nested maps and lists from toMap are appended through their toString form, so only
        // top-level keys are sorted.
        sign = JNIAESUtils.sign(5, getSortedParamsStr(toMap(jsonObject))).toUpperCase();
    }

    /**
     * 把JsonArray转化成list
     */
    public static List<Object> toList(JsonArray json) {
        // Recurses into nested arrays and objects. Elements of other kinds stay as Gson
        // JsonElement objects here, while toMap turns them into strings.
        List<Object> array = new ArrayList<Object>();
        for (int i = 0; i < json.size(); i++) {
            Object value = json.get(i);

            if (value instanceof JsonArray) {
                value = toList((JsonArray) value);
            } else if (value instanceof JsonObject) {
                value = toMap((JsonObject) value);
            }
            array.add(value);
        }
        return array;
    }

    /**
     * 把JsonObject转化成Map
     */
    public static Map<String, Object> toMap(JsonObject json) {
        // A null object gives a null map, which getSortedParamsStr turns into a null string.
        if(json == null) {
            return null;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        Set<Map.Entry<String, JsonElement>> entrySet = json.entrySet();
        if (entrySet != null) {
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                String key = entry.getKey();

                JsonElement value = entry.getValue();
                if (value instanceof JsonArray) {
                    map.put(key, toList((JsonArray) value));
                } else if(value instanceof JsonObject)  {
                    map.put(key, toMap((JsonObject) value));
                } else if (value.isJsonNull()) {
                    // A JSON null is kept as a key with a null value, so the sorted string shows
                    // it as "key=null".
                    map.put(key, null);
                } else{
                    // Any other element that is neither array nor object is stored as its string value.
                    map.put(key, value.getAsString());
                }
            }
        }

        return map;
    }

    /**
     * These overrides all return fixed values, so subclasses override them to enable caching,
     * headers or signing.
     */
    @Override
    public int getCacheMode() {
        return 0;
    }

    @Override
    public long cacheValidTime() {
        return 0;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public boolean shouldCache() {
        return false;
    }

    @Override
    public Map headers() {
        return null;
    }

    @Override
    public WYSignConstructor getSignConstructor() {
        return null;
    }

    @Override
    public boolean isSign() {
        return false;
    }
}
