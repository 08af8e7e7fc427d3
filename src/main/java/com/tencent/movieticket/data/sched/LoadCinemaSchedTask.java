package com.tencent.movieticket.data.sched;

import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.elife.cache.CacheManager;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Fetches one cinema's schedules of a city (URLBuilder data url 7, sched_city_cinema) without the
 * fresh-file shortcut, and sets the list of CinemaSched that SchedDataManager.parseCinemaSchedList
 * reads from it as the result. The HTTP status goes to the parser, which takes an empty 404 as no
 * schedules. The callers pass the city id and the cinema id.
 */
class LoadCinemaSchedTask extends TaskWorker {

    private final SchedDataManager manager;
    private final int cityId;
    private final int cinemaId;

    LoadCinemaSchedTask(SchedDataManager manager, int cityId, int cinemaId) {
        this.manager = manager;
        this.cityId = cityId;
        this.cinemaId = cinemaId;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        CacheManager.InParams in = new CacheManager.InParams();
        in.urlStr = URLBuilder.getDataUrl(7, cityId, 0, cinemaId);
        in.reqType = CacheManager.TYPE_TXT;
        in.interfaceName = "LoadCinemaSchedTask";
        CacheManager.OutParams out = new CacheManager.OutParams();
        String data = CacheManager.fetchStaticText(in, out);
        Object result = manager.parseCinemaSchedList("LoadCinemaSchedTask", in.urlStr, data,
                "LoadCinemaSchedTask", out.responseCode);
        if (response != null) {
            response.setResult(result);
        }
    }
}
