// Stand-in for the maker's older map SDK's search result (not served): type 0 or 1 holds a QPoiData, 2 a QPoiInfo, 3 a list of QCityInfo.
package com.tencent.mapapi.poi;

import java.util.ArrayList;

public class QPoiResult {
    public int type;
    public Object data;

    public static class QPoiData {
        public int total;
        public ArrayList<QPoiInfo> pois;
    }
}
