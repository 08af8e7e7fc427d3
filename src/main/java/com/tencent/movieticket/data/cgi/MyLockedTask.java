package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the query for the seats the user holds locked to the lock info CGI (URLBuilder url 0) and
 * sets the ResponseMyLocked that CgiDataManager reads from the answer as the result.
 */
class MyLockedTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestMyLocked request;

    MyLockedTask(CgiDataManager manager, RequestMyLocked request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(0),
                request.buildQuery(), "MyLockedTask"));
        ResponseMyLocked result = manager.parseMyLocked(data);
        if (response != null) {
            response.setResult(result);
        }
    }
}
