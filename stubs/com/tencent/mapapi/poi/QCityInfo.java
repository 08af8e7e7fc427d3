// Stand-in for the maker's older map SDK's city entry (not served): a city with its group and code.
package com.tencent.mapapi.poi;

public class QCityInfo {
    public String groupName;
    public String name;
    public int code;
}
