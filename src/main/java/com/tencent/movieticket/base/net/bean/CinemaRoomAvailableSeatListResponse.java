/*
 * Response for available seats. getNormalSeatMap turns the raw seats text into a map from the
 * middle part of each entry to all the last parts collected under it.
 */
package com.tencent.movieticket.base.net.bean;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tencent.movieticket.base.net.BaseHttpResponse;

import java.util.Map;

public class CinemaRoomAvailableSeatListResponse extends BaseHttpResponse {

    public AvailableSeatInfo data;

    public String bonusBack;

    public static class AvailableSeatInfo {

        public int seatUnlock;  // 座位层锁定时间

        public int bonusUnlock; // 红包层锁定时间
        public String mobile;

        public String seats;
    }

    /**
     * Returns null when data or seats is missing, or when splitting leaves no entries. For
     * example, seats "||" splits to an empty array because String.split drops trailing empty
     * strings.
     */
    public Map<String, String> getNormalSeatMap() {
        if (data == null || TextUtils.isEmpty(data.seats)) {
            return null;
        }

        final String[] seatArray = data.seats.split("\\|");
        if (seatArray.length == 0) {
            return null;
        }

        Map<String, String> map = new ArrayMap<>();
        String[] arr;
        for (String seat : seatArray) {
            arr = seat.split(":");
            // Entries without exactly three colon-separated parts are skipped, so the returned map
            // can be empty.
            if (arr.length == 3) {
                if (map.containsKey(arr[1])) {
                    String value = map.get(arr[1]);
                    // Each value is wrapped in commas: "a:1:5|b:1:6" maps key "1" to ",5,,6,". A
                    // search for ",6," therefore cannot match inside ",16,".
                    map.put(arr[1], value + "," + arr[2] + ",");
                } else {
                    map.put(arr[1], "," + arr[2] + ",");
                }
            }
        }

        return map;
    }

}
