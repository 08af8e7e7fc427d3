package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the lock of the chosen seats (optype 0, or 2 for a WeChat login) to the lock seat CGI
 * (URLBuilder url 1) and sets the ResponseLockSeat that CgiDataManager reads from the answer as the
 * result.
 */
class LockSeatTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestLockSeat request;

    LockSeatTask(CgiDataManager manager, RequestLockSeat request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(1),
                request.buildLockSeatQuery(), "LockSeatTask"));
        ResponseLockSeat result = manager.parseLockSeat(data);
        if (response != null) {
            response.setResult(result);
        }
    }
}
