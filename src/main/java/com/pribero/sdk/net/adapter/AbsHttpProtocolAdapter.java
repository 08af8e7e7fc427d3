package com.pribero.sdk.net.adapter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribero.sdk.net.filter.BaseResponseFilter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a request object into what is sent and the reply text into the bean of class K. The reply
 * goes through the filter (if any) before Gson parses it.
 */
public abstract class AbsHttpProtocolAdapter<K> {

    protected static final Gson GSON = new Gson();

    protected Object request;
    protected Class<K> clz;
    protected BaseResponseFilter filter;

    public AbsHttpProtocolAdapter(Object request, Class<K> clz, BaseResponseFilter filter) {
        this.request = request;
        this.clz = clz;
        this.filter = filter;
    }

    public Object getRequest() {
        return request;
    }

    /**
     * @return the bean, or null for an empty reply
     */
    public K parseBean(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (filter != null) {
            json = filter.filterJsonString(json);
        }
        return GSON.fromJson(json, clz);
    }

    /**
     * The request's fields, superclass fields included, that are neither static nor transient,
     * keyed by field name; null values are left out. Strings, numbers and booleans go as text,
     * other objects as their JSON.
     */
    protected Map<String, Object> collectFields() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (request == null) {
            return map;
        }
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(c);
        }
        Collections.reverse(classes);
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(request);
                    if (value != null) {
                        map.put(field.getName(), toParam(value));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    protected Object toParam(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character) {
            return String.valueOf(value);
        }
        return GSON.toJson(value);
    }
}
