package com.tencent.movieticket.data.cinema;

import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.elife.cache.CacheManager;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Fetches the seat map of one hall (URLBuilder data url 5, detail_seat_cinema_room, which takes the
 * cinema id and the room) and sets the CinemaHall that CinemaDataManager.parseCinemaHall reads from
 * it as the result. Its callers (loadCinemaDetail with the cinema id and the hall id) read the
 * result as the hall's seats.
 */
class CinemaDetailTask extends TaskWorker {

    private final CinemaDataManager manager;
    private final int cinemaId;
    private final String room;

    CinemaDetailTask(CinemaDataManager manager, int cinemaId, String room) {
        this.manager = manager;
        this.cinemaId = cinemaId;
        this.room = room;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String url = URLBuilder.getDataUrl(5, 0, 0, cinemaId, room);
        String data = CacheManager.fetchStaticText(url, CacheManager.DEF_CACHE_TIME, "CinemaDetailTask");
        Object result = manager.parseCinemaHall("CinemaDetailTask", url, data, "CinemaDetailTask");
        if (response != null) {
            response.setResult(result);
        }
    }
}
