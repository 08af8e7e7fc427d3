package com.tencent.movieticket.data.other;

import android.graphics.Bitmap;

import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.elife.cache.CacheManager;

/**
 * Fetches the poster thumbnail at url over HTTP through the file cache, kept for cacheTime ms, and
 * sets a ResponseGetPosterImage with the decoded Bitmap (null when it can't be decoded) and the
 * poster's index as the result.
 */
class PosterThumbnailTask extends TaskWorker {

    private final String url;
    private final long cacheTime;
    private final int index;

    PosterThumbnailTask(ImageDataManager manager, String url, long cacheTime, int index) {
        this.url = url;
        this.cacheTime = cacheTime;
        this.index = index;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        Bitmap bitmap = CacheManager.fetchBitmapFromGet(url, cacheTime, "PosterThumbnailTask");
        if (response != null) {
            response.setResult(new ResponseGetPosterImage(bitmap, index));
        }
    }
}
