/*
 * Base for shop requests that turns off caching, extra headers and signing through the request
 * interface and returns no signer, yet can compute its own sign field from a Gson JsonObject.
 * setSign converts the object to a nested map with toMap and toList, joins the sorted keys with
 * getSortedParamsStr, and passes that text with type 5 to native JNIAESUtils.sign, storing the
 * upper-cased result. The static converters also work on their own to turn Gson trees into plain
 * Java maps and lists.
 */
package com.tencent.movieticket.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.jni.JNIAESUtils;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商城接口
 */

public class BaseStoreHttpRequest implements ApiConfiguration.ICacheRequest, ApiConfiguration.IRequest, UnProguardable {

    private String sign;
    /**
     * Read from MemoryCacheManager once per instance, when the field initializer runs during
     * construction.
     */
    private String v = MemoryCacheManager.getInstance().getVersionName();

    /**
     * Recurses into nested arrays and objects; primitive and JsonNull elements are kept as
     * JsonElement, unlike toMap, which turns primitives into strings and JsonNull into null. For
     * example, [1, {"a":2}] gives [JsonPrimitive 1, {a="2"}].
     */
    public static List<Object> toList(JsonArray array) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.size(); i++) {
            JsonElement element = array.get(i);
            if (element instanceof JsonArray) {
                list.add(toList((JsonArray) element));
            } else if (element instanceof JsonObject) {
                list.add(toMap((JsonObject) element));
            } else {
                list.add(element);
            }
        }
        return list;
    }

    /**
     * 对jsonobject做转换
     * @param object  json对象
     * @return map
     */
    public static Map<String, Object> toMap(JsonObject object) {
        // A null object gives null; getSortedParamsStr then meets a null map, its
        // NullPointerException is caught, and it returns null.
        if (object == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        Set<Map.Entry<String,JsonElement>> set = object.entrySet();
        Iterator<Map.Entry<String, JsonElement>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if (value instanceof JsonArray) {
                map.put(key, toList((JsonArray) value));
            } else if (value instanceof JsonObject) {
                map.put(key, toMap((JsonObject) value));
            } else if (value.isJsonNull()) {
                map.put(key, null);
            } else {
                // Numbers and booleans are stored in string form, so a value true appears as
                // "true" in the signed text.
                map.put(key, value.getAsString());
            }
        }
        return map;
    }

    @Override
    public boolean shouldCache() {
        return false;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public int getCacheMode() {
        return 0;
    }

    @Override
    public long cacheValidTime() {
        return 0;
    }

    @Override
    public Map headers() {
        return null;
    }

    @Override
    public boolean isSign() {
        return false;
    }

    @Override
    public WYSignConstructor getSignConstructor() {
        return null;
    }

    /**
     * Keys are sorted and joined as key=value with "&". The "sign" key and File values are
     * skipped. For example, {b=2, a=1, sign=x} gives "a=1&b=2". With no usable keys it gives "".
     * A non-String key throws, the exception is caught, and null is returned.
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
            // Natural String order is case sensitive, so a key "Z" sorts before "a".
            Collections.sort(lst);
            // 拼接字符串
            StringBuilder base = new StringBuilder();
            for (String keyName : lst) {
                String v = keyName;
                if ("sign".equals(v)) {
                    continue;
                }
                if (map.get(keyName) instanceof File) {
                    continue;
                }
                // Values are appended in their toString form, so a nested map or list appears as
                // its collection text rather than being flattened into more pairs.
                base.append("&").append(keyName).append("=").append(map.get(keyName));
            }
            String baseVal = base.length() > 0 ? base.substring(1) : "";
            toSign = baseVal;
        } catch (Exception e) {

        }
        return toSign;
    }

    /**
     * Each call replaces the stored sign. The string-key cast in getSortedParamsStr holds here
     * because JsonObject keys are always strings.
     */
    public void setSign(JsonObject object) {
        Map map = toMap(object);
        this.sign = JNIAESUtils.sign(5, getSortedParamsStr(map)).toUpperCase();
    }
}
