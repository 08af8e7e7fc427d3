package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of the app's data beans: each bean can be read from JSON or a database row and written back
 * to ContentValues or JSON. Beans travel in intents, so they are Serializable.
 */
public abstract class BaseBean<T> implements Serializable {

    public abstract T parseJSON(JSONObject json);

    public abstract T cursorToBean(Cursor cursor);

    public abstract ContentValues beanToValues();

    public abstract JSONObject toJSON();
}
