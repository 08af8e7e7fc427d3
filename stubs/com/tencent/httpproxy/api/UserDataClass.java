// Stand-in for the video SDK's user data entry of the download proxy: a key, its value as text and its type (0 text, 1 and 2 a number).
package com.tencent.httpproxy.api;

public class UserDataClass {

    private final int dataType;
    private final String datakey;
    private final String dataValue;

    public UserDataClass(int dataType, String datakey, String dataValue) {
        this.dataType = dataType;
        this.datakey = datakey;
        this.dataValue = dataValue;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDatakey() {
        return datakey;
    }

    public String getDataValue() {
        return dataValue;
    }
}
