/*
 * Request for a room's available seats, identified by mpId, cinema number, room id and
 * bisServerId. All four are set once in the constructor.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 可用的座位信息
 */
public class CinemaRoomAvailableSeatListRequest extends BaseCacheRequest implements UnProguardable{

    public String mpId;

    public String cinemaNo;

    public String roomId;

    public String bisServerId;

    public CinemaRoomAvailableSeatListRequest(String mpId, String cinemaNo, String roomId, String bisServerId) {
        super();
        this.mpId = mpId;
        this.cinemaNo = cinemaNo;
        this.roomId = roomId;
        this.bisServerId = bisServerId;
    }

}
