/*
 * Holds a city and turns it to and from a JSON string with the keys "id", "name" and "py".
 * toString writes that form, and parseFromJsonStr reads it back, returning null on failure. The
 * getters turn null fields into "", so toString never writes a null value.
 */
package com.tencent.movieticket.business.data;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class City implements UnProguardable, Serializable {
	// 是否有热映影片
	public static final String HOT_TRUE = "1";
	/**
	 * HOT_TRUE and HOT_FALSE are the two values the ishot field holds.
	 */
	public static final String HOT_FALSE = "0";
	/**
	 * A fixed value, so serialized instances keep loading after the class changes as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 201307311534L;
	public String id;
	public String name;
	public String pinyin;
	public String sortPy;
	public String ishot; // 是否有热映（1-有 0-无）
	public String isdel; // 是否取消支持（1-是，0-否）

	private String checkStringValue(final String val) {
		return val == null ? "" : val;
	}

	public City() {
	};

	public City(final String id, final String name, final String pinyin) {
		this.id = id;
		this.name = name;
		this.pinyin = pinyin;
	}

	/**
	 * getString throws JSONException when a key is missing, and the catch turns that into a null
	 * return. For example, {"id":"1","name":"A"} without "py" gives null, not a partial City.
	 */
	public static City parseFromJsonStr(final String cityJsonStr) {
		City city = null;
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(cityJsonStr);
			String id = json.getString("id");
			String name = json.getString("name");
			// The JSON key is "py", which fills the pinyin field, matching what toString writes.
			String py = json.getString("py");
			city = new City(id, name, py);
		} catch (JSONException e) {
		}
		return city;
	}

	public String getId() {
		return checkStringValue(id);
	}

	public String getName() {
		return checkStringValue(name);
	}

	public String getPinyin() {
		return checkStringValue(pinyin);
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPinyin(final String pinyin) {
		this.pinyin = pinyin;
	}

	@Override
	public String toString() {
		// Builds the same three keys that parseFromJsonStr expects, so the string can be read
		// back. For example, new City("1","A","a") becomes {"id":"1","name":"A","py":"a"}.
		JSONObject cityJson = new JSONObject();
		String cityJsonStr = "";
		try {
			cityJson.put("id", getId());
			cityJson.put("name", getName());
			cityJson.put("py", getPinyin());
			// cityJson is always a JSONObject, so the string comes from
			// NBSJSONObjectInstrumentation.toString.
			cityJsonStr = !(cityJson instanceof JSONObject) ? cityJson.toString()
					: NBSJSONObjectInstrumentation.toString((JSONObject) cityJson);
		} catch (JSONException e) {
		}
		// Returns "" if building the JSON threw.
		return cityJsonStr;
	}

}
