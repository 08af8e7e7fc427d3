/*
 * Holds a city's id, name and pinyin and converts it to and from a small JSON object with the keys
 * id, name and py. fromJson and toString mirror each other, so text written by toString can be
 * read back by fromJson. Neither of them carries sortIndex.
 */
package com.tencent.movieticket.data.city;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class City implements Serializable {
    private String id = null;
    private String name = null;
    private String pinyin = null;
    private int sortIndex = 0;

    /**
     * Returns null instead of throwing when the text is not JSON or any of the three keys is
     * missing, because getString throws JSONException for an absent key; callers must check for
     * null.
     */
    public static City fromJson(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String id = json.getString("id");
            String name = json.getString("name");
            String py = json.getString("py");
            City city = new City(id, name, py);

            return city;
        } catch (JSONException e) {
            return null;
        }
    }

    public City() {
    }

    public City(String id, String name, String pinyin) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
    }

    /**
     * Every getter passes its field through this, so a City built by the no-arg constructor
     * reports "" rather than null for each string.
     */
    private String nullToEmpty(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

    public String getId() {
        return nullToEmpty(id);
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return nullToEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return nullToEmpty(pinyin);
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String toString() {
        // Uses the getters, so null fields are written as "": new City("7", null, null) gives id
        // "7", name "" and py "". On a JSONException the method falls through to return "".
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("id", this.getId());
            jobj.put("name", this.getName());
            jobj.put("py", this.getPinyin());
            return jobj.toString();
        } catch (JSONException e) {
        }
        return "";
    }
}
