package com.tencent.movieticket.data.movie;

import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.elife.cache.CacheManager;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Fetches the city's list of films to come (URLBuilder data url 1, movies_will) and sets the list
 * that MovieDataManager.parseFlaggedMovieList reads from it as the result (each film flagged, which
 * opens its detail in the will-show mode). Every caller passes a city id.
 */
class MovieListTask extends TaskWorker {

    private final MovieDataManager manager;
    private final int cityId;

    MovieListTask(MovieDataManager manager, int cityId) {
        this.manager = manager;
        this.cityId = cityId;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String url = URLBuilder.getDataUrl(1, cityId, 0, 0);
        String data = CacheManager.fetchStaticText(url, CacheManager.DEF_CACHE_TIME, "MovieListTask");
        Object result = manager.parseFlaggedMovieList("MovieListTask", url, data, "MovieListTask");
        if (response != null) {
            response.setResult(result);
        }
    }
}
