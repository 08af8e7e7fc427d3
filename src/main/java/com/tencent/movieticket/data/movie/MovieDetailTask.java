package com.tencent.movieticket.data.movie;

import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.elife.cache.CacheManager;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Fetches the list of films showing in a city (URLBuilder data url 0, movies_city) and sets the
 * list that MovieDataManager.parseMovieList reads from it as the result. Its only caller
 * (requestMovieDetail) passes a city id and hands the result to its movie list callback.
 */
class MovieDetailTask extends TaskWorker {

    private final MovieDataManager manager;
    private final int cityId;

    MovieDetailTask(MovieDataManager manager, int cityId) {
        this.manager = manager;
        this.cityId = cityId;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String url = URLBuilder.getDataUrl(0, cityId, 0, 0);
        String data = CacheManager.fetchStaticText(url, CacheManager.DEF_CACHE_TIME, "MovieDetailTask");
        Object result = manager.parseMovieList("MovieDetailTask", url, data, "MovieDetailTask");
        if (response != null) {
            response.setResult(result);
        }
    }
}
