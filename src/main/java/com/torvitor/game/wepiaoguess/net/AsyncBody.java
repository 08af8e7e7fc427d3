/*
 * Reads every declared field of the given object by reflection and stores each non-null value in
 * the inherited Multimap, keyed by the field name, so the map can serve as a url-encoded form
 * body. The constructor fills the map at once, and null fields are left out.
 */
package com.torvitor.game.wepiaoguess.net;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.koushikdutta.async.http.Multimap;

import java.lang.reflect.Field;

public class AsyncBody extends Multimap {

	private ArrayMap<String, String> uploadFileMap = new ArrayMap<String, String>();

	public AsyncBody(Object o) {
		setBody(o);
	}

	public void setBody(Object o) {
		Field[] f = o.getClass().getDeclaredFields();
		for (Field field : f) {
			String fieldName = field.getName();
			field.getGenericType().toString();
			// Lets private fields of the request object be read as well as public ones.
			field.setAccessible(true);

			try {
				Object objectGet = field.get(o);
				if(objectGet!=null){
					if(objectGet.getClass() != null 
							&& objectGet.getClass().getDeclaredFields() != null){
						Gson gson = new Gson();
						String json = gson.b(objectGet);
						// plain JSON strings are sent unquoted
						if(json.startsWith("\"") && json.endsWith("\"")){
							// When the string from gson.b is wrapped in double quotes, the raw
							// toString form is stored instead, so a field holding abc is sent as
							// abc rather than "abc".
							this.put(fieldName, objectGet.toString());
						}else{
							this.put(fieldName, json);
						}
						
					}else if(objectGet!=null){
						this.put(fieldName, objectGet.toString());
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

}
