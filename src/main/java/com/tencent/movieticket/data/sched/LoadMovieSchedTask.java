package com.tencent.movieticket.data.sched;

import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.elife.cache.CacheManager;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Fetches one movie's schedules of a city (URLBuilder data url 6, sched_city_movie) without the
 * fresh-file shortcut, and sets the list of MovieSched that SchedDataManager.parseMovieSchedList
 * reads from it as the result. The HTTP status goes to the parser, which takes an empty 404 as no
 * schedules. The callers pass the city id and the movie id.
 */
class LoadMovieSchedTask extends TaskWorker {

    private final SchedDataManager manager;
    private final int cityId;
    private final int movieId;

    LoadMovieSchedTask(SchedDataManager manager, int cityId, int movieId) {
        this.manager = manager;
        this.cityId = cityId;
        this.movieId = movieId;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        CacheManager.InParams in = new CacheManager.InParams();
        in.urlStr = URLBuilder.getDataUrl(6, cityId, movieId, 0);
        in.reqType = CacheManager.TYPE_TXT;
        in.interfaceName = "LoadMovieSchedTask";
        CacheManager.OutParams out = new CacheManager.OutParams();
        String data = CacheManager.fetchStaticText(in, out);
        Object result = manager.parseMovieSchedList("LoadMovieSchedTask", in.urlStr, data,
                "LoadMovieSchedTask", out.responseCode);
        if (response != null) {
            response.setResult(result);
        }
    }
}
