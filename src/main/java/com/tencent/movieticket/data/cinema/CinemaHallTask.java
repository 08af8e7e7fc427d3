package com.tencent.movieticket.data.cinema;

import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.elife.cache.CacheManager;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Fetches one cinema's information (URLBuilder data url 4, info_cinema) and sets the ICinemaDetail
 * that CinemaDataManager.parseCinemaDetail reads from it as the result. Its callers
 * (loadCinemaHall with a cinema id) read the result as the cinema's detail and its tickets, and
 * the one cinema id fits no other data url: the hall url also needs the room.
 */
class CinemaHallTask extends TaskWorker {

    private final CinemaDataManager manager;
    private final int cinemaId;

    CinemaHallTask(CinemaDataManager manager, int cinemaId) {
        this.manager = manager;
        this.cinemaId = cinemaId;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String url = URLBuilder.getDataUrl(4, 0, 0, cinemaId);
        String data = CacheManager.fetchStaticText(url, CacheManager.DEF_CACHE_TIME, "CinemaHallTask");
        Object result = manager.parseCinemaDetail("CinemaHallTask", url, data, "CinemaHallTask");
        if (response != null) {
            response.setResult(result);
        }
    }
}
