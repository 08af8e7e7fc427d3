package com.tencent.movieticket.data.movie;

import android.graphics.Bitmap;

import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.elife.cache.CacheManager;
import com.tencent.movieticket.utils.ui.BitmapTools;

/**
 * Stores the blurred copy of a poster in the disk cache under the poster url plus "_blur" (kept one
 * day, as ViewPagerAdapter's blur task does) and sets it as the result. A copy already cached is
 * used as it is; otherwise the given bitmap is blurred, or, when none is given, the poster is
 * fetched from its url first. The result is null when there is no poster to blur.
 */
class UploadBitmapTask extends TaskWorker {

    private final Bitmap bitmap;
    private final String url;

    UploadBitmapTask(MovieDataManager manager, Bitmap bitmap, String url) {
        this.bitmap = bitmap;
        this.url = url;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String key = url + "_blur";
        Bitmap blurred = CacheManager.getBitmapFromDisk(key);
        if (blurred == null) {
            Bitmap source = bitmap != null ? bitmap : CacheManager.fetchBitmapFromGet(url, "UploadBitmapTask");
            if (source != null) {
                blurred = BitmapTools.blur(source, 6);
                CacheManager.cacheBitmapToDisk(blurred, key, CacheManager.ONE_DAY);
            }
        }
        if (response != null) {
            response.setResult(blurred);
        }
    }
}
