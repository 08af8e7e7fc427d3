package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the release of the user's locked seats (optype 1, or 3 for a WeChat login) to the lock seat
 * CGI (URLBuilder url 2) and sets the ResponseReleaseLocked that CgiDataManager reads from the
 * answer as the result.
 */
class ReleaseLockedTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestReleaseLocked request;

    ReleaseLockedTask(CgiDataManager manager, RequestReleaseLocked request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(2),
                request.buildQuery(), "ReleaseLockedTask"));
        ResponseReleaseLocked result = manager.parseReleaseLocked(data);
        if (response != null) {
            response.setResult(result);
        }
    }
}
