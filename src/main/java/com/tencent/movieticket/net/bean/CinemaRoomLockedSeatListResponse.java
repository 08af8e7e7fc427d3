/*
 * Response that carries the locked seats as one '@'-delimited string. getLockedSeatMap regroups
 * that string by row, giving each row number a comma-wrapped string of its column numbers.
 */
package com.tencent.movieticket.net.bean;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.Map;

public class CinemaRoomLockedSeatListResponse extends BaseHttpResponse {

    public String data;  // 以@分隔, 每项格式为 x:行号:列号
    public String bonusBack;

    /**
     * For data "a:3:5@a:3:6@a:4:1" the result is {"3" -> ",5,,6,", "4" -> ",1,"}. Items that do
     * not split into exactly three parts are skipped. A null or empty data returns null rather
     * than an empty map.
     */
    public Map<String, String> getLockedSeatMap() {
        Map<String, String> map = null;
        if (!TextUtils.isEmpty(data)) {
            String[] rowArray = data.split("@");
            if (rowArray != null && rowArray.length != 0) {
                map = new ArrayMap<String, String>();
                for (String row : rowArray) {
                    String[] col = row.split(":");
                    if (col != null && col.length == 3) {
                        if (map.containsKey(col[1]))
                            map.put(col[1], map.get(col[1]) + "," + col[2] + ",");
                        else
                            map.put(col[1], "," + col[2] + ",");
                    }
                }
            }
        }
        return map;
    }

}
