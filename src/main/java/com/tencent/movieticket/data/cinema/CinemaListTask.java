package com.tencent.movieticket.data.cinema;

import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.elife.cache.CacheManager;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Fetches a city's cinemas (URLBuilder data url 3, cinemas_city) and sets the list of cinemas that
 * CinemaDataManager.parseCinemaList reads from it as the result. Its callers pass the city id.
 */
class CinemaListTask extends TaskWorker {

    private final CinemaDataManager manager;
    private final int cityId;

    CinemaListTask(CinemaDataManager manager, int cityId) {
        this.manager = manager;
        this.cityId = cityId;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String url = URLBuilder.getDataUrl(3, cityId, 0, 0);
        String data = CacheManager.fetchStaticText(url, CacheManager.DEF_CACHE_TIME, "CinemaListTask");
        Object result = manager.parseCinemaList("CinemaListTask", url, data, "CinemaListTask");
        if (response != null) {
            response.setResult(result);
        }
    }
}
