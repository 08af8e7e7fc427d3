package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the query for the seats already locked in a show's hall and sets the ResponseHallLocked
 * that CgiDataManager reads from the answer as the result. A request with a show date (cinema, mp id
 * and date) goes to the phoenix lock CGI (URLBuilder url 4), one with the mp id alone to the lock
 * seat query CGI (url 3).
 */
class HallLockedTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestHallLocked request;

    HallLockedTask(CgiDataManager manager, RequestHallLocked request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String url = URLBuilder.getUrl(request.hasDate() ? 4 : 3);
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(url,
                request.buildLockQuery(), "HallLockedTask"));
        ResponseHallLocked result = manager.parseHallLocked(data);
        if (response != null) {
            response.setResult(result);
        }
    }
}
