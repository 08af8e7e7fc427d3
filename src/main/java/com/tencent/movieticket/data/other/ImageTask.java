package com.tencent.movieticket.data.other;

import android.graphics.Bitmap;

import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.elife.cache.CacheManager;

/**
 * Fetches the image at url over HTTP through the file cache, kept for cacheTime ms under the url
 * (so CacheManager.getCacheFile(url) finds it again), and sets the decoded Bitmap as the result.
 * The result is null when the data can't be decoded.
 */
class ImageTask extends TaskWorker {

    private final String url;
    private final long cacheTime;

    ImageTask(ImageDataManager manager, String url, long cacheTime) {
        this.url = url;
        this.cacheTime = cacheTime;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        Bitmap bitmap = CacheManager.fetchBitmapFromGet(url, cacheTime, "ImageTask");
        if (response != null) {
            response.setResult(bitmap);
        }
    }
}
