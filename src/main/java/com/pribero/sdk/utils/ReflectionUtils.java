/*
 * Writes one field by reflection: the field is looked up only among those declared by the given
 * class, so inherited fields are not found. It is then forced accessible and set on the target,
 * and any failure is wrapped in the checked ReflectionException.
 */
package com.pribero.sdk.utils;

import java.lang.reflect.Field;

/**
 * Field access by reflection.
 */
public class ReflectionUtils {

    public static class ReflectionException extends Exception {
        public ReflectionException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Sets the field, declared in clazz, on target.
     */
    public static void setField(Class<?> clazz, Object target, String name, Object value) throws ReflectionException {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }
}
