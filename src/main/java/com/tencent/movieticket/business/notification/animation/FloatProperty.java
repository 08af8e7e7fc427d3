package com.tencent.movieticket.business.notification.animation;

import android.util.Property;

/**
 * A simplified version of {@link Property} that is specialized for float animations.
 *
 * @param <T> The class on which to find the property.
 */
public abstract class FloatProperty<T> extends Property<T,Float> {

    /**
     * The property type is fixed to Float.
     */
    public FloatProperty(String name) {

        super(Float.class, name);
    }

    /**
     * The setter implementation.
     *
     * @param object the instance on which to set the value.
     * @param value the value to set.
     */
    public abstract void setFloatValue(T object, float value);

    @Override
    final public void set(T object, Float value) {

        // Unboxes the value, so a null Float throws NullPointerException. Subclasses implement
        // setFloatValue instead.
        setFloatValue(object, value);
    }
}
