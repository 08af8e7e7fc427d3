package com.tencent.movieticket.data.movie;

import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.elife.cache.CacheManager;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Fetches one film's information (URLBuilder data url 2, info_movie) and sets the IMovieDetail
 * that MovieDataManager.parseMovieDetail reads from it as the result. Its callers
 * (requestMovieSchedule with a movie id) hand the result to their movie detail callbacks, and the
 * movie id fits no other data url.
 */
class MovieScheduleTask extends TaskWorker {

    private final MovieDataManager manager;
    private final int movieId;

    MovieScheduleTask(MovieDataManager manager, int movieId) {
        this.manager = manager;
        this.movieId = movieId;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String url = URLBuilder.getDataUrl(2, 0, movieId, 0);
        String data = CacheManager.fetchStaticText(url, CacheManager.DEF_CACHE_TIME, "MovieScheduleTask");
        Object result = manager.parseMovieDetail("MovieScheduleTask", url, data, "MovieScheduleTask");
        if (response != null) {
            response.setResult(result);
        }
    }
}
