package com.tencent.movieticket.data.act;

import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.elife.cache.CacheManager;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Fetches the operation (activities, start posters, tips) data (URLBuilder data url 9,
 * operation_android.json) and sets the Operation that OperationDataManager.parseOperation reads
 * from it as the result.
 */
class OperationTask extends TaskWorker {

    private final OperationDataManager manager;

    OperationTask(OperationDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String url = URLBuilder.getDataUrl(9, 0, 0, 0);
        String data = CacheManager.fetchStaticText(url, CacheManager.DEF_CACHE_TIME, "OperationTask");
        Operation result = manager.parseOperation("OperationTask", url, data, "OperationTask");
        if (response != null) {
            response.setResult(result);
        }
    }
}
