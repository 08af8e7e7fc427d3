/*
 * Request for one cinema room, identified by cinema id, room id and city id.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class CinemaRoomRequest extends BaseCacheRequest implements UnProguardable {

    public String cinemaId;
    public String roomId;
    public String cityId;

    public CinemaRoomRequest(String cinemaId, String roomId, String cityId){
        this.cinemaId = cinemaId;
        this.roomId = roomId;
        this.cityId = cityId;
    }
}
