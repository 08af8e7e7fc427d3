package com.tencent.movieticket.data.other;

import android.graphics.Bitmap;

import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.elife.cache.CacheManager;

/**
 * Fetches the poster at url over HTTP through the file cache, kept for the default day, and sets a
 * ResponseGetPosterImage with the decoded Bitmap (null when it can't be decoded) and the poster's
 * index as the result.
 */
class PosterImageTask extends TaskWorker {

    private final String url;
    private final int index;

    PosterImageTask(ImageDataManager manager, String url, int index) {
        this.url = url;
        this.index = index;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        Bitmap bitmap = CacheManager.fetchBitmapFromGet(url, "PosterImageTask");
        if (response != null) {
            response.setResult(new ResponseGetPosterImage(bitmap, index));
        }
    }
}
